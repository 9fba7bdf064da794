/*
 * Schedules a one-time background task that detects the end of a session after a delay taken from
 * server config.
 */
package session;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ir.metrix.session.SessionEndDetectorTask;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SessionEndDetectorScheduler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SessionFlow sessionFlow;

    public SessionEndDetectorScheduler(SessionFlow sessionFlow) {
        super(1);
        this.sessionFlow = sessionFlow;
    }

    public final Unit invoke(Boolean value) {
        SessionFlow flow = this.sessionFlow;
        // Tags mark the work with the session number current at scheduling time; the delay is the
        // server-configured session end delay in milliseconds.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SessionEndDetectorTask.class).addTag("metrix_session_end_detector").addTag("metrix").addTag(Intrinsics.stringPlus("SessionNumber: ", flow.sessionIdProvider.getSessionNumber())).setInitialDelay(flow.serverConfig.getConfig().getSessionConfig().getSessionEndDelay(), TimeUnit.MILLISECONDS);
        Intrinsics.checkNotNullExpressionValue(builder, "Builder(SessionEndDetect\u2026), TimeUnit.MILLISECONDS)");
        // REPLACE cancels any pending work under this name, so each call restarts the wait: with a
        // 30000 ms delay and a second call 10000 ms later, the task runs 40000 ms after the first.
        WorkManager.getInstance(flow.context).beginUniqueWork("metrix_session_end_detector", ExistingWorkPolicy.REPLACE, builder.build()).enqueue();
        return Unit.INSTANCE;
    }
}
