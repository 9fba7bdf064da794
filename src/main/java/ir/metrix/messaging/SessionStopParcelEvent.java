package ir.metrix.messaging;

import java.util.ArrayList;
import java.util.List;

import app.event.EventType;
import app.event.ParcelEvent;
import app.utils.Timestamp;
import kotlin.jvm.internal.Intrinsics;

/**
 * A session end as sent to the server: the names of the session's activities in order and the
 * session's duration in milliseconds.
 */
public final class SessionStopParcelEvent extends ParcelEvent {
    public final List<String> screenFlow;
    public final long duration;

    public SessionStopParcelEvent(String id, String sessionId, int sessionNum, Timestamp timestamp, List<String> screenFlow, long duration) {
        super(id, sessionId, sessionNum, timestamp);
        Intrinsics.checkNotNullParameter(screenFlow, "screenFlow");
        this.screenFlow = new ArrayList<>(screenFlow);
        this.duration = duration;
    }

    @Override
    public EventType getType() {
        return EventType.SESSION_STOP;
    }
}
