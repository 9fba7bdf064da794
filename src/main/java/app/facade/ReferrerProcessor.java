/*
 * Feeds every stored install referrer from the resolver's DeviceInfo through resolveReferrer, one
 * at a time, and skips entries whose referrer string is null. Each referrer that qualifies starts
 * its own tracker-location request.
 */
package app.facade;

import java.util.Iterator;

import ir.metrix.referrer.ReferrerData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReferrerProcessor extends Lambda implements Function0 {
    public final ReferrerDeeplinkResolver owner;

    public ReferrerProcessor(ReferrerDeeplinkResolver referrerDeeplinkResolver) {
        super(0);
        this.owner = referrerDeeplinkResolver;
    }

    @Override
    public Object invoke() {
        Iterator iterator = this.owner.referrer.getAll().iterator();
        while (iterator.hasNext()) {
            String installReferrer = ((ReferrerData) iterator.next()).getReferrer();
            if (installReferrer != null) {
                // Runs on the invoking thread; only the network call inside resolveReferrer is
                // asynchronous.
                this.owner.resolveReferrer(installReferrer);
            }
        }
        return Unit.INSTANCE;
    }
}
