package app.utils;

import java.util.concurrent.TimeUnit;

/**
 * Builds Timestamps: the current time and durations in the usual units.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static final Timestamp now() {
        return new Timestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public static final Timestamp millis(long millis) {
        return new Timestamp(millis, TimeUnit.MILLISECONDS);
    }

    public static final Timestamp seconds(long seconds) {
        return new Timestamp(seconds, TimeUnit.SECONDS);
    }

    public static final Timestamp minutes(long minutes) {
        return new Timestamp(minutes, TimeUnit.MINUTES);
    }

    public static final Timestamp hours(long hours) {
        return new Timestamp(hours, TimeUnit.HOURS);
    }

    /**
     * Exponential backoff: baseSeconds * 2^(retryCount - 1) seconds, so the first retry waits
     * baseSeconds.
     */
    public static final Timestamp getBackoffTimestamp(int baseSeconds, int retryCount) {
        return seconds((long) (baseSeconds * Math.pow(2.0, retryCount - 1)));
    }
}
