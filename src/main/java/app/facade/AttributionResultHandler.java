/*
 * Success branch of an attribution request: chooses between retrying and storing the result, then
 * notifies any listener on the IO executor.
 */
package app.facade;

import app.log.LoggerHolder;
import app.runtime.ExecutorsKt;
import app.utils.TimeUtils;
import ir.metrix.AttributionData;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class AttributionResultHandler extends Lambda implements Function1 {
    public final AttributionManager attributionManager;

    public AttributionResultHandler(AttributionManager attributionManager) {
        super(1);
        this.attributionManager = attributionManager;
    }

    @Override
    public Object invoke(Object result) {
        AttributionData attributionData = (AttributionData) result;
        Intrinsics.checkNotNullParameter(attributionData, "it");
        LoggerHolder.logger.debug("Attribution", "User attribution info retrieved", TuplesKt.to("Attribution Info", attributionData));
        // A not-yet status stores nothing and schedules another request with the incremented retry
        // count, so polling continues until the server reports any other status.
        if (attributionData.getStatus() == AttributionStatus.NOT_ATTRIBUTED_YET) {
            ExecutorsKt.scheduleDelayed(TimeUtils.getBackoffTimestamp(10, ++attributionManager.retryCount), new ScheduledRetryAction(attributionManager));
        } else {
            // The flag and data are stored before notifying, because NotifyAttributionAction reads
            // the stored data when it runs, not this result.
            attributionManager.attributionRetrieved$delegate.setValue(attributionManager, AttributionManager.$$delegatedProperties[0], Boolean.TRUE);
            attributionManager.attributionData$delegate.setValue(attributionManager, AttributionManager.$$delegatedProperties[1], attributionData);
        }
        AttributionListener attributionListener = attributionManager.attributionListener;
        if (attributionListener != null) {
            // This runs for both branches. After a not-yet status, the listener receives whatever
            // was stored earlier, which is the default AttributionData if nothing was stored yet.
            ExecutorsKt.runOnIo(new NotifyAttributionAction(attributionListener, attributionManager));
        }
        return Unit.INSTANCE;
    }
}
