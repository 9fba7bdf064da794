/*
 * Deferred notification that hands the attribution listener the attribution data stored in
 * AttributionManager, read when it runs on the IO executor.
 */
package app.facade;

import ir.metrix.AttributionData;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class NotifyAttributionAction extends Lambda implements Function0 {
    public final AttributionListener attributionListener;
    public final AttributionManager attributionManager;

    public NotifyAttributionAction(AttributionListener attributionListener, AttributionManager attributionManager) {
        super(0);
        this.attributionListener = attributionListener;
        this.attributionManager = attributionManager;
    }

    @Override
    public Object invoke() {
        // Index 1 of the delegated-property table selects attributionData. Reading it here rather
        // than in the constructor delivers the newest stored value.
        attributionListener.onAttributionChanged((AttributionData) this.attributionManager.attributionData$delegate.getValue(this.attributionManager, AttributionManager.$$delegatedProperties[1]));
        return Unit.INSTANCE;
    }
}
