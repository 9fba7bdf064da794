/*
 * Installs the attribution listener on AttributionManager. If attribution was already captured, it
 * posts an immediate notification on the IO executor, so a listener registered late still gets the
 * stored data.
 */
package app.facade;

import app.component.MetrixComponent;
import app.runtime.ExecutorsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SetAttributionListenerAction extends Lambda implements Function0 {
    public final AttributionListener listener;

    public SetAttributionListenerAction(AttributionListener attributionListener) {
        super(0);
        this.listener = attributionListener;
    }

    @Override
    public Object invoke() {
        AttributionManager attributionManager;
        MetrixComponent component = ComponentLocator.getComponent(ComponentLocator.instance, "Setting attribution change listener failed");
        if (component != null && (attributionManager = component.getAttributionManager()) != null) {
            // Replaces any earlier listener. Passing null clears it, and the null check below then
            // skips the notification.
            attributionManager.attributionListener = this.listener;
            // When the flag is false, AttributionResultHandler notifies the listener once a
            // request returns.
            if (((Boolean) attributionManager.attributionRetrieved$delegate.getValue(attributionManager, AttributionManager.$$delegatedProperties[0])).booleanValue()) {
                AttributionListener attributionListener = attributionManager.attributionListener;
                if (attributionListener != null) {
                    ExecutorsKt.runOnIo(new NotifyAttributionAction(attributionListener, attributionManager));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
