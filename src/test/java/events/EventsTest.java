/*
 * Drives the public MetrixTracker calls on a started SDK and reads the results from the
 * EventCourier held by MetrixComponent. The first test checks the order, fields and defaults of
 * queued events, plus the stored user attributes and push token. The second fills the queue,
 * restarts via freshProcess, and checks that each event is read back from the events entry of the
 * metrix_storage preferences as the same subclass with equal fields. The third checks that calls
 * made before start() are logged under the Metrix tag and dropped.
 */
package events;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.component.MetrixComponent;
import app.event.DeliveryPolicy;
import app.event.Event;
import app.event.EventCourier;
import app.facade.MetrixTracker;
import app.model.Currency;
import app.runtime.ComponentRegistry;
import ir.metrix.messaging.CustomEvent;
import ir.metrix.messaging.Revenue;
import ir.metrix.messaging.SessionStartEvent;
import ir.metrix.messaging.SessionStopEvent;
import ir.metrix.messaging.SystemEvent;
import standin.Host;
import testing.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Custom events, revenue, user attributes, push token, and the persisted event queue.
 */
public class EventsTest extends SdkTestCase {
    /**
     * Resets the advertising id to null after each test, so a value set by one test does not reach
     * revenue events in the next.
     */
    @After
    public void noAdvertisingId() {
        AdvertisingIdClient.setAdvertisingIdInfo(null, false);
    }

    @Test
    public void trackerCallsQueueEventsAndKeepUserSettings() throws Exception {
        AdvertisingIdClient.setAdvertisingIdInfo("ad-1", false);
        start();
        Robolectric.buildActivity(Activity.class).setup();
        Host.settle();
        // This is the lower bound for the event timestamps checked below; the upper bound is taken
        // at the check itself.
        long before = System.currentTimeMillis();
        MetrixTracker.trackEvent("signup");
        MetrixTracker.trackEventWithAttributes("purchase", Map.of("item", "book"));
        MetrixTracker.trackRevenue("r1", 1000.0);
        MetrixTracker.trackRevenueWithOrderId("r2", 2.5, "o2");
        MetrixTracker.trackRevenueWithCurrency("r3", 3.0, Currency.USD);
        MetrixTracker.trackRevenueFull("r4", 4.0, Currency.EUR, "o4");
        // The second call merges into the first rather than replacing it: a is overwritten and b
        // kept, giving {a=3, b=2}.
        MetrixTracker.setUserAttributes(Map.of("a", "1", "b", "2"));
        MetrixTracker.setUserAttributes(Map.of("a", "3"));
        MetrixTracker.setReferrerToken("push-1");
        Host.settle();
        EventCourier courier = courier();
        List<Event> events = courier.eventQueue.getEvents();
        // Eight events: the session start from the activity, two custom events, four revenues and
        // one push token event; setting user attributes queues nothing.
        assertEquals(8, events.size());
        assertTrue(events.get(0) instanceof SessionStartEvent);
        CustomEvent signup = (CustomEvent) events.get(1);
        CustomEvent purchase = (CustomEvent) events.get(2);
        assertEquals("signup", signup.name);
        assertEquals(Collections.emptyMap(), signup.attributes);
        assertEquals("purchase", purchase.name);
        assertEquals(Map.of("item", "book"), purchase.attributes);
        assertFalse(signup.sessionId.isEmpty());
        assertEquals(courier.sessionIdProvider.sessionId, signup.sessionId);
        assertEquals(courier.sessionIdProvider.getSessionNumber(), signup.sessionNum);
        assertNotEquals(signup.id, purchase.id);
        assertTrue(signup.time.toMillis() >= before && signup.time.toMillis() <= System.currentTimeMillis());
        // A revenue given no currency defaults to IRR, and one given no order id keeps it null.
        assertRevenue(events.get(3), "r1", 1000.0, Currency.IRR, null);
        assertRevenue(events.get(4), "r2", 2.5, Currency.IRR, "o2");
        assertRevenue(events.get(5), "r3", 3.0, Currency.USD, null);
        assertRevenue(events.get(6), "r4", 4.0, Currency.EUR, "o4");
        // The advertising id set before start() is attached to revenue events.
        assertEquals("ad-1", ((Revenue) events.get(3)).advertisingId);
        assertEquals(Map.of("a", "3", "b", "2"), courier.userConfiguration.userAttributes);
        assertEquals("push-1", courier.getPushToken());
        SystemEvent push = (SystemEvent) events.get(7);
        assertEquals("push_token", push.name);
        assertEquals(Map.of("token", "push-1"), push.data);
    }

