/*
 * Holds the three per-source capturers together, so callers reach all of them through the single
 * object that ReferrerCapturersProvider caches.
 */
package app.referrer;

import kotlin.jvm.internal.Intrinsics;

public final class ReferrerCapturers {
    public final CafeBazaarReferrerCapturer cafeBazaarCapturer;
    public final GooglePlayReferrerCapturer googlePlayCapturer;
    public final HuaweiReferrerCapturer huaweiCapturer;

    /**
     * Parameters come in GOOGLE_PLAY, HUAWEI, CAFEBAZAAR order, unlike the field declarations. A
     * null for any of them makes the Intrinsics check throw NullPointerException.
     */
    public ReferrerCapturers(GooglePlayReferrerCapturer googlePlayReferrerCapturer, HuaweiReferrerCapturer huaweiReferrerCapturer, CafeBazaarReferrerCapturer cafeBazaarReferrerCapturer) {
        Intrinsics.checkNotNullParameter(googlePlayReferrerCapturer, "googlePlayReferrerCapturer");
        Intrinsics.checkNotNullParameter(huaweiReferrerCapturer, "huaweiReferrerCapturer");
        Intrinsics.checkNotNullParameter(cafeBazaarReferrerCapturer, "cafeBazaarReferrerCapturer");
        this.googlePlayCapturer = googlePlayReferrerCapturer;
        this.huaweiCapturer = huaweiReferrerCapturer;
        this.cafeBazaarCapturer = cafeBazaarReferrerCapturer;
    }
}
