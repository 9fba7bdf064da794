package app.event;

import java.util.List;

import app.log.LoggerHolder;
import app.runtime.MetrixStorage;
import app.runtime.ResettableList;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The events waiting to be sent, kept in storage under "events" as JSON through the polymorphic
 * Event adapter, so they come back as their own subclasses after a restart.
 */
public final class EventQueue {
    public final ResettableList<Event> events;

    public EventQueue(MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.events = MetrixStorage.getList$default(metrixStorage, "events", Event.class, null, 4, null);
    }

    /**
     * Appends the event to the persisted queue.
     *
     * @param log whether to write a log line about the queued event (default true)
     */
    public final synchronized void addEvent(Event event, boolean log) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.events.add(event);
        if (log) {
            LoggerHolder.logger.debug("Event", "New event queued", TuplesKt.to("Type", event.getType()), TuplesKt.to("Id", event.id), TuplesKt.to("Queue Size", this.events.size()));
        }
    }

    /**
     * Mask bit 1 set: log takes its default, true.
     */
    public static void addEvent$default(EventQueue eventQueue, Event event, boolean log, int mask) {
        Intrinsics.checkNotNullParameter(eventQueue, "eventQueue");
        if ((mask & 2) != 0) {
            log = true;
        }
        eventQueue.addEvent(event, log);
    }

    /**
     * A snapshot of the queued events, oldest first.
     */
    public final synchronized List<Event> getEvents() {
        return CollectionsKt.toList(this.events);
    }
}
