package app.runtime;

/**
 * Holds the shared lifecycle task queues
 */
public final class LifecycleQueuesHolder {
    /**
     * Shared queues. Null until something assigns it.
     */
    public static LifecycleTaskQueues queues;

    public static final LifecycleQueuesHolder instance = new LifecycleQueuesHolder();
}
