package app.facade;

import ir.metrix.messaging.Revenue;

import app.component.MetrixComponent;
import app.event.DeliveryPolicy;
import app.event.EventCourier;
import app.event.EventQueue;
import app.log.LoggerHolder;
import app.model.Currency;
import app.utils.IdGenerator;
import app.utils.TimeUtils;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Builds a Revenue event and queues it with the WHENEVER delivery policy.
 */
public final class SendRevenueAction extends Lambda implements Function0 {
    public final String $slug;
    public final double $amount;
    public final Currency $currency;
    public final String $orderId;

    public SendRevenueAction(String str, double amount, Currency currency, String str2) {
        super(0);
        this.$slug = str;
        this.$amount = amount;
        this.$currency = currency;
        this.$orderId = str2;
    }

    @Override
    public Object invoke() {
        MetrixComponent metrixComponent = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to send new revenue");
        if (metrixComponent != null) {
            EventCourier eventCourier2 = metrixComponent.getEventCourier();
            if (eventCourier2 != null) {
                String str = this.$slug;
                double d = this.$amount;
                Currency currency = this.$currency;
                String str2 = this.$orderId;
                // Slug and currency must be non-null and throw otherwise. The order id may be
                // null.
                Intrinsics.checkNotNullParameter(str, "slug");
                Intrinsics.checkNotNullParameter(currency, "currency");
                LoggerHolder.logger.info("Event", "New revenue received", TuplesKt.to("Slug", str), TuplesKt.to("Revenue", Double.valueOf(d)), TuplesKt.to("Currency", currency), TuplesKt.to("OrderId", str2));
                // The event carries a fresh id, the current session id and number, the current
                // time and the device advertising id.
                EventQueue.addEvent$default(eventCourier2.eventQueue, new Revenue(null, IdGenerator.generateId$default(IdGenerator.INSTANCE, 0, 1, null), eventCourier2.sessionIdProvider.sessionId, eventCourier2.sessionIdProvider.getSessionNumber(), TimeUtils.now(), DeliveryPolicy.WHENEVER, str, d, str2, currency, eventCourier2.applicationInfoHelper.getDeviceInfo().advertisingId, 1, null), false, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
