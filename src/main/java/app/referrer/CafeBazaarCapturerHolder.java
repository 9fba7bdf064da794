/*
 * Static slot for the one CafeBazaarReferrerCapturer that ReferrerCapturersProvider reuses.
 */
package app.referrer;

public final class CafeBazaarCapturerHolder {
    public static CafeBazaarReferrerCapturer instance;
    public static final CafeBazaarCapturerHolder INSTANCE = new CafeBazaarCapturerHolder();
}
