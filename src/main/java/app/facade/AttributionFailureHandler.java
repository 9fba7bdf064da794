/*
 * Failure branch of an attribution request: logs the error, then schedules another request after a
 * backoff delay, so failed fetches keep retrying through ScheduledRetryAction and
 * requestAttribution.
 */
package app.facade;

import app.log.LoggerHolder;
import app.runtime.ExecutorsKt;
import app.utils.TimeUtils;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class AttributionFailureHandler extends Lambda implements Function1 {
    public final AttributionManager attributionManager;

    public AttributionFailureHandler(AttributionManager attributionManager) {
        super(1);
        this.attributionManager = attributionManager;
    }

    @Override
    public Object invoke(Object failure) {
        Throwable error = (Throwable) failure;
        Intrinsics.checkNotNullParameter(error, "it");
        LoggerHolder.logger.warn("Attribution", "Failed to retrieve attribution info. Scheduling a retry", error, TuplesKt.to("Retry count", this.attributionManager.retryCount));
        // The pre-increment means the first retry passes count 1. The counter is shared with
        // AttributionResultHandler, so both failures and not-yet results raise the count given to
        // later backoff calls.
        ExecutorsKt.scheduleDelayed(TimeUtils.getBackoffTimestamp(10, ++attributionManager.retryCount), new ScheduledRetryAction(attributionManager));
        return Unit.INSTANCE;
    }
}
