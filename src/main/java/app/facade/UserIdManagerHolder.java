package app.facade;

import android.content.Context;

import bk.ReferrerComponent;
import rj.ComponentHolder;
import tj.LegacySupport;
import tj.LegacySupportHolder;
import tj.MetrixLifecycle;
import tj.MetrixLifecycleHolder;
import app.runtime.MetrixStorage;
import session.SessionIdProvider;
import session.SessionIdProviderHolder;
import yj.LegacyUtils;
import yj.LegacyUtilsHolder;
import zk.Intrinsics;

/**
 * Lazily builds the UserIdManager singleton and any missing dependencies, each kept in its own
 * holder so other code shares them.
 */
public final class UserIdManagerHolder {
    public static UserIdManager userIdManager;
    public static final UserIdManagerHolder INSTANCE = new UserIdManagerHolder();

    /**
     * Not synchronized; concurrent first calls can build separate instances, and the last
     * assignment wins.
     */
    public UserIdManager getUserIdManager() {
        if (userIdManager == null) {
            Object userIdProperties = UserIdManager.properties;
            if (MetrixLifecycleHolder.metrixLifecycle == null) {
                // Every lazy branch needs ComponentHolder.referrerComponent to be set first;
                // otherwise Intrinsics.r fails.
                ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
                if (referrerComponent == null) {
                    Intrinsics.r("referrerComponent");
                    referrerComponent = null;
                }
                Context context = referrerComponent.context();
                MetrixLifecycleHolder.metrixLifecycle = new MetrixLifecycle(context);
            }
            MetrixLifecycle metrixLifecycle = MetrixLifecycleHolder.metrixLifecycle;
            if (metrixLifecycle == null) {
                Intrinsics.r("instance");
                metrixLifecycle = null;
            }
            // LegacySupport needs LegacyUtils and SessionIdProvider, so these are created first
            // when absent.
            if (LegacySupportHolder.legacySupport == null) {
                if (LegacyUtilsHolder.instance == null) {
                    ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
                    if (referrerComponent == null) {
                        Intrinsics.r("referrerComponent");
                        referrerComponent = null;
                    }
                    Context context = referrerComponent.context();
                    LegacyUtilsHolder.instance = new LegacyUtils(context);
                }
                LegacyUtils legacyUtils = LegacyUtilsHolder.instance;
                if (legacyUtils == null) {
                    Intrinsics.r("instance");
                    legacyUtils = null;
                }
                if (SessionIdProviderHolder.sessionIdProvider == null) {
                    Object sessionProperties = SessionIdProvider.properties;
                    ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
                    if (referrerComponent == null) {
                        Intrinsics.r("referrerComponent");
                        referrerComponent = null;
                    }
                    MetrixStorage metrixStorage = referrerComponent.metrixStorage();
                    SessionIdProviderHolder.sessionIdProvider = new SessionIdProvider(metrixStorage);
                }
                SessionIdProvider sessionIdProvider = SessionIdProviderHolder.sessionIdProvider;
                if (sessionIdProvider == null) {
                    Intrinsics.r("instance");
                    sessionIdProvider = null;
                }
                LegacySupportHolder.legacySupport = new LegacySupport(legacyUtils, sessionIdProvider);
            }
            LegacySupport legacySupport = LegacySupportHolder.legacySupport;
            if (legacySupport == null) {
                Intrinsics.r("instance");
                legacySupport = null;
            }
            ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
            if (referrerComponent == null) {
                Intrinsics.r("referrerComponent");
                referrerComponent = null;
            }
            MetrixStorage metrixStorage = referrerComponent.metrixStorage();
            userIdManager = new UserIdManager(metrixLifecycle, legacySupport, metrixStorage);
        }
        UserIdManager currentManager = userIdManager;
        if (currentManager == null) {
            Intrinsics.r("instance");
            return null;
        }
        return currentManager;
    }
}
