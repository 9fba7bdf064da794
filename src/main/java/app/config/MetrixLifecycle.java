package app.config;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import reactive.Subject;

/**
 * SDK-wide signals; userIdChanged is triggered each time a new user id is stored.
 */
public final class MetrixLifecycle {
    public final Context context;
    public final Signal userIdChanged = new Signal();

    public MetrixLifecycle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * A flow of Unit values, one per trigger.
     */
    public static final class Signal extends Subject<Unit> {
        public void trigger() {
            publish(Unit.INSTANCE);
        }
    }
}
