/*
 * Holds the shared executors, created once at class load: computation with one core thread, IO
 * with two, and a UI executor that posts to the main thread.
 */
package app.runtime;

public final class ThreadPools {
    public static final ThreadPools instance = new ThreadPools();
    public static final NamedScheduledExecutor computationExecutor = new NamedScheduledExecutor("computation thread", 1);
    public static final NamedScheduledExecutor ioExecutor = new NamedScheduledExecutor("io thread", 2);
    public static final MainThreadExecutor uiExecutor = new MainThreadExecutor();
}
