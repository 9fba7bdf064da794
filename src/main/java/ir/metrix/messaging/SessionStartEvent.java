package ir.metrix.messaging;

import app.event.DeliveryPolicy;
import app.event.Event;
import app.event.EventType;
import app.utils.Timestamp;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Queued when a new session starts; carries the network type at that moment.
 */
public final class SessionStartEvent extends Event {
    public final String networkType;

    public SessionStartEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String networkType) {
        super(type, id, sessionId, sessionNum, time, sendPriority);
        this.networkType = networkType;
    }

    /**
     * Mask bit 0 set: the type defaults to SESSION_START.
     */
    public SessionStartEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String networkType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? EventType.SESSION_START : type, id, sessionId, sessionNum, time, sendPriority, networkType);
    }

    @Override
    public EventType getType() {
        return EventType.SESSION_START;
    }
}
