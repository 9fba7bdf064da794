// Stand-in for Google Play services' advertising id client (com.google.android.gms:play-services-ads-identifier),
// which is not served here. It answers with the id the host (the example or a test) gives it
// through setAdvertisingIdInfo, and a null id when none was given.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {
    private static volatile Info info = new Info(null, false);

    private AdvertisingIdClient() {
    }

    /**
     * Sets what getAdvertisingIdInfo answers from now on (a null id: no advertising id).
     */
    public static void setAdvertisingIdInfo(String id, boolean limitAdTrackingEnabled) {
        info = new Info(id, limitAdTrackingEnabled);
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return info;
    }

    /**
     * The advertising id and whether the user limited ad tracking.
     */
    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return this.id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTrackingEnabled;
        }
    }
}
