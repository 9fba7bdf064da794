/*
 * Base for the per-source capturers. Subclasses supply getSource and capture and report through
 * onReferrerCaptured or onReferrerUnavailable. Both of these write to the shared ReferrerStore and
 * then mark the source captured on the SessionLifecycle. captureIfNeeded uses the store's flag to
 * skip sources settled earlier.
 */
package app.referrer;

import ir.metrix.referrer.ReferrerData;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import app.log.LoggerHolder;
import session.SessionLifecycle;

public abstract class ReferrerCapturer {
    public final SessionLifecycle lifecycle;
    public final ReferrerStore store;

    public ReferrerCapturer(ReferrerStore referrerStore, SessionLifecycle sessionLifecycle) {
        Intrinsics.checkNotNullParameter(referrerStore, "referrerStore");
        Intrinsics.checkNotNullParameter(sessionLifecycle, "referrerLifecycle");
        this.store = referrerStore;
        this.lifecycle = sessionLifecycle;
    }

    public abstract ReferrerSource getSource();

    public abstract void capture();

    public final void onReferrerCaptured(ReferrerData referrerData) {
        Intrinsics.checkNotNullParameter(referrerData, "referrerData");
        LoggerHolder.logger.info("Referrer", "Referrer data of " + getSource().name() + " captured successfully", TuplesKt.to("referrer", referrerData.getReferrer()));
        this.store.save(getSource(), referrerData);
        this.lifecycle.markCaptured(getSource());
    }

    public final void onReferrerUnavailable() {
        LoggerHolder.logger.debug("Referrer", "Referrer API not available on the " + getSource().name() + " device Store app.");
        // An unavailable result still sets the retrieved flag, so captureIfNeeded never requests
        // this source again. It is saved with false as the first ReferrerData argument, where
        // captured data uses true.
        this.store.save(getSource(), new ReferrerData(false, getSource().name(), null, null, null, 28, null));
        this.lifecycle.markCaptured(getSource());
    }

    /**
     * When the source is already retrieved, it is marked captured at once and no request is made.
     */
    public final void captureIfNeeded() {
        if (this.store.isRetrieved(getSource())) {
            this.lifecycle.markCaptured(getSource());
        } else {
            capture();
        }
    }
}
