/*
 * Deferred notification that gives the listener the user id read from UserIdManager at run time,
 * not at construction; SetUserIdListenerAction posts it to the IO executor.
 */
package app.facade;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class NotifyUserIdAction extends Lambda implements Function0 {
    public final UserIdListener userIdListener;
    public final UserIdManager userIdManager;

    public NotifyUserIdAction(UserIdListener userIdListener, UserIdManager userIdManager) {
        super(0);
        this.userIdListener = userIdListener;
        this.userIdManager = userIdManager;
    }

    @Override
    public Object invoke() {
        this.userIdListener.onUserIdChanged(this.userIdManager.getUserId());
        return Unit.INSTANCE;
    }
}
