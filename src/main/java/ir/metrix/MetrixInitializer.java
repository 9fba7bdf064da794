/*
 * Builds the SDK's core pieces and wires them to the lifecycle flows in one initialize call. It
 * registers the component id, builds the location provider, gets the attribution manager and
 * session flow, and subscribes handlers to the launch, activity, pause and session-state flows.
 * Then it queues an attribution check and registers itself. The getters hand out objects that are
 * mostly held elsewhere; getLocationProvider returns the one built here.
 */
package ir.metrix;

import android.content.Context;

import app.component.ComponentHolder;
import app.component.MetrixComponent;
import app.config.MetrixConfig;
import app.event.EventCourier;
import app.event.EventCourierProvider;
import app.facade.ActivityLaunchHandler;
import app.facade.AttributionManager;
import app.facade.ComponentProvider;
import app.facade.MetrixCoreProvider;
import app.facade.ReferrerDeeplinkResolver;
import app.facade.UserIdManager;
import app.facade.UserIdManagerHolder;
import app.referrer.DeviceInfo;
import app.runtime.ComponentRegistry;
import app.runtime.LifecycleQueuesHolder;
import app.utils.ApplicationInfoHelper;
import info.LocationProvider;
import info.NetworkInfoHelper;
import kotlin.Unit;
import lifecycle.Lifecycle;
import reactive.FlowsKt;
import session.ActivityDurationErrorHandler;
import session.ActivityDurationUpdateHandler;
import session.ActivityResumeHandler;
import session.BooleanIdentityMapper;
import session.NotBooleanMapper;
import session.SessionEndDetectorCanceler;
import session.SessionEndDetectorScheduler;
import session.SessionFlow;
import session.SessionFlowProvider;
import session.SessionIdProvider;
import session.SessionIdProviderHolder;
import session.SessionResumeErrorHandler;

/**
 * Fourth start step: builds the attribution manager and the session flow through their providers,
 * subscribes the session handlers and the deeplink-launch handler to the activity flows, and asks
 * for attribution once the server config is in when it is not retrieved yet, and again after a
 * deeplink launch cleared it.
 */
public final class MetrixInitializer implements MetrixComponent {
    /**
     * Set only in initialize, so getLocationProvider returns null before that call.
     */
    private LocationProvider locationProvider;

    @Override
    public void initialize(Context context) {
        // The id is registered first; the component itself is registered only at the end.
        ComponentRegistry.instance.registerComponentId("Metrix", MetrixConfig.appId);
        locationProvider = new LocationProvider(context);
        AttributionManager attributionManager = ComponentProvider.INSTANCE.provideInstance();
        SessionFlow sessionFlow = SessionFlowProvider.INSTANCE.getSessionFlow();
        Lifecycle lifecycle = ComponentHolder.lifecycleComponent.getLifecycle();
        // Every subscription below uses this one tag array.
        String[] tags = {"Session"};
        ActivityLaunchHandler launchHandler = new ActivityLaunchHandler(attributionManager);
        FlowsKt.subscribe(lifecycle.getLaunchFlow(), tags, activity -> {
            // A deeplink launch that clears a retrieved attribution asks for it again.
            boolean wasRetrieved = isAttributionRetrieved(attributionManager);
            launchHandler.invoke(activity);
            if (wasRetrieved) {
                LifecycleQueuesHolder.queues.enqueueUiTask(() -> requestAttributionIfNeeded(attributionManager));
            }
            return Unit.INSTANCE;
        });
        // The activity and pause flows each get an error handler and a handler, both bound to the
        // same session flow.
        FlowsKt.subscribe(lifecycle.getActivityFlow(), tags, new SessionResumeErrorHandler(sessionFlow), new ActivityResumeHandler(sessionFlow));
        FlowsKt.subscribe(lifecycle.getPauseFlow(), tags, new ActivityDurationErrorHandler(sessionFlow), new ActivityDurationUpdateHandler(sessionFlow));
        // Two filtered views of the one session state subject each feed their own handler on the
        // session flow.
        FlowsKt.subscribe(sessionFlow.sessionStateSubject.filter(NotBooleanMapper.INSTANCE), tags, new SessionEndDetectorScheduler(sessionFlow));
        FlowsKt.subscribe(sessionFlow.sessionStateSubject.filter(BooleanIdentityMapper.INSTANCE), tags, new SessionEndDetectorCanceler(sessionFlow));
        // Queued after every subscription is in place; the task checks the flag again when it
        // runs, so it requests only if attribution is still not retrieved.
        LifecycleQueuesHolder.queues.enqueueUiTask(() -> requestAttributionIfNeeded(attributionManager));
        // Registered last, so the component becomes visible only once its subscriptions are set
        // up.
        ComponentRegistry.instance.registerComponent("Metrix", MetrixComponent.class, this);
    }

    private static boolean isAttributionRetrieved(AttributionManager attributionManager) {
        // Reads the delegated attributionRetrieved property through its delegate and the first
        // entry of the manager's delegated property list.
        return (Boolean) attributionManager.attributionRetrieved$delegate.getValue(attributionManager, AttributionManager.$$delegatedProperties[0]);
    }

    /**
     * Returns Unit so it fits the lambdas passed to enqueueUiTask.
     */
    private static Unit requestAttributionIfNeeded(AttributionManager attributionManager) {
        if (!isAttributionRetrieved(attributionManager)) {
            AttributionManager.requestAttribution(attributionManager);
        }
        return Unit.INSTANCE;
    }

    @Override
    public EventCourier getEventCourier() {
        return EventCourierProvider.INSTANCE.getEventCourier();
    }

    @Override
    public AttributionManager getAttributionManager() {
        return ComponentProvider.INSTANCE.provideInstance();
    }

    @Override
    public ReferrerDeeplinkResolver getReferrerDeeplinkResolver() {
        return MetrixCoreProvider.instance.getMetrixCore();
    }

    @Override
    public SessionIdProvider getSessionIdProvider() {
        return SessionIdProviderHolder.sessionIdProvider;
    }

    @Override
    public UserIdManager getUserIdManager() {
        return UserIdManagerHolder.INSTANCE.getUserIdManager();
    }

    @Override
    public ApplicationInfoHelper getApplicationInfoHelper() {
        return ComponentHolder.metrixInternalComponent.getApplicationInfoHelper();
    }

    @Override
    public NetworkInfoHelper getNetworkInfoHelper() {
        // Taken from the event courier rather than built here, so events and callers of this
        // getter share the courier's helper.
        return getEventCourier().networkInfoHelper;
    }

    @Override
    public LocationProvider getLocationProvider() {
        // Null until initialize has run.
        return locationProvider;
    }

    @Override
    public DeviceInfo getReferrerRetriever() {
        return ComponentHolder.referrerComponent.getReferrerRetriever();
    }
}
