package sentry;

import app.facade.UserIdManagerHolder;
import app.utils.UserIdInfo;

/**
 * Gives the user id that crash reports carry, read from the user id manager.
 */
public final class UserIdProvider {

    /**
     * The current user id, or null when none is set.
     */
    public final UserIdInfo getUserIdInfo() {
        String userId = UserIdManagerHolder.INSTANCE.getUserIdManager().getUserId();
        if (userId == null || userId.length() == 0) {
            return null;
        }
        return new UserIdInfo(userId);
    }
}
