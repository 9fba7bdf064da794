/*
 * On an activity resume, updates the session flow, logs the last recorded activity and marks the
 * session started.
 */
package session;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.log.LoggerHolder;

public final class ActivityResumeHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final SessionFlow sessionFlow;

    public ActivityResumeHandler(SessionFlow sessionFlow) {
        super(1);
        this.sessionFlow = sessionFlow;
    }

    public final Unit invoke(String activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // May start a new session, append an activity, or restart the timer of a repeated one.
        this.sessionFlow.startOrResumeActivity(activity);
        LoggerHolder.logger.debug("Session", "SessionFlow was updated due to activity resume", TuplesKt.to("Session Id", this.sessionFlow.sessionIdProvider.sessionId), TuplesKt.to("Session Number", this.sessionFlow.sessionIdProvider.getSessionNumber()), TuplesKt.to("Last Activity", CollectionsKt.last(this.sessionFlow.sessionActivities)));
        // Reached only if startOrResumeActivity did not throw; stores the resume time and
        // publishes true.
        SessionFlow.markSessionStarted(this.sessionFlow);
        return Unit.INSTANCE;
    }
}
