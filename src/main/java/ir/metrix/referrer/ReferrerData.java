package ir.metrix.referrer;

import app.utils.Timestamp;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What one store told about this app's install: whether its referrer API was available, the
 * store's source name, install begin and referral (click) times, and the referrer string.
 * Persisted per source through Moshi's reflective adapter.
 */
public final class ReferrerData {
    private boolean available;
    private String store;
    private Timestamp installBeginTime;
    private Timestamp referralTime;
    private String referrer;

    public ReferrerData() {
        this(false, null, null, null, null);
    }

    public ReferrerData(boolean available, String store, Timestamp installBeginTime, Timestamp referralTime, String referrer) {
        this.available = available;
        this.store = store;
        this.installBeginTime = installBeginTime;
        this.referralTime = referralTime;
        this.referrer = referrer;
    }

    /**
     * Bit i of mask set => argument i takes its default (false or null).
     */
    public ReferrerData(boolean available, String store, Timestamp installBeginTime, Timestamp referralTime, String referrer, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : available,
                (mask & 2) != 0 ? null : store,
                (mask & 4) != 0 ? null : installBeginTime,
                (mask & 8) != 0 ? null : referralTime,
                (mask & 16) != 0 ? null : referrer);
    }

    public final boolean isAvailable() {
        return this.available;
    }

    public final String getStore() {
        return this.store;
    }

    public final Timestamp getInstallBeginTime() {
        return this.installBeginTime;
    }

    public final Timestamp getReferralTime() {
        return this.referralTime;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    @Override
    public String toString() {
        return "ReferrerData(available=" + this.available + ", store=" + this.store + ", installBeginTime="
                + this.installBeginTime + ", referralTime=" + this.referralTime + ", referrer=" + this.referrer + ')';
    }
}
