/*
 * Lazily builds the single shared SessionFlow and the objects it depends on, pulling each from the
 * component holders. An AppLifecycleListener, SessionIdProvider and LastSessionHolder are created
 * and stored in their holder slots only when those slots are empty, so objects built elsewhere
 * first are reused. Each missing component throws UninitializedPropertyAccessException, so the
 * components must be set in ComponentHolder before the first call.
 */
package session;

import android.content.Context;

import app.runtime.MetrixStorage;
import app.runtime.ServerConfigManager;

import app.core.InternalComponent;

import app.event.EventCourier;
import app.event.EventCourierProvider;

import app.component.ComponentHolder;

import kotlin.jvm.internal.Intrinsics;

import lifecycle.Lifecycle;

import lifecycle.LifecycleComponent;

import app.referrer.ReferrerComponent;

public final class SessionFlowProvider {

    public static final SessionFlowProvider INSTANCE = new SessionFlowProvider();

    public static SessionFlow sessionFlow;

    public SessionFlow getSessionFlow() {
        // Later calls skip construction and return the cached flow.
        if (sessionFlow == null) {
            // Fetched first, so a failure here leaves none of the objects below created.
            EventCourier eventCourier = EventCourierProvider.INSTANCE.getEventCourier();
            InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
            if (internalComponent == null) {
                // This call always throws, so internalComponent is non-null past this point.
                Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
            }
            ServerConfigManager serverConfigManager = internalComponent.getServerConfigManager();
            // Creating the listener subscribes it to the activity flow in its constructor, so
            // recording begins here if no listener exists yet.
            if (AppLifecycleListenerProvider.appLifecycleListener == null) {
                LifecycleComponent lifecycleComponent = ComponentHolder.lifecycleComponent;
                if (lifecycleComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lifecycleComponent");
                }
                Lifecycle lifecycle = lifecycleComponent.getLifecycle();
                InternalComponent component = ComponentHolder.metrixInternalComponent;
                if (component == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
                }
                ServerConfigManager serverConfig = component.getServerConfigManager();
                AppLifecycleListenerProvider.appLifecycleListener = new AppLifecycleListener(lifecycle, serverConfig);
            }
            // Read back from the slot so the same instance is used whether it was just created or
            // already there.
            AppLifecycleListener appLifecycleListener = AppLifecycleListenerProvider.appLifecycleListener;
            if (appLifecycleListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            if (SessionIdProviderHolder.sessionIdProvider == null) {
                ReferrerComponent idProviderComponent = ComponentHolder.referrerComponent;
                if (idProviderComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
                }
                MetrixStorage metrixStorage = idProviderComponent.getMetrixStorage();
                // Built from the referrer component's storage, as are the LastSessionHolder and
                // the SessionFlow below.
                SessionIdProviderHolder.sessionIdProvider = new SessionIdProvider(metrixStorage);
            }
            SessionIdProvider sessionIdProvider = SessionIdProviderHolder.sessionIdProvider;
            if (sessionIdProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
            if (referrerComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
            }
            // The Android context also comes from the referrer component.
            Context context = referrerComponent.getContext();
            if (LastSessionHolderProvider.lastSessionHolder == null) {
                ReferrerComponent lastSessionComponent = ComponentHolder.referrerComponent;
                if (lastSessionComponent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
                }
                MetrixStorage metrixStorage = lastSessionComponent.getMetrixStorage();
                LastSessionHolderProvider.lastSessionHolder = new LastSessionHolder(metrixStorage);
            }
            LastSessionHolder lastSessionHolder = LastSessionHolderProvider.lastSessionHolder;
            if (lastSessionHolder != null) {
                ReferrerComponent storageComponent = ComponentHolder.referrerComponent;
                if (storageComponent != null) {
                    MetrixStorage metrixStorage = storageComponent.getMetrixStorage();
                    // Built only when both the holder and the referrer component are present; the
                    // other paths throw.
                    sessionFlow = new SessionFlow(eventCourier, serverConfigManager, appLifecycleListener, sessionIdProvider, context, lastSessionHolder, metrixStorage);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
        }
        SessionFlow currentFlow = sessionFlow;
        if (currentFlow != null) {
            return currentFlow;
        }
        // This call always throws, so the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        return null;
    }
}
