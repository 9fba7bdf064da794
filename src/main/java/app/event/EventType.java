package app.event;

/**
 * The kinds of events; each name is also the "type" label of the event's JSON.
 */
public enum EventType {
    SESSION_START,
    SESSION_STOP,
    CUSTOM,
    METRIX_MESSAGE,
    REVENUE
}
