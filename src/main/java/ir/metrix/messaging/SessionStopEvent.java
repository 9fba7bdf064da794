package ir.metrix.messaging;

import java.util.ArrayList;
import java.util.List;

import app.event.DeliveryPolicy;
import app.event.Event;
import app.event.EventType;
import app.utils.Timestamp;
import ir.metrix.session.SessionActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Queued when a session ends; carries the session's activities and its total duration in
 * milliseconds.
 */
public final class SessionStopEvent extends Event {
    public final List<SessionActivity> flow;
    public final long duration;

    public SessionStopEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, List<SessionActivity> flow, long duration) {
        super(type, id, sessionId, sessionNum, time, sendPriority);
        Intrinsics.checkNotNullParameter(flow, "flow");
        // A copy, so resetting the session's activity list leaves the event intact.
        this.flow = new ArrayList<>(flow);
        this.duration = duration;
    }

    /**
     * Mask bit 0 set: the type defaults to SESSION_STOP.
     */
    public SessionStopEvent(EventType type, String id, String sessionId, int sessionNum, Timestamp time, DeliveryPolicy sendPriority, List<SessionActivity> flow, long duration, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? EventType.SESSION_STOP : type, id, sessionId, sessionNum, time, sendPriority, flow, duration);
    }

    @Override
    public EventType getType() {
        return EventType.SESSION_STOP;
    }
}
