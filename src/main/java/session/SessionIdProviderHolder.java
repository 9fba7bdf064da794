/*
 * Static slot for the shared id provider, created lazily by SessionFlowProvider.
 */
package session;

public final class SessionIdProviderHolder {
    public static final SessionIdProviderHolder INSTANCE = new SessionIdProviderHolder();
    public static SessionIdProvider sessionIdProvider;
}
