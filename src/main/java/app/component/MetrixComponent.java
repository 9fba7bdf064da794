/*
 * Exposes the SDK's public services: events, attribution, deeplinks, sessions, user id, app,
 * network and location info, and referrers. Callers get it through
 * ComponentRegistry.getComponent(MetrixComponent.class).
 */
package app.component;

import app.event.EventCourier;
import app.facade.AttributionManager;
import app.facade.ReferrerDeeplinkResolver;
import app.facade.UserIdManager;
import app.referrer.DeviceInfo;
import app.utils.ApplicationInfoHelper;
import info.LocationProvider;
import info.NetworkInfoHelper;
import session.SessionIdProvider;

/**
 * The public-facing component the tracker calls and the stamps read.
 */
public interface MetrixComponent extends Component {
    EventCourier getEventCourier();

    AttributionManager getAttributionManager();

    ReferrerDeeplinkResolver getReferrerDeeplinkResolver();

    SessionIdProvider getSessionIdProvider();

    UserIdManager getUserIdManager();

    ApplicationInfoHelper getApplicationInfoHelper();

    NetworkInfoHelper getNetworkInfoHelper();

    LocationProvider getLocationProvider();

    /**
     * Returns DeviceInfo; getAll yields one record per store, each with getStore.
     */
    DeviceInfo getReferrerRetriever();
}
