/*
 * Lazily builds the shared UserIdManager together with its dependencies. MetrixLifecycle,
 * LegacyUtils, SessionIdProvider and LegacySupport are created in their own holders only when
 * those holders are still null, and reused otherwise. The context and storage come from
 * ComponentHolder.referrerComponent. After the first successful call, the cached manager is
 * returned without touching any holder.
 */
package app.facade;

import android.content.Context;

import app.referrer.ReferrerComponent;
import app.component.ComponentHolder;
import app.config.LegacySupport;
import app.config.LegacySupportHolder;
import app.config.MetrixLifecycle;
import app.config.MetrixLifecycleHolder;
import app.runtime.MetrixStorage;
import session.SessionIdProvider;
import session.SessionIdProviderHolder;
import app.config.LegacyUtils;
import app.config.LegacyUtilsHolder;
import kotlin.jvm.internal.Intrinsics;

public final class UserIdManagerHolder {
    /**
     * Null until the first getUserIdManager call completes.
     */
    public static UserIdManager userIdManager;
    public static final UserIdManagerHolder INSTANCE = new UserIdManagerHolder();

    /**
     * Each throwUninitializedPropertyAccessException call throws, so the null check after each
     * step stops the build instead of passing null on.
     */
    public UserIdManager getUserIdManager() {
        if (userIdManager == null) {
            if (MetrixLifecycleHolder.metrixLifecycle == null) {
                // Every lazy branch needs ComponentHolder.referrerComponent to be set first;
                // otherwise Intrinsics.throwUninitializedPropertyAccessException throws.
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
            // LegacySupport needs both LegacyUtils and a SessionIdProvider, so those two are
            // resolved first, in that order.
            if (LegacySupportHolder.legacySupport == null) {
                if (LegacyUtilsHolder.instance == null) {
                    ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
                    if (referrerComponent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
                    }
                    Context context = referrerComponent.getContext();
                    LegacyUtilsHolder.instance = new LegacyUtils(context);
                }
                LegacyUtils legacyUtils = LegacyUtilsHolder.instance;
                if (legacyUtils == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                // The SessionIdProvider is built from storage and kept in its holder, so later
                // reads of SessionIdProviderHolder get this same instance.
                if (SessionIdProviderHolder.sessionIdProvider == null) {
                    ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
                    if (referrerComponent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
                    }
                    MetrixStorage metrixStorage = referrerComponent.getMetrixStorage();
                    SessionIdProviderHolder.sessionIdProvider = new SessionIdProvider(metrixStorage);
                }
                SessionIdProvider sessionIdProvider = SessionIdProviderHolder.sessionIdProvider;
                if (sessionIdProvider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }
                // Built only when no LegacySupport exists. An existing one is reused, and the
                // LegacyUtils and SessionIdProvider steps are then skipped.
                LegacySupportHolder.legacySupport = new LegacySupport(legacyUtils, sessionIdProvider);
            }
            LegacySupport legacySupport = LegacySupportHolder.legacySupport;
            if (legacySupport == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
            if (referrerComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
            }
            MetrixStorage metrixStorage = referrerComponent.getMetrixStorage();
            // Built from the lifecycle, the legacy support and the component's storage, from which
            // UserIdManager reads its stored user id.
            userIdManager = new UserIdManager(metrixLifecycle, legacySupport, metrixStorage);
        }
        UserIdManager currentManager = userIdManager;
        if (currentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            return null;
        }
        return currentManager;
    }
}
