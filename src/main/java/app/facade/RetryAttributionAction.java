/*
 * Zero-argument action that starts a new attribution request through
 * AttributionManager.requestAttribution for its manager, so the request can be handed to an
 * executor.
 */
package app.facade;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class RetryAttributionAction extends Lambda implements Function0 {
    public final AttributionManager attributionManager;

    public RetryAttributionAction(AttributionManager attributionManager) {
        super(0);
        this.attributionManager = attributionManager;
    }

    @Override
    public Object invoke() {
        AttributionManager.requestAttribution(this.attributionManager);
        return Unit.INSTANCE;
    }
}
