/*
 * Static slot for the shared listener, filled lazily by SessionFlowProvider.
 */
package session;

public final class AppLifecycleListenerProvider {
    public static final AppLifecycleListenerProvider INSTANCE = new AppLifecycleListenerProvider();
    public static AppLifecycleListener appLifecycleListener;
}
