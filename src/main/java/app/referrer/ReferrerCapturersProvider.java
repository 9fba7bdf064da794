/*
 * Assembles the three referrer capturers into one ReferrerCapturers and caches it in a static
 * field. On the first call it works through GOOGLE_PLAY, then HUAWEI, then CAFEBAZAAR. For each
 * one it either reuses the capturer its holder already has or builds it from the held store,
 * lifecycle and the internal component's Context. The three construction blocks repeat one
 * pattern, so a change to how a capturer is built has to be made in all three.
 */
package app.referrer;

import android.content.Context;

import app.core.InternalComponent;
import kotlin.jvm.internal.Intrinsics;
import app.component.ComponentHolder;
import app.runtime.MetrixStorage;
import session.SessionLifecycle;
import session.SessionLifecycleHolder;

public final class ReferrerCapturersProvider {
    public static final ReferrerCapturersProvider INSTANCE = new ReferrerCapturersProvider();

    /**
     * Cached bundle. Once set, later calls return it without reading any capturer holder, so a
     * holder replaced afterwards is not picked up.
     */
    public static ReferrerCapturers instance;

    /**
     * Builds the Google Play, Huawei and CafeBazaar capturers in turn and keeps any capturer
     * already in its holder. Each branch fills ReferrerStoreHolder and SessionLifecycleHolder only
     * when they are empty, so all three capturers share one store and one lifecycle, and a flag
     * saved by one is visible through the store the others read.
     * ComponentHolder.metrixInternalComponent must be set whenever a capturer or the store
     * is built; otherwise the call throws UninitializedPropertyAccessException.
     */
    public ReferrerCapturers getReferrerCapturers() {
        // Only a call made while the cache is null reaches the building steps.
        if (instance == null) {
            if (GooglePlayCapturerHolder.instance == null) {
                // This block creates the store only when its holder is empty. The HUAWEI and
                // CAFEBAZAAR blocks repeat the check for the case where this one was skipped. For
                // example, if GooglePlayCapturerHolder was filled elsewhere and
                // ReferrerStoreHolder is empty, the HUAWEI block creates the store.
                if (ReferrerStoreHolder.instance == null) {
                    InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
                    if (internalComponent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                    }
                    MetrixStorage metrixStorage = internalComponent.getMetrixStorage();
                    ReferrerStoreHolder.instance = new ReferrerStore(metrixStorage);
                }
                ReferrerStore referrerStore = ReferrerStoreHolder.instance;
                if (referrerStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                if (SessionLifecycleHolder.instance == null) {
                    // The lifecycle takes no arguments; it is tied to the store only by being
                    // passed alongside it into each capturer.
                    SessionLifecycleHolder.instance = new SessionLifecycle();
                }
                SessionLifecycle sessionLifecycle = SessionLifecycleHolder.instance;
                if (sessionLifecycle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
                if (internalComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                }
                // Every capturer built here gets the internal component's Context, not the
                // referrer component's.
                Context context = internalComponent.getContext();
                GooglePlayCapturerHolder.instance = new GooglePlayReferrerCapturer(referrerStore, sessionLifecycle, context);
            }
            // Read back from the holder so that a pre-existing capturer and a newly built one are
            // handled the same from here on.
            GooglePlayReferrerCapturer googlePlayCapturer = GooglePlayCapturerHolder.instance;
            if (googlePlayCapturer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            // HUAWEI block: a capturer already in the holder is kept as is, whatever store and
            // lifecycle it was built with.
            if (HuaweiCapturerHolder.instance == null) {
                if (ReferrerStoreHolder.instance == null) {
                    InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
                    if (internalComponent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                    }
                    MetrixStorage metrixStorage = internalComponent.getMetrixStorage();
                    ReferrerStoreHolder.instance = new ReferrerStore(metrixStorage);
                }
                ReferrerStore referrerStore = ReferrerStoreHolder.instance;
                if (referrerStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                if (SessionLifecycleHolder.instance == null) {
                    SessionLifecycleHolder.instance = new SessionLifecycle();
                }
                SessionLifecycle sessionLifecycle = SessionLifecycleHolder.instance;
                if (sessionLifecycle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
                if (internalComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                }
                Context context = internalComponent.getContext();
                HuaweiCapturerHolder.instance = new HuaweiReferrerCapturer(referrerStore, sessionLifecycle, context);
            }
            HuaweiReferrerCapturer huaweiCapturer = HuaweiCapturerHolder.instance;
            if (huaweiCapturer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            // CAFEBAZAAR block, same pattern: the holder's capturer is reused when present.
            if (CafeBazaarCapturerHolder.instance == null) {
                if (ReferrerStoreHolder.instance == null) {
                    InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
                    if (internalComponent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                    }
                    MetrixStorage metrixStorage = internalComponent.getMetrixStorage();
                    ReferrerStoreHolder.instance = new ReferrerStore(metrixStorage);
                }
                ReferrerStore referrerStore = ReferrerStoreHolder.instance;
                if (referrerStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                if (SessionLifecycleHolder.instance == null) {
                    SessionLifecycleHolder.instance = new SessionLifecycle();
                }
                SessionLifecycle sessionLifecycle = SessionLifecycleHolder.instance;
                if (sessionLifecycle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
                if (internalComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                }
                Context context = internalComponent.getContext();
                CafeBazaarCapturerHolder.instance = new CafeBazaarReferrerCapturer(referrerStore, sessionLifecycle, context);
            }
            CafeBazaarReferrerCapturer cafeBazaarCapturer = CafeBazaarCapturerHolder.instance;
            if (cafeBazaarCapturer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            // The bundle stores these references directly, so it holds the same capturer objects
            // as the holders.
            instance = new ReferrerCapturers(googlePlayCapturer, huaweiCapturer, cafeBazaarCapturer);
        }
        // Returned from the field so that this call and later ones hand out the same bundle.
        ReferrerCapturers referrerCapturers = instance;
        if (referrerCapturers != null) {
            return referrerCapturers;
        }
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        return null;
    }
}
