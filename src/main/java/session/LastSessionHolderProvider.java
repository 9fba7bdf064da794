/*
 * Static slot for the shared last-session holder, created lazily by SessionFlowProvider.
 */
package session;

public final class LastSessionHolderProvider {
    public static final LastSessionHolderProvider INSTANCE = new LastSessionHolderProvider();
    public static LastSessionHolder lastSessionHolder;
}
