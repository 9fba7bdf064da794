/*
 * Error callback for a failed resume update: logs the error with the session id and number, then
 * still marks the session started.
 */
package session;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.log.LoggerHolder;

public final class SessionResumeErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final SessionFlow sessionFlow;

    public SessionResumeErrorHandler(SessionFlow sessionFlow) {
        super(1);
        this.sessionFlow = sessionFlow;
    }

    public final Unit invoke(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        LoggerHolder.logger.error("Session", "Error trying to update session flow on activity resume", e, TuplesKt.to("Session Id", this.sessionFlow.sessionIdProvider.sessionId), TuplesKt.to("Session Number", this.sessionFlow.sessionIdProvider.getSessionNumber()));
        // Runs after a failure too, so the resume time is stored and true is published even though
        // the activity list may not have changed.
        SessionFlow.markSessionStarted(this.sessionFlow);
        return Unit.INSTANCE;
    }
}
