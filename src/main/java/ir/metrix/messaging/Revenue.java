/*
 * Holds a tracked revenue on top of the shared event fields. getType answers REVENUE whatever type
 * was handed to the constructor. Only name and currency are required; the amount, order id and
 * advertising id are stored as passed.
 */
package ir.metrix.messaging;

import app.event.DeliveryPolicy;
import app.event.Event;
import app.event.EventType;
import app.model.Currency;
import app.utils.Timestamp;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A revenue the app tracks: its slug (name), amount, currency, optional order id and the device's
 * advertising id when it is collected.
 */
public final class Revenue extends Event {
    public final String name;
    public final double revenue;
    /**
     * orderId and advertisingId are not null-checked, so either may be null.
     */
    public final String orderId;
    public final Currency currency;
    public final String advertisingId;

    public Revenue(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String name, double revenue, String orderId, Currency currency, String advertisingId) {
        super(type, id, sessionId, sessionNum, time, sendPriority);
        // A null name or currency throws after the superclass constructor has run but before any
        // field here is set.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(currency, "currency");
        this.name = name;
        this.revenue = revenue;
        this.orderId = orderId;
        this.currency = currency;
        this.advertisingId = advertisingId;
    }

    /**
     * Mask bit 0 set: the type defaults to REVENUE.
     */
    public Revenue(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String name, double revenue, String orderId, Currency currency, String advertisingId, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 with a null type still hands REVENUE to the superclass, while mask 0
        // passes the given type through.
        this((mask & 1) != 0 ? EventType.REVENUE : type, id, sessionId, sessionNum, time, sendPriority, name, revenue, orderId, currency, advertisingId);
    }

    /**
     * Constant, so the type stored in the superclass never changes what this returns.
     */
    @Override
    public EventType getType() {
        return EventType.REVENUE;
    }
}
