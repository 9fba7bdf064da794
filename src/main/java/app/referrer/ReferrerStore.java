/*
 * Keeps two maps from MetrixStorage: one of retrieved flags and one of referrer data. Both are
 * keyed by a ReferrerSource's name().
 */
package app.referrer;

import ir.metrix.referrer.ReferrerData;

import kotlin.jvm.internal.Intrinsics;
import app.runtime.MetrixStorage;
import app.runtime.ResettableMap;

public final class ReferrerStore {
    /**
     * A source missing from this map reads as not retrieved.
     */
    public final ResettableMap<Boolean> retrievedFlags;
    public final ResettableMap<ReferrerData> dataStore;

    public ReferrerStore(MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.retrievedFlags = MetrixStorage.createMap$default(metrixStorage, "referrer_retrieved", Boolean.class, null, 4, null);
        this.dataStore = MetrixStorage.createMap$default(metrixStorage, "referrer_data", ReferrerData.class, null, 4, null);
    }

    /**
     * Overwrites any earlier flag and data for the source. The flag is always set to true, whether
     * the data came from a capture or from an unavailable result.
     */
    public final void save(ReferrerSource referrerSource, ReferrerData referrerData) {
        Intrinsics.checkNotNullParameter(referrerSource, "sourceType");
        Intrinsics.checkNotNullParameter(referrerData, "referrer");
        this.retrievedFlags.put(referrerSource.name(), Boolean.TRUE);
        this.dataStore.put(referrerSource.name(), referrerData);
    }

    public final boolean isRetrieved(ReferrerSource referrerSource) {
        Intrinsics.checkNotNullParameter(referrerSource, "sourceType");
        Boolean retrieved = this.retrievedFlags.get(referrerSource.name());
        return retrieved != null ? retrieved.booleanValue() : false;
    }
}
