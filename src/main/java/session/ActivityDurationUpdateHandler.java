/*
 * Success path after an activity pauses: adds the elapsed time to the last recorded activity, logs
 * it and marks the session ended.
 */
package session;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.log.LoggerHolder;

public final class ActivityDurationUpdateHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final SessionFlow sessionFlow;

    public ActivityDurationUpdateHandler(SessionFlow sessionFlow) {
        super(1);
        this.sessionFlow = sessionFlow;
    }

    public final Unit invoke(String activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // If endActivity throws, the log and markSessionEnded below are skipped and the exception
        // propagates to the caller.
        this.sessionFlow.endActivity(activity);
        // Reads the last activity after the update, so the logged duration includes the time just
        // added.
        LoggerHolder.logger.info("Session", "Activity duration was updated in the sessionFlow", TuplesKt.to("Session Id", this.sessionFlow.sessionIdProvider.sessionId), TuplesKt.to("Session Number", this.sessionFlow.sessionIdProvider.getSessionNumber()), TuplesKt.to("Activity", CollectionsKt.last(this.sessionFlow.sessionActivities).name), TuplesKt.to("Duration", CollectionsKt.last(this.sessionFlow.sessionActivities).duration));
        SessionFlow.markSessionEnded(this.sessionFlow);
        return Unit.INSTANCE;
    }
}
