/*
 * Tests session tracking driven by Robolectric activity lifecycles. The first resume starts a
 * session with a 16-character id and number 0. Pauses add duration to the session flow and
 * schedule the end detector, work named metrix_session_end_detector; a resume before it fires
 * cancels it. Once it fires, a stop event is queued and the next resume opens session 1. Each test
 * sets the end delay with startWithDelay and advances with step, which settles after each
 * lifecycle call; await polls for effects that come later.
 */
package sessions;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import androidx.work.WorkManager;
import app.event.Event;
import app.event.EventCourierProvider;
import app.facade.MetrixTracker;
import app.utils.Timestamp;
import ir.metrix.messaging.SessionStartEvent;
import ir.metrix.messaging.SessionStopEvent;
import ir.metrix.session.SessionActivity;
import session.LastSessionHolder;
import session.LastSessionHolderProvider;
import session.SessionFlowProvider;
import session.SessionIdProvider;
import session.SessionIdProviderHolder;
import standin.Host;
import testing.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Session tracking (resume / pause, end detector) and session listeners.
 */
public class SessionTest extends SdkTestCase {
    /**
     * A second activity class, so the flow records the separate name Other.
     */
    public static class Other extends Activity {
    }

    @Test
    public void firstResumeStartsASession() throws Exception {
        startResumed(60_000);
        SessionIdProvider ids = SessionIdProviderHolder.sessionIdProvider;
        assertEquals(16, ids.sessionId.length());
        assertEquals(0, ids.getSessionNumber());
        List<SessionStartEvent> starts = events(SessionStartEvent.class);
        assertEquals(1, starts.size());
        assertEquals(ids.sessionId, starts.get(0).sessionId);
        assertEquals(0, starts.get(0).sessionNum);
        // The flow lists activity simple names; a fresh session holds only the resumed one.
        assertEquals("[Activity]", names());
        // No detector is scheduled while an activity is resumed.
        assertFalse(detectorPending());
    }

    @Test
    public void pauseKeepsTheDurationAndSchedulesTheDetectorResumeCancelsIt() throws Exception {
        ActivityController<Activity> activity = startResumed(60_000);
        String id = SessionIdProviderHolder.sessionIdProvider.sessionId;
        step(activity::pause);
        long first = last().duration;
        assertTrue(first > 0);
        assertTrue(detectorPending());
        step(activity::resume);
        assertFalse(detectorPending());
        // Resuming does not change the stored duration; only the next pause adds to it.
        assertEquals(first, last().duration);
        step(activity::pause);
        assertTrue(last().duration > first);
        step(activity::resume);
        // Opening another activity appends a flow entry without starting a new session, as the
        // unchanged id shows.
        step(() -> Robolectric.buildActivity(Other.class).setup());
        assertEquals("[Activity, Other]", names());
        assertEquals(id, SessionIdProviderHolder.sessionIdProvider.sessionId);
    }

    @Test
    public void detectorEndsTheSessionAndTheNextResumeStartsANewOne() throws Exception {
        // A 300 ms end delay lets the detector fire well within await's 5 s limit.
        ActivityController<Activity> activity = startResumed(300);
        String id = SessionIdProviderHolder.sessionIdProvider.sessionId;
        long before = System.currentTimeMillis();
        activity.pause();
        // Waits until the recorded last session end time is at or after the pause.
        await(() -> endTime() >= before);
        SessionStopEvent stop = events(SessionStopEvent.class).get(0);
        assertEquals(id, stop.sessionId);
        assertEquals(0, stop.sessionNum);
        assertEquals("Activity", stop.flow.get(0).name);
        assertTrue(stop.duration > 0);
        // With a single activity, the session duration equals that activity's duration.
        assertEquals(stop.flow.get(0).duration, stop.duration);
        // Ending the session clears the flow.
        assertEquals("[]", names());
        step(activity::resume);
        assertNotEquals(id, SessionIdProviderHolder.sessionIdProvider.sessionId);
        assertEquals(1, SessionIdProviderHolder.sessionIdProvider.getSessionNumber());
        List<SessionStartEvent> starts = events(SessionStartEvent.class);
        assertEquals(2, starts.size());
        assertEquals(SessionIdProviderHolder.sessionIdProvider.sessionId, starts.get(1).sessionId);
        assertEquals(1, starts.get(1).sessionNum);
    }

