/*
 * Static slot for the one HuaweiReferrerCapturer that ReferrerCapturersProvider reuses.
 */
package app.referrer;

public final class HuaweiCapturerHolder {
    public static HuaweiReferrerCapturer instance;
    public static final HuaweiCapturerHolder INSTANCE = new HuaweiCapturerHolder();
}
