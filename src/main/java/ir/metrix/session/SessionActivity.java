package ir.metrix.session;

import app.utils.Timestamp;

import kotlin.jvm.internal.Intrinsics;

/**
 * One activity visit in a session: its simple name, when it was last started or resumed, when it
 * was first started, and the milliseconds spent in it so far. Stored and sent as JSON.
 */
public final class SessionActivity {
    public final String name;
    public Timestamp startTime;
    public final Timestamp originalStartTime;
    public long duration;

    public SessionActivity(String name, Timestamp startTime, Timestamp originalStartTime, long duration) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        Intrinsics.checkNotNullParameter(originalStartTime, "originalStartTime");
        this.name = name;
        this.startTime = startTime;
        this.originalStartTime = originalStartTime;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "SessionActivity(name=" + this.name + ", startTime=" + this.startTime + ", originalStartTime=" + this.originalStartTime + ", duration=" + this.duration + ')';
    }
}
