/*
 * Error callback for a failed activity-duration update: logs the failure with session context and
 * still marks the session as ended.
 */
package session;

import ir.metrix.session.SessionException;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.SpreadBuilder;

import app.log.Logger;
import app.log.LoggerHolder;

public final class ActivityDurationErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final SessionFlow sessionFlow;

    public ActivityDurationErrorHandler(SessionFlow sessionFlow) {
        super(1);
        this.sessionFlow = sessionFlow;
    }

    public final Unit invoke(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        Logger logger = LoggerHolder.logger;
        // Capacity 3 covers the id pair, the number pair and one spread of exception attributes.
        SpreadBuilder spreadBuilder = new SpreadBuilder(3);
        spreadBuilder.add(TuplesKt.to("Session Id", this.sessionFlow.sessionIdProvider.sessionId));
        spreadBuilder.add(TuplesKt.to("Session Number", this.sessionFlow.sessionIdProvider.getSessionNumber()));
        SessionException sessionException = null;
        if (e instanceof SessionException) {
            sessionException = (SessionException) e;
        }
        // Only a SessionException adds attributes, such as the activity names endActivity
        // attaches; any other throwable adds none.
        spreadBuilder.addSpread(sessionException == null ? new Pair[0] : sessionException.attributes);
        logger.error("Session", "Error trying to update activity duration in sessionFlow", e, (Pair[]) spreadBuilder.toArray(new Pair[spreadBuilder.size()]));
        // Runs even after a failure, so the pause time is recorded and false is published
        // regardless.
        SessionFlow.markSessionEnded(this.sessionFlow);
        return Unit.INSTANCE;
    }
}
