/*
 * Keeps the user id in storage under "metrix_user_id". On each non-null update it stores the id,
 * fires the lifecycle's userIdChanged trigger and queues a NotifyUserIdAction for the registered
 * UserIdListener on the IO executor.
 */
package app.facade;

import kotlin.reflect.KProperty;
import app.log.LoggerHolder;
import kotlin.TuplesKt;
import app.config.LegacySupport;
import app.config.MetrixLifecycle;
import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;
import app.runtime.ExecutorsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class UserIdManager {
    /**
     * properties[0] is the KProperty passed to the delegate on every read and write.
     */
    public static final KProperty<?>[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(UserIdManager.class, "userId", "getUserId()Ljava/lang/String;", 0))};
    public final MetrixLifecycle metrixLifecycle;
    public final LegacySupport legacySupport;
    public final PropertyDelegate userIdDelegate;
    public UserIdListener userIdListener;

    public UserIdManager(MetrixLifecycle metrixLifecycle, LegacySupport legacySupport, MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixLifecycle, "metrixLifecycle");
        Intrinsics.checkNotNullParameter(legacySupport, "legacySupport");
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.metrixLifecycle = metrixLifecycle;
        this.legacySupport = legacySupport;
        // Reads return the stored default until setUserId stores a value.
        this.userIdDelegate = metrixStorage.storedString("metrix_user_id", "");
    }

    public final String getUserId() {
        return (String) userIdDelegate.getValue(this, properties[0]);
    }

    public final void setUserId(String userId) {
        // A null id is ignored. Nothing compares the new id with the stored one, so repeating an
        // id still stores it, fires the trigger and notifies.
        if (userId != null) {
            LoggerHolder.logger.debug("Event", "Updating userId", TuplesKt.to("New id", userId));
            userIdDelegate.setValue(this, properties[0], userId);
            metrixLifecycle.userIdChanged.trigger();
            // Copied to a local so the null check and the queued action use the same listener.
            UserIdListener userIdListener = this.userIdListener;
            if (userIdListener != null) {
                ExecutorsKt.runOnIo(new NotifyUserIdAction(userIdListener, this));
            }
        }
    }
}
