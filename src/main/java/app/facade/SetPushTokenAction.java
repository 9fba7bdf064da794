/*
 * Deferred action that passes a push token to the event courier's setPushToken. It does nothing
 * when the component or its courier is unavailable, apart from the error ComponentLocator may log.
 */
package app.facade;

import app.component.MetrixComponent;
import app.event.EventCourier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SetPushTokenAction extends Lambda implements Function0 {
    public final String token;

    public SetPushTokenAction(String token) {
        super(0);
        this.token = token;
    }

    @Override
    public Object invoke() {
        EventCourier eventCourier;
        MetrixComponent metrixComponent = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to set push token");
        if (metrixComponent != null && (eventCourier = metrixComponent.getEventCourier()) != null) {
            eventCourier.setPushToken(this.token);
        }
        return Unit.INSTANCE;
    }
}
