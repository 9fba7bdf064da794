package app.facade;

import app.listener.SessionIdListener;
import kotlin.Unit;
import app.component.MetrixComponent;
import session.SessionIdNotifier;
import session.SessionIdProvider;
import app.runtime.ExecutorsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionIdListenerAction extends Lambda implements Function0 {
    public final SessionIdListener listener;

    public SessionIdListenerAction(SessionIdListener sessionIdListener) {
        super(0);
        this.listener = sessionIdListener;
    }

    @Override
    public Object invoke() {
        SessionIdNotifier sessionIdNotifier;
        // Returns null when the component is unavailable; the listener is then dropped.
        MetrixComponent component = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to set session id listener");
        if (component != null) {
            SessionIdProvider sessionIdProvider = component.getSessionIdProvider();
            if (sessionIdProvider != null) {
                SessionIdListener sessionIdListener = this.listener;
                // Stored even when null, which clears any earlier listener.
                sessionIdProvider.sessionIdListener = sessionIdListener;
                // The current id is sent at once only after the first session, when one already
                // exists.
                if (!sessionIdProvider.firstSession && sessionIdListener != null) {
                    sessionIdNotifier = new SessionIdNotifier(sessionIdListener, sessionIdProvider);
                    ExecutorsKt.runOnIo(sessionIdNotifier);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
