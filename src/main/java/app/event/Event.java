package app.event;

import app.utils.Timestamp;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base of the events kept in the event queue. The type is fixed by the subclass (getType()) and is
 * not a field, so the JSON carries it only as the "type" label the polymorphic adapter writes.
 */
public abstract class Event {
    public final String id;
    public final String sessionId;
    public final int sessionNum;
    public final Timestamp time;
    public final DeliveryPolicy sendPriority;

    /**
     * The given type must be the one the subclass reports.
     */
    protected Event(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(sendPriority, "sendPriority");
        if (type != getType()) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " has type " + getType() + ", not " + type);
        }
        this.id = id;
        this.sessionId = sessionId;
        this.sessionNum = sessionNum;
        this.time = time;
        this.sendPriority = sendPriority;
    }

    public abstract EventType getType();
}
