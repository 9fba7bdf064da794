package app.runtime;

import nk.w_2;

import utils.TaskQueue;

import yk.a_2;

import zk.j_2;

/**
 * The method names do not match the queues they flush: flushDeferredTasks flushes uiQueue, and
 * flushUiTasks flushes deferredQueue.
 */
public final class LifecycleTaskQueues {
    private final TaskQueue deferredQueue;
    private final TaskQueue ioQueue;
    private final TaskQueue uiQueue;

    public LifecycleTaskQueues() {
        this.deferredQueue = new TaskQueue();
        this.ioQueue = new TaskQueue();
        this.uiQueue = new TaskQueue();
    }

    public final void flushDeferredTasks() {
        // This flushes uiQueue, which is the queue that enqueueUiTask fills.
        this.uiQueue.flush();
    }

    public final void flushIoTasks() {
        this.ioQueue.flush();
    }

    public final void flushUiTasks() {
        // This flushes deferredQueue, which is the queue that enqueueDeferredTask fills.
        this.deferredQueue.flush();
    }

    public final void enqueueUiTask(a_2<w_2> todo) {
        j_2.e(todo, "todo");
        this.uiQueue.enqueue(todo);
    }

    public final void enqueueDeferredTask(a_2<w_2> todo) {
        j_2.e(todo, "todo");
        this.deferredQueue.enqueue(todo);
    }
}
