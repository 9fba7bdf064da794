package app.utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds tasks until the first flush(), which runs them in order; once flushed, tasks enqueued
 * later run at once on the caller's thread.
 */
public final class TaskQueue {
    private final List<Function0<Unit>> tasks = new ArrayList<>();
    private boolean flushed;

    public final void enqueue(Function0<Unit> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        synchronized (this) {
            if (!this.flushed) {
                this.tasks.add(task);
                return;
            }
        }
        task.invoke();
    }

    public final void flush() {
        List<Function0<Unit>> pending;
        synchronized (this) {
            this.flushed = true;
            pending = new ArrayList<>(this.tasks);
            this.tasks.clear();
        }
        for (Function0<Unit> task : pending) {
            task.invoke();
        }
    }
}
