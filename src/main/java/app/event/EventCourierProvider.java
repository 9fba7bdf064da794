/*
 * Builds the single EventCourier lazily from the internal component. Before building, it fills the
 * session id provider and user configuration holders only when they are empty, so the courier
 * shares them with other users. Calls are synchronized, so concurrent first calls get the same
 * instance.
 */
package app.event;

import android.content.Context;

import app.component.ComponentHolder;
import app.core.InternalComponent;
import app.facade.UserConfigHolder;
import app.facade.UserConfiguration;
import app.runtime.MetrixStorage;
import info.NetworkInfoHelper;
import kotlin.jvm.internal.Intrinsics;
import session.SessionIdProvider;
import session.SessionIdProviderHolder;

/**
 * Lazily builds the single EventCourier from the internal component, filling the empty session id
 * provider and user configuration slots first so they are shared.
 */
public final class EventCourierProvider {
    public static final EventCourierProvider INSTANCE = new EventCourierProvider();
    /**
     * The cached courier; once set it is returned as is and never rebuilt.
     */
    public static EventCourier eventCourier;

    /**
     * ComponentHolder.metrixInternalComponent must be set, or this throws an
     * uninitialized-property exception.
     */
    public synchronized EventCourier getEventCourier() {
        if (eventCourier == null) {
            InternalComponent internalComponent = ComponentHolder.metrixInternalComponent;
            // Throws through the Kotlin helper when the start step has not yet assigned the
            // internal component.
            if (internalComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("metrixInternalComponent");
            }
            MetrixStorage metrixStorage = internalComponent.getMetrixStorage();
            Context context = internalComponent.getContext();
            // A provider already placed in the holder is reused, so session state is not split
            // between two instances.
            if (SessionIdProviderHolder.sessionIdProvider == null) {
                SessionIdProviderHolder.sessionIdProvider = new SessionIdProvider(metrixStorage);
            }
            if (UserConfigHolder.userConfiguration == null) {
                UserConfigHolder.userConfiguration = new UserConfiguration();
            }
            UserConfiguration userConfiguration = UserConfigHolder.userConfiguration;
            // The queue and network helper are created here, and only once, since the result is
            // cached.
            eventCourier = new EventCourier(new EventQueue(metrixStorage), SessionIdProviderHolder.sessionIdProvider, internalComponent.getApplicationInfoHelper(), new NetworkInfoHelper(context), userConfiguration, metrixStorage);
        }
        return eventCourier;
    }
}
