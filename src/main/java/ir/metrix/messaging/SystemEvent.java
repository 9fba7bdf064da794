/*
 * Holds the name and key-value data of an event the SDK records about itself, on top of the common
 * fields Event keeps: type, id, session id and number, time and delivery policy. The constructor
 * rejects a null name or data. It copies data into a LinkedHashMap, so later changes to the
 * caller's map do not reach the event, while the map's iteration order is kept.
 */
package ir.metrix.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

import app.event.DeliveryPolicy;
import app.event.Event;
import app.event.EventType;
import app.utils.Timestamp;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * An event the SDK records about itself (such as a new push token), by name with its data.
 */
public final class SystemEvent extends Event {
    public final String name;
    public final Map<String, String> data;

    public SystemEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String name, Map<String, String> data) {
        super(type, id, sessionId, sessionNum, time, sendPriority);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(data, "data");
        this.name = name;
        this.data = new LinkedHashMap<>(data);
    }

    /**
     * Mask bit 0 set: the type defaults to METRIX_MESSAGE.
     */
    public SystemEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String name, Map<String, String> data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? EventType.METRIX_MESSAGE : type, id, sessionId, sessionNum, time, sendPriority, name, data);
    }

    @Override
    public EventType getType() {
        // Answers METRIX_MESSAGE whatever type the constructor passed on to Event.
        return EventType.METRIX_MESSAGE;
    }
}
