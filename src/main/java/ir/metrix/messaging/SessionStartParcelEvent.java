/*
 * Holds the network type of a session start alongside the shared parcel fields; its type is fixed
 * to SESSION_START.
 */
package ir.metrix.messaging;

import app.event.EventType;
import app.event.ParcelEvent;
import app.utils.Timestamp;

/**
 * A session start as sent to the server.
 */
public final class SessionStartParcelEvent extends ParcelEvent {
    /**
     * Not null-checked, so it may be null.
     */
    public final String networkType;

    public SessionStartParcelEvent(String id, String sessionId, int sessionNum, Timestamp timestamp, String networkType) {
        super(id, sessionId, sessionNum, timestamp);
        this.networkType = networkType;
    }

    @Override
    public EventType getType() {
        return EventType.SESSION_START;
    }
}
