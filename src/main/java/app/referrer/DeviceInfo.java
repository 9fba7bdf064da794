/*
 * Read-only view over the saved referrer data in a ReferrerStore. For any source with nothing
 * saved, it returns an empty ReferrerData instead of null.
 */
package app.referrer;

import ir.metrix.referrer.ReferrerData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {
    private final ReferrerStore store;

    public DeviceInfo(ReferrerStore store) {
        this.store = store;
    }

    /**
     * Default-argument bridge. When bit 0 of the mask is set, the passed source is replaced with
     * GOOGLE_PLAY before delegating to get.
     */
    public static ReferrerData get$default(DeviceInfo deviceInfo, ReferrerSource referrerSource, int i, Object obj) {
        if ((i & 1) != 0) {
            referrerSource = ReferrerSource.GOOGLE_PLAY;
        }
        return deviceInfo.get(referrerSource);
    }

    public final ReferrerData get(ReferrerSource referrerSource) {
        Intrinsics.checkNotNullParameter(referrerSource, "sourceType");
        ReferrerData referrerData = this.store.dataStore.get(referrerSource.name());
        return referrerData == null ? new ReferrerData() : referrerData;
    }

    /**
     * Returns one entry per ReferrerSource in declaration order (GOOGLE_PLAY, HUAWEI, CAFEBAZAAR).
     * It reads only the data map, so an unsaved source yields a default ReferrerData.
     */
    public final List<ReferrerData> getAll() {
        ArrayList<ReferrerData> all = new ArrayList<>(3);
        for (ReferrerSource referrerSource : ReferrerSource.values()) {
            ReferrerData referrerData = this.store.dataStore.get(referrerSource.name());
            if (referrerData == null) {
                referrerData = new ReferrerData();
            }
            all.add(referrerData);
        }
        return all;
    }
}
