package session;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import app.referrer.ReferrerSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The referrer lifecycle: records which referrer sources have been captured (or found unavailable)
 * and holds tasks until every source has been.
 */
public final class SessionLifecycle {
    private final Set<ReferrerSource> captured = EnumSet.noneOf(ReferrerSource.class);
    private final List<Function0<Unit>> waitingTasks = new ArrayList<>();

    public final void markCaptured(ReferrerSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        List<Function0<Unit>> ready;
        synchronized (this) {
            this.captured.add(source);
            if (!allCaptured()) {
                return;
            }
            ready = new ArrayList<>(this.waitingTasks);
            this.waitingTasks.clear();
        }
        for (Function0<Unit> task : ready) {
            task.invoke();
        }
    }

    /**
     * Runs the task once all sources are captured; at once, on the calling thread, if they already
     * are.
     */
    public final void waitForReferrers(Function0<Unit> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        synchronized (this) {
            if (!allCaptured()) {
                this.waitingTasks.add(task);
                return;
            }
        }
        task.invoke();
    }

    private boolean allCaptured() {
        return this.captured.size() == ReferrerSource.values().length;
    }
}
