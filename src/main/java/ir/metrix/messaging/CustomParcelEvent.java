/*
 * Holds a custom event's name and attributes alongside the shared parcel fields; its type is fixed
 * to CUSTOM.
 */
package ir.metrix.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

import app.event.EventType;
import app.event.ParcelEvent;
import app.utils.Timestamp;
import kotlin.jvm.internal.Intrinsics;

/**
 * A custom event as sent to the server: its name and attributes.
 */
public final class CustomParcelEvent extends ParcelEvent {
    public final String name;
    public final Map<String, String> attributes;

    public CustomParcelEvent(String id, String sessionId, int sessionNum, Timestamp timestamp, String name, Map<String, String> attributes) {
        super(id, sessionId, sessionNum, timestamp);
        Intrinsics.checkNotNullParameter(name, "name");
        // A null name or attributes map throws here, after the superclass constructor has run.
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.name = name;
        // A copy in the caller's order, so later edits to the passed map do not change what is
        // sent.
        this.attributes = new LinkedHashMap<>(attributes);
    }

    @Override
    public EventType getType() {
        return EventType.CUSTOM;
    }
}