    @Test
    public void durationErrorsAreLoggedAndStillEndTheSession() throws Exception {
        startWithDelay(60_000);
        // An activity paused without ever being resumed finds an empty flow; the error is logged,
        // but the detector is still scheduled.
        step(() -> Robolectric.buildActivity(Activity.class).create().start().pause());
        assertLoggedError("SessionFlow is empty");
        assertTrue(detectorPending());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class);
        step(activity::setup);
        assertFalse(detectorPending());
        step(() -> Robolectric.buildActivity(Other.class).setup());
        // Pausing the first activity while Other is last in the flow logs a mismatch naming Other,
        // yet the detector is still scheduled.
        step(activity::pause);
        assertLoggedError("Wrong value as last seen activity");
        assertLoggedError("Last Activity In Session=Other");
        assertTrue(detectorPending());
    }

    @Test
    public void listenersAreToldAtOnceAndOnEachNewSession() throws Exception {
        startWithDelay(300);
        List<Object> early = new CopyOnWriteArrayList<>();
        List<Object> late = new CopyOnWriteArrayList<>();
        MetrixTracker.setSessionIdListener(early::add);
        MetrixTracker.setSessionStateListener(early::add);
        Host.settle();
        // Before any session exists, neither listener is called.
        assertEquals(0, early.size());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class);
        step(activity::setup);
        String id = SessionIdProviderHolder.sessionIdProvider.sessionId;
        await(() -> early.size() == 2);
        // One call each: the session id string and the session number 0, boxed as Integer.
        assertTrue(early.contains(id) && early.contains(0));
        // Listeners set during a session are told the current values at once.
        MetrixTracker.setSessionIdListener(late::add);
        MetrixTracker.setSessionStateListener(late::add);
        await(() -> late.size() == 2);
        assertTrue(late.contains(id) && late.contains(0));
        step(activity::pause);
        await(() -> endTime() > 0);
        step(activity::resume);
        await(() -> late.size() == 4);
        assertTrue(late.contains(SessionIdProviderHolder.sessionIdProvider.sessionId) && late.contains(1));
        // The early listeners got nothing for session 1, so setting a new listener replaces the
        // earlier one.
        assertEquals(2, early.size());
    }

    private ActivityController<Activity> startResumed(long sessionEndDelayMs) throws Exception {
        startWithDelay(sessionEndDelayMs);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class);
        step(activity::setup);
        return activity;
    }

    private void startWithDelay(long sessionEndDelayMs) throws Exception {
        backend.setConfig(60_000, null, sessionEndDelayMs);
        start();
    }

    /**
     * Runs one lifecycle call and then settles, so SDK work it triggers is finished before the
     * next assertion.
     */
    private static void step(Runnable lifecycleStep) throws Exception {
        lifecycleStep.run();
        Host.settle();
    }

    /**
     * Polls every 20 ms for up to 5 s and fails on timeout, then settles the work queued
     * meanwhile.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        Host.settle();
    }

    /**
     * Filters the current courier's queue down to one event class, keeping queue order.
     */
    private static <T> List<T> events(Class<T> type) {
        List<Event> events = EventCourierProvider.INSTANCE.getEventCourier().eventQueue.getEvents();
        return events.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private static String names() {
        return SessionFlowProvider.sessionFlow.sessionActivities.stream().map(a -> a.name).collect(Collectors.toList()).toString();
    }

    /**
     * Throws on an empty flow, so callers use it only while an activity entry exists.
     */
    private static SessionActivity last() {
        List<SessionActivity> activities = SessionFlowProvider.sessionFlow.sessionActivities;
        return activities.get(activities.size() - 1);
    }

    private static long endTime() {
        LastSessionHolder holder = LastSessionHolderProvider.lastSessionHolder;
        // Reads lastSessionEndTime through its Kotlin property delegate; index 0 of
        // $$delegatedProperties is passed as its property. A positive result is treated by callers
        // as an ended session.
        return ((Timestamp) holder.lastSessionEndTime$delegate.getValue(holder, LastSessionHolder.$$delegatedProperties[0])).toMillis();
    }

    /**
     * Uses reflection to read a private pending map in WorkManager, keyed by unique work name,
     * while holding the manager's lock.
     */
    private static boolean detectorPending() throws Exception {
        WorkManager workManager = WorkManager.getInstance(Host.app());
        Field pending = WorkManager.class.getDeclaredField("pending");
        pending.setAccessible(true);
        synchronized (workManager) {
            return ((Map<?, ?>) pending.get(workManager)).containsKey("metrix_session_end_detector");
        }
    }

    private static void assertLoggedError(String text) {
        // Matches a Metrix log that holds both the common duration-update prefix and the specific
        // detail.
        assertTrue(text, ShadowLog.getLogsForTag("Metrix").stream().anyMatch(log -> String.valueOf(log.msg).contains("Error trying to update activity duration in sessionFlow") && String.valueOf(log.msg).contains(text)));
    }
}
