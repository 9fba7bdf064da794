/*
 * Builds the AttributionManager on first use and caches it in a static field, so later calls
 * return the same object without reading any holder again. MetrixLifecycle, NetworkCourier and
 * AppLifecycleListener are each taken from their static holder if one is already set; otherwise
 * they are created and stored back, so the rest of the program sees the same copies.
 * SignatureVerifier is handled the same way, but only when a NetworkCourier has to be built.
 * EventCourier comes from its provider, and the helper, Moshi, server-config and storage objects
 * come from components registered in ComponentHolder. referrerComponent and
 * metrixInternalComponent must be set before the first call, and lifecycleComponent too when no
 * AppLifecycleListener is held yet. A missing one makes the call throw
 * UninitializedPropertyAccessException.
 */
package app.facade;

import android.content.Context;

import lifecycle.Lifecycle;
import session.AppLifecycleListener;
import session.AppLifecycleListenerProvider;
import app.core.InternalComponent;
import app.event.EventCourier;
import app.event.EventCourierProvider;
import kotlin.jvm.internal.Intrinsics;
import lifecycle.LifecycleComponent;
import app.config.MetrixLifecycle;
import app.config.MetrixLifecycleHolder;
import app.network.NetworkCourier;
import app.network.NetworkCourierHolder;
import app.referrer.ReferrerComponent;
import app.component.ComponentHolder;
import app.runtime.MetrixStorage;
import app.runtime.MoshiProvider;
import app.runtime.ServerConfigManager;
import app.utils.ApplicationInfoHelper;

/**
 * Lazily creates the shared AttributionManager and the dependencies it needs.
 */
public final class ComponentProvider {
    /**
     * Cached result. While it is null, provideInstance builds a new manager; once it is set, every
     * later call returns it unchanged.
     */
    public static AttributionManager instance;
    public static final ComponentProvider INSTANCE = new ComponentProvider();

    /**
     * Besides returning the manager, a first call can fill MetrixLifecycleHolder,
     * SignatureVerifierHolder, NetworkCourierHolder and AppLifecycleListenerProvider, which other
     * code then reads.
     */
    public AttributionManager provideInstance() {
        if (instance == null) {
            // The lifecycle is built from the referrer component's Context only when no other code
            // has stored one; an existing one is reused as is.
            if (MetrixLifecycleHolder.metrixLifecycle == null) {
                ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
                if (referrerComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
                }
                Context context = referrerComponent.getContext();
                MetrixLifecycleHolder.metrixLifecycle = new MetrixLifecycle(context);
            }
            MetrixLifecycle metrixLifecycle = MetrixLifecycleHolder.metrixLifecycle;
            if (metrixLifecycle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            // A NetworkCourier needs a UserIdManager, a SignatureVerifier and the internal
            // component's MoshiProvider. None of these is touched when a courier is already held.
            if (NetworkCourierHolder.networkCourier == null) {
                UserIdManager userIdManager = UserIdManagerHolder.INSTANCE.getUserIdManager();
                // The verifier goes into its holder too, so any later reader gets this same
                // instance.
                if (SignatureVerifierHolder.signatureVerifier == null) {
                    SignatureVerifierHolder.signatureVerifier = new SignatureVerifier();
                }
                SignatureVerifier signatureVerifier = SignatureVerifierHolder.signatureVerifier;
                if (signatureVerifier == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
                if (internalComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                }
                MoshiProvider moshiProvider = internalComponent.getMoshiProvider();
                NetworkCourierHolder.networkCourier = new NetworkCourier(userIdManager, signatureVerifier, moshiProvider);
            }
            NetworkCourier networkCourier = NetworkCourierHolder.networkCourier;
            if (networkCourier == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            // The event courier is fetched from its provider rather than from a holder checked
            // here.
            EventCourier eventCourier = EventCourierProvider.INSTANCE.getEventCourier();
            InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
            if (internalComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
            }
            ApplicationInfoHelper applicationInfoHelper = internalComponent.getApplicationInfoHelper();
            // lifecycleComponent is read only inside this branch, so it may be unset when an
            // AppLifecycleListener is already held.
            if (AppLifecycleListenerProvider.appLifecycleListener == null) {
                LifecycleComponent lifecycleComponent = ComponentHolder.lifecycleComponent;
                if (lifecycleComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lifecycleComponent");
                }
                Lifecycle activityLifecycle = lifecycleComponent.getLifecycle();
                InternalComponent metrixInternalComponent = ComponentHolder.metrixInternalComponent;
                if (metrixInternalComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                }
                ServerConfigManager serverConfigManager = metrixInternalComponent.getServerConfigManager();
                AppLifecycleListenerProvider.appLifecycleListener = new AppLifecycleListener(activityLifecycle, serverConfigManager);
            }
            AppLifecycleListener appLifecycleListener = AppLifecycleListenerProvider.appLifecycleListener;
            if (appLifecycleListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            // The storage comes from the referrer component, which must still be set here even
            // when the lifecycle branch above did not read it.
            ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
            if (referrerComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
            }
            MetrixStorage metrixStorage = referrerComponent.getMetrixStorage();
            instance = new AttributionManager(metrixLifecycle, networkCourier, eventCourier, applicationInfoHelper, appLifecycleListener, metrixStorage);
        }
        // Read back from the field so that this call and every later one return the same
        // reference.
        AttributionManager attributionManager = instance;
        if (attributionManager != null) {
            return attributionManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        return null;
    }
}
