/*
 * Static slot for the one GooglePlayReferrerCapturer that ReferrerCapturersProvider reuses.
 */
package app.referrer;

public final class GooglePlayCapturerHolder {
    public static GooglePlayReferrerCapturer instance;
    public static final GooglePlayCapturerHolder INSTANCE = new GooglePlayCapturerHolder();
}
