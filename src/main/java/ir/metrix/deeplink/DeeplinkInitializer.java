package ir.metrix.deeplink;

import android.content.Context;

import app.config.MetrixConfig;
import app.facade.MetrixCoreProvider;
import app.facade.ReferrerDeeplinkResolver;
import app.facade.ReferrerProcessor;
import app.runtime.ComponentRegistry;
import app.runtime.ExecutorsKt;
import app.component.Component;
import kotlin.Unit;
import session.SessionLifecycleHolder;

/**
 * Last start step: on a first launch, once every store's referrer is captured, runs the captured
 * referrers through the deeplink resolver so that a deferred deeplink can open.
 */
public final class DeeplinkInitializer implements Component {
    @Override
    public void initialize(Context context) {
        ComponentRegistry.instance.registerComponentId("Deeplink", MetrixConfig.appId);
        ReferrerDeeplinkResolver resolver = MetrixCoreProvider.instance.getMetrixCore();
        if (resolver.sessionIdProvider.isSessionNotStarted()) {
            SessionLifecycleHolder.instance.waitForReferrers(() -> {
                ExecutorsKt.runOnComputation(new ReferrerProcessor(resolver));
                return Unit.INSTANCE;
            });
        }
        ComponentRegistry.instance.registerComponent("Deeplink", DeeplinkInitializer.class, this);
    }
}
