package ir.metrix.internal;

import app.utils.Timestamp;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
 * Moshi adapter object that writes a Timestamp as its milliseconds and reads milliseconds back.
 */
public final class DateAdapter {
    @ToJson
    public final long toJson(Timestamp timestamp) {
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        return timestamp.toMillis();
    }

    @FromJson
    public final Timestamp fromJson(long millis) {
        return new Timestamp(millis, TimeUnit.MILLISECONDS);
    }
}
