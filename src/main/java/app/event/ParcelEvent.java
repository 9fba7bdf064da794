package app.event;

import app.utils.Timestamp;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base of the events in the form sent to the server. As with Event, the type comes from the
 * subclass and travels only as the JSON "type" label.
 */
public abstract class ParcelEvent {
    public final String id;
    public final String sessionId;
    public final int sessionNum;
    public final Timestamp timestamp;

    protected ParcelEvent(String id, String sessionId, int sessionNum, Timestamp timestamp) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.id = id;
        this.sessionId = sessionId;
        this.sessionNum = sessionNum;
        this.timestamp = timestamp;
    }

    public abstract EventType getType();
}
