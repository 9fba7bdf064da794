/*
 * Stores a session-id listener on the component's SessionIdProvider. When the provider's
 * firstSession flag is false, it also queues an immediate SessionIdNotifier for that listener on
 * the IO executor.
 */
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
        // getComponent is given the message for the failure case. A null result means no listener
        // is stored.
        MetrixComponent component = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to set session id listener");
        if (component != null) {
            SessionIdProvider sessionIdProvider = component.getSessionIdProvider();
            if (sessionIdProvider != null) {
                sessionIdProvider.sessionIdListener = listener;
                // The immediate notification is skipped while firstSession is true, but the
                // listener stays stored either way.
                if (!sessionIdProvider.firstSession && listener != null) {
                    ExecutorsKt.runOnIo(new SessionIdNotifier(listener, sessionIdProvider));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
