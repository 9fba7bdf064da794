package session;

/**
 * Process-wide slot for one SessionLifecycle, filled lazily by ReferrerCapturersProvider.
 */
public final class SessionLifecycleHolder {
    public static SessionLifecycle instance;
}
