/*
 * Keeps three task queues whose enqueued functions wait until a matching flush call releases them.
 * ServerConfigManager, for example, calls flushDeferredTasks once a config fetch finishes or turns
 * out not to be needed.
 */
package app.runtime;

import kotlin.Unit;

import app.utils.TaskQueue;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleTaskQueues {
    /**
     * Each queue is a separate TaskQueue, so its tasks are held apart and released independently
     * of the other two.
     */
    private final TaskQueue deferredQueue;
    private final TaskQueue ioQueue;
    private final TaskQueue uiQueue;

    public LifecycleTaskQueues() {
        this.deferredQueue = new TaskQueue();
        this.ioQueue = new TaskQueue();
        this.uiQueue = new TaskQueue();
    }

    public final void flushDeferredTasks() {
        this.uiQueue.flush();
    }

    public final void flushIoTasks() {
        this.ioQueue.flush();
    }

    public final void flushUiTasks() {
        this.deferredQueue.flush();
    }

    public final void enqueueUiTask(Function0<Unit> todo) {
        Intrinsics.checkNotNullParameter(todo, "todo");
        this.uiQueue.enqueue(todo);
    }

    public final void enqueueDeferredTask(Function0<Unit> todo) {
        Intrinsics.checkNotNullParameter(todo, "todo");
        this.deferredQueue.enqueue(todo);
    }
}
