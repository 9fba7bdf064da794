/*
 * Holds a named custom event and its attributes on top of the shared event fields. It reports its
 * type as CUSTOM whatever type the constructor received.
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
 * An event the app tracks by name, with its attributes.
 */
public final class CustomEvent extends Event {
    public final String name;
    public final Map<String, String> attributes;

    public CustomEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String name, Map<String, String> attributes) {
        super(type, id, sessionId, sessionNum, time, sendPriority);
        // A null name or attributes map throws here. The superclass constructor has already run by
        // then, but no field of this class has been set.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.name = name;
        // A LinkedHashMap copy keeps the iteration order of the caller's map, and later edits to
        // that map do not reach the event.
        this.attributes = new LinkedHashMap<>(attributes);
    }

    /**
     * Mask bit 0 set: the type defaults to CUSTOM.
     */
    public CustomEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, String name, Map<String, String> attributes, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 turns any type into CUSTOM, and mask 0 passes type unchanged. Either
        // way the type only reaches the superclass, because getType ignores it.
        this((mask & 1) != 0 ? EventType.CUSTOM : type, id, sessionId, sessionNum, time, sendPriority, name, attributes);
    }

    /**
     * Returns CUSTOM even when a different type was passed to the superclass.
     */
    @Override
    public EventType getType() {
        return EventType.CUSTOM;
    }
}
