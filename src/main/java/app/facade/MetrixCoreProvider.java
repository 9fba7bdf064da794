/*
 * Lazily builds one ReferrerDeeplinkResolver and caches it in the static metrixCore field. Along
 * the way it creates any shared SessionIdProvider, SignatureVerifier or NetworkCourier not yet in
 * its holder, and stores it there so other readers of those holders get the same instance. Its
 * inputs come from ComponentHolder.referrerComponent and ComponentHolder.metrixInternalComponent,
 * which must both be set before the first call, or the build throws
 * UninitializedPropertyAccessException. Once built, later calls return the cached resolver without
 * touching the components.
 */
package app.facade;

import android.content.Context;

import app.component.ComponentHolder;
import app.core.InternalComponent;
import app.network.NetworkCourier;
import app.network.NetworkCourierHolder;
import app.referrer.ReferrerComponent;
import app.referrer.DeviceInfo;
import app.runtime.MetrixStorage;
import app.runtime.MoshiProvider;
import session.SessionLifecycle;
import app.utils.ApplicationInfoHelper;
import kotlin.jvm.internal.Intrinsics;
import session.SessionIdProvider;
import session.SessionIdProviderHolder;

public final class MetrixCoreProvider {
    /**
     * Null until the first getMetrixCore call completes a build.
     */
    public static ReferrerDeeplinkResolver metrixCore;
    public static final MetrixCoreProvider instance = new MetrixCoreProvider();

    public ReferrerDeeplinkResolver getMetrixCore() {
        if (metrixCore == null) {
            // An existing session id provider in the holder is reused; a new one, backed by the
            // referrer component's storage, is created only when the holder is empty.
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
            // The network courier needs the user id manager, the signature verifier and the Moshi
            // provider, so those are gathered first. An existing courier is reused together with
            // whatever verifier it was built with.
            if (NetworkCourierHolder.networkCourier == null) {
                UserIdManager userIdManager = UserIdManagerHolder.INSTANCE.getUserIdManager();
                // A verifier created here is stored in its holder so later readers of the holder
                // share it.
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
            // The remaining resolver arguments come from the referrer component (lifecycle,
            // referrer retriever, context, storage) and from the internal component (application
            // info helper).
            ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
            if (referrerComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
            }
            SessionLifecycle referrerLifecycle = referrerComponent.getReferrerLifecycle();
            ReferrerComponent retrieverComponent = ComponentHolder.referrerComponent;
            if (retrieverComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
            }
            DeviceInfo referrerRetriever = retrieverComponent.getReferrerRetriever();
            ReferrerComponent contextComponent = ComponentHolder.referrerComponent;
            if (contextComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
            }
            Context context = contextComponent.getContext();
            InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
            if (internalComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
            }
            ApplicationInfoHelper applicationInfoHelper = internalComponent.getApplicationInfoHelper();
            ReferrerComponent storageComponent = ComponentHolder.referrerComponent;
            if (storageComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referrerComponent");
            }
            MetrixStorage metrixStorage = storageComponent.getMetrixStorage();
            // Assigned only after every dependency was obtained. A throw above leaves metrixCore
            // null, so the next call retries the build while keeping the holders filled so far.
            metrixCore = new ReferrerDeeplinkResolver(sessionIdProvider, networkCourier, referrerLifecycle, referrerRetriever,
                    context, applicationInfoHelper, metrixStorage);
        }
        ReferrerDeeplinkResolver resolver = metrixCore;
        if (resolver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
        }
        return resolver;
    }
}
