package app.facade;

import java.util.Iterator;

import ir.metrix.referrer.ReferrerData;

import nk.Unit;
import yk.Function0;
import zk.Lambda;

/**
 * Runs each referrer through resolveReferrer; entries with a null referrer are skipped.
 */
public final class ReferrerProcessor extends Lambda implements Function0 {
    public final ReferrerDeeplinkResolver owner;

    public ReferrerProcessor(ReferrerDeeplinkResolver referrerDeeplinkResolver) {
        super(0);
        this.owner = referrerDeeplinkResolver;
    }

    @Override
    public Object invoke() {
        Iterator iterator = this.owner.referrer.referrerData().iterator();
        ReferrerDeeplinkResolver referrerDeeplinkResolver = this.owner;
        while (iterator.hasNext()) {
            String installReferrer = ((ReferrerData) iterator.next()).getReferrer();
            if (installReferrer != null) {
                referrerDeeplinkResolver.resolveReferrer(installReferrer);
            }
        }
        return Unit.INSTANCE;
    }
}
