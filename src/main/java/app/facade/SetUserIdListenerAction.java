/*
 * Installs a user id listener on the component's UserIdManager. If a user id is already known, it
 * posts a NotifyUserIdAction to the IO executor so the listener gets it at once.
 */
package app.facade;

import app.component.MetrixComponent;
import app.runtime.ExecutorsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SetUserIdListenerAction extends Lambda implements Function0 {
    public final UserIdListener listener;

    public SetUserIdListenerAction(UserIdListener userIdListener) {
        super(0);
        this.listener = userIdListener;
    }

    @Override
    public Object invoke() {
        UserIdManager userIdManager;
        MetrixComponent component = ComponentLocator.getComponent(ComponentLocator.instance, "Setting userId listener failed");
        if (component != null && (userIdManager = component.getUserIdManager()) != null) {
            userIdManager.userIdListener = this.listener;
            // An empty user id sends no notification. A null listener is still stored, clearing
            // the earlier one, and the check below skips notifying it.
            if (userIdManager.getUserId().length() > 0) {
                UserIdListener userIdListener = userIdManager.userIdListener;
                if (userIdListener != null) {
                    ExecutorsKt.runOnIo(new NotifyUserIdAction(userIdListener, userIdManager));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
