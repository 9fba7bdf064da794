package app.utils;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
 * An amount of time in a given unit, used both for points in time (since the epoch) and for
 * durations. Arithmetic and comparison work in milliseconds.
 */
public final class Timestamp {
    public final long time;
    public final TimeUnit unit;

    public Timestamp(long time, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.time = time;
        this.unit = unit;
    }

    public final long toMillis() {
        return this.unit.toMillis(this.time);
    }

    /**
     * Difference of the two, in milliseconds.
     */
    public final Timestamp minus(Timestamp other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return new Timestamp(toMillis() - other.toMillis(), TimeUnit.MILLISECONDS);
    }

    /**
     * Negative, zero or positive as this is shorter than, equal to or longer than other.
     */
    public final int compareWith(Timestamp other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Long.compare(toMillis(), other.toMillis());
    }

    @Override
    public String toString() {
        return String.valueOf(toMillis());
    }
}
