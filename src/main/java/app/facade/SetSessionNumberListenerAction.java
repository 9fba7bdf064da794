/*
 * Installs a session number listener on the component's SessionIdProvider. Outside the first
 * session, it posts a SessionNumberNotifier to the IO executor so the listener gets the current
 * number right away.
 */
package app.facade;

import app.component.MetrixComponent;
import app.listener.SessionNumberListener;
import app.runtime.ExecutorsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import session.SessionIdProvider;
import session.SessionNumberNotifier;

public final class SetSessionNumberListenerAction extends Lambda implements Function0 {
    public final SessionNumberListener listener;

    public SetSessionNumberListenerAction(SessionNumberListener sessionNumberListener) {
        super(0);
        this.listener = sessionNumberListener;
    }

    @Override
    public Object invoke() {
        SessionIdProvider sessionIdProvider;
        MetrixComponent component = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to set session number listener");
        if (component != null && (sessionIdProvider = component.getSessionIdProvider()) != null) {
            sessionIdProvider.sessionNumberListener = listener;
            // During the first session no immediate call is made. A null listener is still stored,
            // which clears any earlier one.
            if (!sessionIdProvider.firstSession && listener != null) {
                ExecutorsKt.runOnIo(new SessionNumberNotifier(listener, sessionIdProvider));
            }
        }
        return Unit.INSTANCE;
    }
}
