/*
 * Persists the end time of the last session in storage and reads and writes it through a property
 * delegate.
 */
package session;

import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;

import app.utils.Timestamp;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.concurrent.TimeUnit;

public final class LastSessionHolder {
    /**
     * Reflective property reference passed to the delegate's get and set calls as the property
     * being accessed.
     */
    public static final KProperty<?>[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(LastSessionHolder.class, "lastSessionEndTime", "getLastSessionEndTime()Lir/metrix/internal/utils/common/Time;", 0))};
    public final PropertyDelegate lastSessionEndTime$delegate;

    public LastSessionHolder(MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        // Until a value is stored, reads return a zero-millisecond timestamp.
        this.lastSessionEndTime$delegate = metrixStorage.getObject("last_session_end_time", new Timestamp(0, TimeUnit.MILLISECONDS), Timestamp.class);
    }
}
