package app.config;

/**
 * Static slot for the shared MetrixLifecycle. Null until UserIdManagerHolder or ComponentProvider builds it.
 */
public final class MetrixLifecycleHolder {
    public static MetrixLifecycle metrixLifecycle;
}
