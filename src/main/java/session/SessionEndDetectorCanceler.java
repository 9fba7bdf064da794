/*
 * Cancels pending session-end detection work under the same unique name the scheduler uses; the
 * Boolean argument is ignored.
 */
package session;

import androidx.work.WorkManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SessionEndDetectorCanceler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SessionFlow sessionFlow;

    public SessionEndDetectorCanceler(SessionFlow sessionFlow) {
        super(1);
        this.sessionFlow = sessionFlow;
    }

    public final Unit invoke(Boolean value) {
        // Cancelling a name with nothing pending has no effect.
        WorkManager.getInstance(this.sessionFlow.context).cancelUniqueWork("metrix_session_end_detector");
        return Unit.INSTANCE;
    }
}
