package app.event;

/**
 * How urgently a queued event should be sent: at once, or whenever the next batch goes out.
 */
public enum DeliveryPolicy {
    IMMEDIATE,
    WHENEVER
}
