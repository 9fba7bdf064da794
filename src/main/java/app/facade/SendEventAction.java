/*
 * Deferred action that passes an event name and its attribute map to the event courier's
 * sendEvent.
 */
package app.facade;

import java.util.Map;

import app.component.MetrixComponent;
import app.event.EventCourier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SendEventAction extends Lambda implements Function0 {
    public final String eventName;
    public final Map<String, String> attributes;

    public SendEventAction(String eventName, Map<String, String> attributes) {
        super(0);
        this.eventName = eventName;
        this.attributes = attributes;
    }

    @Override
    public Object invoke() {
        EventCourier eventCourier;
        MetrixComponent metrixComponent = ComponentLocator.getComponent(ComponentLocator.instance, "Unable to send new event");
        // A missing component or courier makes this a silent no-op, apart from the error
        // ComponentLocator may log, so the event is not sent.
        if (metrixComponent != null && (eventCourier = metrixComponent.getEventCourier()) != null) {
            eventCourier.sendEvent(this.eventName, this.attributes);
        }
        return Unit.INSTANCE;
    }
}
