/*
 * Deferred action that turns a revenue report into a Revenue event and adds it to the event
 * courier's queue. The event is tagged with a fresh id, the current session id and number, the
 * current time, the WHENEVER delivery policy and the device's advertising id.
 */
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

public final class SendRevenueAction extends Lambda implements Function0 {
    public final String slug;
    public final double amount;
    public final Currency currency;
    public final String orderId;

    public SendRevenueAction(String slug, double amount, Currency currency, String orderId) {
        super(0);
        this.slug = slug;
        this.amount = amount;
        this.currency = currency;
        this.orderId = orderId;
    }

    @Override
    public Object invoke() {
        MetrixComponent metrixComponent = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to send new revenue");
        if (metrixComponent != null) {
            EventCourier eventCourier = metrixComponent.getEventCourier();
            if (eventCourier != null) {
                // These checks run only once a courier exists. A null slug or currency throws
                // here, but is ignored when the component is missing; orderId is not checked and
                // may be null.
                Intrinsics.checkNotNullParameter(slug, "slug");
                Intrinsics.checkNotNullParameter(currency, "currency");
                LoggerHolder.logger.info("Event", "New revenue received", TuplesKt.to("Slug", slug), TuplesKt.to("Revenue", amount), TuplesKt.to("Currency", currency), TuplesKt.to("OrderId", orderId));
                // Session id and number are read when this runs, so the event belongs to whichever
                // session is current then, not when the action was created.
                EventQueue.addEvent$default(eventCourier.eventQueue, new Revenue(null, IdGenerator.generateId$default(IdGenerator.INSTANCE, 0, 1, null), eventCourier.sessionIdProvider.sessionId, eventCourier.sessionIdProvider.getSessionNumber(), TimeUtils.now(), DeliveryPolicy.WHENEVER, slug, amount, orderId, currency, eventCourier.applicationInfoHelper.getDeviceInfo().advertisingId, 1, null), false, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
