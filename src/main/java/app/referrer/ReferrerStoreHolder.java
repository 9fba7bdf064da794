/*
 * Static slot for the ReferrerStore that all three capturers share once it is built.
 */
package app.referrer;

public final class ReferrerStoreHolder {
    public static ReferrerStore instance;
    public static final ReferrerStoreHolder INSTANCE = new ReferrerStoreHolder();
}
