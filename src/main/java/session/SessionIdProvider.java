/*
 * Holds the current session id in memory and the session number in storage, plus optional
 * listeners for changes.
 */
package session;

import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.listener.SessionIdListener;
import app.listener.SessionNumberListener;

public final class SessionIdProvider {
    public static final KProperty<?>[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(SessionIdProvider.class, "sessionNumber", "getSessionNumber()I", 0))};
    /**
     * True on every new instance; startOrResumeActivity clears it after assigning an id and
     * number.
     */
    public boolean firstSession = true;
    public SessionIdListener sessionIdListener;
    /**
     * Empty until the first session starts on this instance.
     */
    public String sessionId = "";
    public SessionNumberListener sessionNumberListener;
    public final PropertyDelegate sessionNumberStorage$delegate;

    public SessionIdProvider(MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        // The stored number defaults to -1 when nothing is saved.
        this.sessionNumberStorage$delegate = metrixStorage.getInt("user_session_number", -1);
    }

    public final boolean isSessionNotStarted() {
        // -1 and 0 both count as not started; 1 and above do not.
        if (getSessionNumber() <= 0) {
            return true;
        }
        return false;
    }

    public final int getSessionNumber() {
        return ((Number) this.sessionNumberStorage$delegate.getValue(this, $$delegatedProperties[0])).intValue();
    }
}