    @Test
    public void queuedEventsComeBackAsTheirSubclassesAfterARestart() throws Exception {
        // The third argument is the session end delay, 100 ms here, so the pause below soon ends
        // the session and queues a stop event.
        backend.setConfig(60_000, null, 100);
        start();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        Host.settle();
        activity.pause();
        Host.settle();
        // Polls for up to 5 s until the start and stop events are queued; if the stop never
        // arrives, the loop just ends and the size check after the restart fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (courier().eventQueue.getEvents().size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        MetrixTracker.trackEventWithAttributes("e", Map.of("k", "v"));
        MetrixTracker.trackRevenueFull("r", 5.0, Currency.USD, "o");
        MetrixTracker.setReferrerToken("t");
        Host.settle();
        // Snapshot taken before the restart; indices 0 to 4 hold the start, stop, custom, revenue
        // and push token events.
        List<Event> queued = courier().eventQueue.getEvents();

        stopBackend();
        // freshProcess discards in-memory state, so the second start() has to rebuild the queue
        // from what was persisted.
        freshProcess();
        start();
        List<Event> read = courier().eventQueue.getEvents();
        assertEquals(5, read.size());
        // The raw persisted JSON carries a type tag for each event, which is what lets each one be
        // read back as its own subclass.
        String json = Host.app().getSharedPreferences("metrix_storage", 0).getString("events", "");
        for (int i = 0; i < 5; i++) {
            Event was = queued.get(i), is = read.get(i);
            assertSame(was.getClass(), is.getClass());
            assertTrue(json.contains("\"type\":\"" + is.getType() + "\""));
            assertEquals(was.id, is.id);
            assertEquals(was.sessionId, is.sessionId);
            assertEquals(was.sessionNum, is.sessionNum);
            assertEquals(was.time.toMillis(), is.time.toMillis());
            assertEquals(was.sendPriority, is.sendPriority);
        }
        assertEquals(((SessionStartEvent) queued.get(0)).networkType, ((SessionStartEvent) read.get(0)).networkType);
        // The session start event keeps its IMMEDIATE priority across the round trip.
        assertEquals(DeliveryPolicy.IMMEDIATE, read.get(0).sendPriority);
        SessionStopEvent stopWas = (SessionStopEvent) queued.get(1), stop = (SessionStopEvent) read.get(1);
        assertEquals(stopWas.duration, stop.duration);
        assertEquals(stopWas.flow.toString(), stop.flow.toString());
        // Only one activity was in the session, so the restored flow has a single entry.
        assertEquals(1, stop.flow.size());
        assertEquals("e", ((CustomEvent) read.get(2)).name);
        assertEquals(Map.of("k", "v"), ((CustomEvent) read.get(2)).attributes);
        assertRevenue(read.get(3), "r", 5.0, Currency.USD, "o");
        assertEquals(Map.of("token", "t"), ((SystemEvent) read.get(4)).data);
        // The push token value itself is restored, not just the event that carried it.
        assertEquals("t", courier().getPushToken());
    }

    @Test
    public void callsBeforeTheStartAreLoggedAndDropped() throws Exception {
        MetrixTracker.trackEvent("e");
        MetrixTracker.trackRevenue("r", 1.0);
        MetrixTracker.setUserAttributes(Map.of("a", "1"));
        MetrixTracker.setReferrerToken("t");
        Host.settle();
        // Each of the four messages must appear at least once under the Metrix tag.
        for (String logged : new String[]{"Unable to send new event", "Unable to send new revenue", "Unable to add user attributes", "Unable to set push token"}) {
            assertTrue(logged, ShadowLog.getLogsForTag("Metrix").stream().anyMatch(log -> logged.equals(log.msg)));
        }
        // Starting afterwards shows nothing was buffered: the queue and attributes are empty, and
        // the push token is the empty string.
        start();
        assertTrue(courier().eventQueue.getEvents().isEmpty());
        assertTrue(courier().userConfiguration.userAttributes.isEmpty());
        assertEquals("", courier().getPushToken());
    }

    /**
     * Looks the courier up in the registry on every call, so after freshProcess and start() it
     * returns the courier of the current start.
     */
    private static EventCourier courier() {
        return ComponentRegistry.instance.getComponent(MetrixComponent.class).getEventCourier();
    }

    /**
     * Casts to Revenue and compares the amount with zero tolerance and the currency by identity.
     */
    private static void assertRevenue(Event event, String name, double amount, Currency currency, String orderId) {
        Revenue revenue = (Revenue) event;
        assertEquals(name, revenue.name);
        assertEquals(amount, revenue.revenue, 0);
        assertSame(currency, revenue.currency);
        assertEquals(orderId, revenue.orderId);
    }
}
