/*
 * Turns public calls into queued events and kept settings. Custom events and push tokens become
 * events, each with a new id, the current session's id and number, the current time and WHENEVER
 * priority, appended to the shared EventQueue. User attributes and the tracker token only change
 * the shared UserConfiguration. The push token is kept in storage under "push_token".
 */
package app.event;

import java.util.LinkedHashMap;
import java.util.Map;

import app.facade.UserConfiguration;
import app.log.LoggerHolder;
import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;
import app.utils.ApplicationInfoHelper;
import app.utils.IdGenerator;
import app.utils.TimeUtils;
import info.NetworkInfoHelper;
import ir.metrix.messaging.CustomEvent;
import ir.metrix.messaging.SystemEvent;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import session.SessionIdProvider;

/**
 * Turns the app's calls into queued events and kept user settings: custom events, user
 * attributes, the push token and the tracker token.
 */
public final class EventCourier {
    public final EventQueue eventQueue;
    public final SessionIdProvider sessionIdProvider;
    public final ApplicationInfoHelper applicationInfoHelper;
    public final NetworkInfoHelper networkInfoHelper;
    /**
     * EventCourierProvider passes the configuration held by UserConfigHolder, so changes made here
     * are seen through that holder too.
     */
    public final UserConfiguration userConfiguration;
    /**
     * Stored under "push_token" with the default "", so reads before any set return "".
     */
    public final PropertyDelegate<String> pushToken$delegate;

    @SuppressWarnings("unchecked")
    public EventCourier(EventQueue eventQueue, SessionIdProvider sessionIdProvider, ApplicationInfoHelper applicationInfoHelper, NetworkInfoHelper networkInfoHelper, UserConfiguration userConfiguration, MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(eventQueue, "eventQueue");
        Intrinsics.checkNotNullParameter(sessionIdProvider, "sessionIdProvider");
        Intrinsics.checkNotNullParameter(applicationInfoHelper, "applicationInfoHelper");
        Intrinsics.checkNotNullParameter(networkInfoHelper, "networkInfoHelper");
        Intrinsics.checkNotNullParameter(userConfiguration, "userConfiguration");
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.eventQueue = eventQueue;
        this.sessionIdProvider = sessionIdProvider;
        this.applicationInfoHelper = applicationInfoHelper;
        this.networkInfoHelper = networkInfoHelper;
        this.userConfiguration = userConfiguration;
        this.pushToken$delegate = metrixStorage.storedString("push_token", "");
    }

    /**
     * Queues a CustomEvent in the current session; null attributes become an empty map.
     */
    public final void sendEvent(String name, Map<String, String> attributes) {
        Intrinsics.checkNotNullParameter(name, "name");
        // A null map becomes an empty map, so the event always carries an attribute map.
        Map<String, String> attrs = attributes != null ? attributes : new LinkedHashMap<>();
        LoggerHolder.logger.info("Event", "New custom event received", TuplesKt.to("Name", name), TuplesKt.to("Attributes", attrs));
        // The session id and number are read at call time, so the event belongs to whichever
        // session is current when it is tracked.
        CustomEvent event = new CustomEvent(null, IdGenerator.generateId$default(IdGenerator.INSTANCE, 0, 1, null), this.sessionIdProvider.sessionId, this.sessionIdProvider.getSessionNumber(), TimeUtils.now(), DeliveryPolicy.WHENEVER, name, attrs, 1, null);
        // Mask 2 selects the default for log, true, so the queue writes a debug line with the new
        // size.
        EventQueue.addEvent$default(this.eventQueue, event, false, 2);
    }

    /**
     * Adds the attributes to the user's attributes, replacing values of the same keys.
     */
    public final void addUserAttributes(Map<String, String> attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        // putAll replaces existing keys: {plan=gold} followed by {plan=silver} leaves plan=silver,
        // and other keys stay.
        this.userConfiguration.userAttributes.putAll(attributes);
        LoggerHolder.logger.info("Event", "User attributes added", TuplesKt.to("Attributes", this.userConfiguration.userAttributes));
    }

    /**
     * Stores the push token and queues a SystemEvent "push_token" carrying it.
     */
    public final void setPushToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The token is stored before the event is queued, so getPushToken returns it even if
        // building the event throws.
        this.pushToken$delegate.set(token);
        SystemEvent event = new SystemEvent(null, IdGenerator.generateId$default(IdGenerator.INSTANCE, 0, 1, null), this.sessionIdProvider.sessionId, this.sessionIdProvider.getSessionNumber(), TimeUtils.now(), DeliveryPolicy.WHENEVER, "push_token", MapsKt.mapOf(TuplesKt.to("token", token)), 1, null);
        EventQueue.addEvent$default(this.eventQueue, event, false, 2);
        LoggerHolder.logger.info("Event", "Push token set", TuplesKt.to("Token", token));
    }

    /**
     * The stored push token, "" when none was set.
     */
    public final String getPushToken() {
        return this.pushToken$delegate.get();
    }

    /**
     * Replaces the tracker token kept in the user configuration.
     */
    public final void setMetrixToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // Only the field is replaced; no event is queued for a tracker token.
        this.userConfiguration.trackerToken = token;
        LoggerHolder.logger.info("Event", "Tracker token set", TuplesKt.to("Token", token));
    }
}
