package session;

import java.util.EnumSet;
import java.util.Set;

import app.referrer.ReferrerSource;
import app.utils.TaskQueue;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The referrer lifecycle: records which referrer sources have been captured (or found unavailable)
 * and holds tasks until every source has been.
 */
public final class SessionLifecycle {
    private final Set<ReferrerSource> captured = EnumSet.noneOf(ReferrerSource.class);
    private final TaskQueue referrersCaptured = new TaskQueue();

    public final void markCaptured(ReferrerSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        boolean allCaptured;
        synchronized (this) {
            this.captured.add(source);
            allCaptured = this.captured.size() == ReferrerSource.values().length;
        }
        if (allCaptured) {
            this.referrersCaptured.flush();
        }
    }

    /**
     * Runs the task once all sources are captured; at once, on the calling thread, if they already
     * are.
     */
    public final void waitForReferrers(Function0<Unit> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        this.referrersCaptured.enqueue(task);
    }
}
