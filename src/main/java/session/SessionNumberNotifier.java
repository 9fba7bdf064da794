/*
 * Deferred task that reports the current session number to a listener.
 */
package session;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.listener.SessionNumberListener;

public final class SessionNumberNotifier extends Lambda<Unit> implements Function0<Unit> {
    public final SessionNumberListener sessionNumberListener;
    public final SessionIdProvider sessionIdProvider;

    public SessionNumberNotifier(SessionNumberListener sessionNumberListener, SessionIdProvider sessionIdProvider) {
        super(0);
        this.sessionNumberListener = sessionNumberListener;
        this.sessionIdProvider = sessionIdProvider;
    }

    public final Unit invoke() {
        // The number is read from storage at run time, so it reflects any change made after the
        // task was created.
        this.sessionNumberListener.onSessionNumberChanged(this.sessionIdProvider.getSessionNumber());
        return Unit.INSTANCE;
    }
}
