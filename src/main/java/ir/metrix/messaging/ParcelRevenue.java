/*
 * Holds a revenue's name, amount, currency and order id alongside the shared parcel fields; its
 * type is fixed to REVENUE.
 */
package ir.metrix.messaging;

import app.event.EventType;
import app.event.ParcelEvent;
import app.model.Currency;
import app.utils.Timestamp;
import kotlin.jvm.internal.Intrinsics;

/**
 * A revenue as sent to the server: slug (name), amount, currency and optional order id.
 */
public final class ParcelRevenue extends ParcelEvent {
    public final String name;
    /**
     * Stored as given, with no range check, so a zero or negative amount passes through.
     */
    public final double revenue;
    public final Currency currency;
    /**
     * May be null; unlike name and currency, it is not checked.
     */
    public final String orderId;

    public ParcelRevenue(String id, String sessionId, int sessionNum, Timestamp timestamp, String name, double revenue, Currency currency, String orderId) {
        super(id, sessionId, sessionNum, timestamp);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(currency, "currency");
        this.name = name;
        this.revenue = revenue;
        this.currency = currency;
        this.orderId = orderId;
    }

    @Override
    public EventType getType() {
        return EventType.REVENUE;
    }
}
