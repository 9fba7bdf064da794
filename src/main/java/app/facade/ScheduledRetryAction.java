/*
 * Scheduled by both attribution handlers after a backoff delay. Running it sends another request
 * via requestAttribution, whose handlers may schedule another instance.
 */
package app.facade;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ScheduledRetryAction extends Lambda implements Function0 {
    public final AttributionManager attributionManager;

    public ScheduledRetryAction(AttributionManager attributionManager) {
        super(0);
        this.attributionManager = attributionManager;
    }

    @Override
    public Object invoke() {
        AttributionManager.requestAttribution(this.attributionManager);
        return Unit.INSTANCE;
    }
}
