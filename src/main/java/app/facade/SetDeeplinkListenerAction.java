/*
 * Installs the deeplink listener on the component's ReferrerDeeplinkResolver. If a deeplink URI is
 * already held, the session has not started and the resolver's listenerCalled flag is true, it
 * runs processDeeplink on that URI at once.
 */
package app.facade;

import android.net.Uri;

import app.component.MetrixComponent;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SetDeeplinkListenerAction extends Lambda implements Function0 {
    public final DeeplinkListener listener;

    public SetDeeplinkListenerAction(DeeplinkListener deeplinkListener) {
        super(0);
        this.listener = deeplinkListener;
    }

    @Override
    public Object invoke() {
        Uri uri;
        ReferrerDeeplinkResolver referrerDeeplinkResolver;
        MetrixComponent component = ComponentLocator.getComponent(ComponentLocator.instance, "Setting attribution change listener failed");
        if (!(component == null || (referrerDeeplinkResolver = component.getReferrerDeeplinkResolver()) == null)) {
            referrerDeeplinkResolver.deeplinkListener = this.listener;
            // The conditions short-circuit left to right, so the stored flag is read only when a
            // URI exists and the session check passes. Index 0 of the resolver's property table is
            // listenerCalled.
            if ((uri = referrerDeeplinkResolver.deeplinkUri) != null && referrerDeeplinkResolver.sessionIdProvider.isSessionNotStarted() && ((Boolean) referrerDeeplinkResolver.listenerCalled.getValue(referrerDeeplinkResolver, ReferrerDeeplinkResolver.properties[0])).booleanValue()) {
                referrerDeeplinkResolver.processDeeplink(uri);
            }
        }
        return Unit.INSTANCE;
    }
}
