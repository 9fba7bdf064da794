/*
 * Deferred action that forwards a map of user attributes to the registered component's event
 * courier. When the component or its courier is absent, nothing happens beyond the error
 * ComponentLocator may log, so the attributes are dropped.
 */
package app.facade;

import java.util.Map;

import app.component.MetrixComponent;
import app.event.EventCourier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AddUserAttributesAction extends Lambda implements Function0 {
    public final Map<String, String> attributes;

    public AddUserAttributesAction(Map<String, String> attributes) {
        super(0);
        this.attributes = attributes;
    }

    @Override
    public Object invoke() {
        EventCourier eventCourier;
        MetrixComponent metrixComponent = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to add user attributes");
        if (metrixComponent != null && (eventCourier = metrixComponent.getEventCourier()) != null) {
            eventCourier.addUserAttributes(this.attributes);
        }
        return Unit.INSTANCE;
    }
}
