/*
 * Carries a system event's name and data together with the id, session id, session number and
 * timestamp that ParcelEvent keeps. The data is copied into a LinkedHashMap, which keeps its order
 * and separates it from the caller's map, and getType always answers METRIX_MESSAGE.
 */
package ir.metrix.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

import app.event.EventType;
import app.event.ParcelEvent;
import app.utils.Timestamp;
import kotlin.jvm.internal.Intrinsics;

/**
 * An SDK system event as sent to the server: its name and data.
 */
public final class SystemParcelEvent extends ParcelEvent {
    public final String name;
    public final Map<String, String> data;

    public SystemParcelEvent(String id, String sessionId, int sessionNum, Timestamp timestamp, String name, Map<String, String> data) {
        super(id, sessionId, sessionNum, timestamp);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(data, "data");
        this.name = name;
        this.data = new LinkedHashMap<>(data);
    }

    @Override
    public EventType getType() {
        return EventType.METRIX_MESSAGE;
    }
}
