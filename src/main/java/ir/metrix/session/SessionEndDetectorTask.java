package ir.metrix.session;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.event.DeliveryPolicy;
import app.event.EventQueue;
import app.log.LoggerHolder;
import app.runtime.ExecutorsKt;
import app.utils.IdGenerator;
import app.utils.TimeUtils;

import ir.metrix.messaging.SessionStopEvent;

import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import session.LastSessionHolder;
import session.SessionFlow;
import session.SessionFlowProvider;
import session.SessionIdProvider;

/**
 * Runs when no activity was resumed within the session end delay after a pause: queues the
 * session's stop event, empties the activity list, stores the end time and lets the next resume
 * start a new session.
 */
public final class SessionEndDetectorTask extends Worker {

    public SessionEndDetectorTask(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(workerParameters, "workerParameters");
    }

    @Override
    public Result doWork() {
        // Session state is only touched on the computation thread, so the work waits for it there.
        try {
            ExecutorsKt.getComputationExecutor().submit(SessionEndDetectorTask::endSession).get();
        } catch (Exception e) {
            LoggerHolder.logger.error("Session", "Ending the session failed", e);
            return Result.failure();
        }
        return Result.success();
    }

    private static void endSession() {
        SessionFlow flow = SessionFlowProvider.INSTANCE.getSessionFlow();
        SessionIdProvider idProvider = flow.sessionIdProvider;
        List<SessionActivity> activities = CollectionsKt.toList(flow.sessionActivities);
        long duration = 0;
        for (SessionActivity activity : activities) {
            duration += activity.duration;
        }
        SessionStopEvent event = new SessionStopEvent(null, IdGenerator.generateId$default(IdGenerator.INSTANCE, 0, 1, null), idProvider.sessionId, idProvider.getSessionNumber(), TimeUtils.now(), DeliveryPolicy.IMMEDIATE, activities, duration, 1, null);
        EventQueue.addEvent$default(flow.eventCourier.eventQueue, event, false, 2);
        flow.sessionActivities.reset();
        LastSessionHolder lastSessionHolder = flow.lastSessionHolder;
        lastSessionHolder.lastSessionEndTime$delegate.setValue(lastSessionHolder, LastSessionHolder.$$delegatedProperties[0], TimeUtils.now());
        // The next resume issues a new session id and number and queues its start event.
        idProvider.firstSession = true;
        flow.isFirstSession$delegate.setValue(flow, SessionFlow.$$delegatedProperties[0], Boolean.TRUE);
        LoggerHolder.logger.info("Session", "Session ended", TuplesKt.to("Session Id", idProvider.sessionId), TuplesKt.to("Session Number", idProvider.getSessionNumber()), TuplesKt.to("Duration", duration));
    }
}
