/*
 * Deferred task that tells a listener the current session id.
 */
package session;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.listener.SessionIdListener;

public final class SessionIdNotifier extends Lambda<Unit> implements Function0<Unit> {
    public final SessionIdListener sessionIdListener;
    public final SessionIdProvider sessionIdProvider;

    public SessionIdNotifier(SessionIdListener sessionIdListener, SessionIdProvider sessionIdProvider) {
        super(0);
        this.sessionIdListener = sessionIdListener;
        this.sessionIdProvider = sessionIdProvider;
    }

    public final Unit invoke() {
        // Reads sessionId when it runs, not when it is created, so the listener sees any id change
        // made before the task runs.
        this.sessionIdListener.onSessionIdChanged(this.sessionIdProvider.sessionId);
        return Unit.INSTANCE;
    }
}
