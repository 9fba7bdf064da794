/*
 * Drives the SDK end to end through Robolectric activities against the backend object inherited
 * from SdkTestCase. The tests set that object's config, attribution and failures, and read back
 * the requests it records. Each test starts the SDK and resumes activities through resume, which
 * also settles Host. It then waits on request counts, on the told list filled by the attribution
 * listener, or on the manager's retrieved flag. The retrieved and stored helpers read
 * AttributionManager's delegated properties by index into $$delegatedProperties, so they depend on
 * that property order.
 */
package backend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.component.ComponentHolder;
import app.component.MetrixComponent;
import app.config.MetrixLifecycleHolder;
import app.facade.AttributionManager;
import app.facade.AttributionStatus;
import app.facade.MetrixTracker;
import app.facade.UserConfigHolder;
import app.runtime.ComponentRegistry;
import ir.metrix.AttributionData;
import kotlin.Unit;
import standin.BackendServer;
import standin.Host;
import testing.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Attribution, deeplink launch, user id, server config.
 */
public class BackendTest extends SdkTestCase {
    /**
     * A separate activity class, used where a test needs an activity other than the plain one to
     * start.
     */
    public static class Other extends Activity {
    }

    private final List<AttributionData> told = new CopyOnWriteArrayList<>();

    @Test
    public void configThenAttributionWithAppIdAndUserIdStoredAndTold() throws Exception {
        // The third argument, 12_000, is read back below as the session end delay.
        backend.setConfig(60_000, null, 12_000);
        backend.setAttribution("app1", "u7", "ATTRIBUTED", "ads", "spring", "set1", "ad1", "tk");
        start();
        component().getUserIdManager().setUserId("u7");
        MetrixTracker.setAttributionListener(told::add);
        // This first resume sends /config and then /attribution, which is why /config is first in
        // the recorded list.
        resume(new Intent());
        BackendServer.Request request = backend.awaitRequests("/attribution", 1, 5000).get(0);
        assertEquals("/config", backend.requests().get(0).path);
        assertEquals("app1", request.params.get("appId"));
        assertEquals("u7", request.params.get("userId"));
        // The listener is told off the test thread, so awaitTold polls for it.
        awaitTold(1);
        assertEquals("spring", told.get(0).getCampaign());
        assertEquals(12_000, ComponentHolder.metrixInternalComponent.getServerConfigManager().getConfig().getSessionConfig().getSessionEndDelay());
        assertTrue(retrieved());
        assertEquals(AttributionStatus.ATTRIBUTED, stored().getStatus());
        // retrieved: a later resume asks nothing, a new listener is told at once
        resume(new Intent());
        List<AttributionData> late = new CopyOnWriteArrayList<>();
        MetrixTracker.setAttributionListener(late::add);
        // Settles so the second resume and the late listener's delivery have run before requests
        // are counted.
        Host.settle();
        assertEquals(1, backend.requests("/attribution").size());
        assertEquals(1, backend.requests("/config").size());
        // The late listener got the stored attribution without any new request.
        assertEquals("ads", late.get(0).getSource());
    }

    @Test
    public void notAttributedYetIsAskedAgainAfterTenSeconds() throws Exception {
        backend.setConfig(60_000, null, 30_000);
        start();
        MetrixTracker.setAttributionListener(told::add);
        resume(new Intent());
        backend.awaitRequests("/attribution", 1, 5000);
        long first = System.currentTimeMillis();
        awaitTold(1);
        // No attribution has been set on backend yet, so the listener is told once while retrieved
        // stays false.
        assertFalse(retrieved());
        backend.setAttribution("app1", "", "ATTRIBUTED", "ads", null, null, null, null);
        // 15_000 ms leaves room beyond the roughly ten-second wait before the retry.
        assertEquals(2, backend.awaitRequests("/attribution", 2, 15_000).size());
        // first is taken only after the first request was seen, so the measured gap falls short of
        // the real one; 9_000 leaves margin for that.
        assertTrue(System.currentTimeMillis() - first > 9_000);
        awaitTold(2);
        assertEquals("ads", told.get(1).getSource());
        assertTrue(retrieved());
    }

    @Test
    public void failedConfigStillReleasesAttributionAndFailedAttributionIsRetried() throws Exception {
        backend.setConfig(60_000, null, 30_000);
        backend.setAttribution("app1", "", "ATTRIBUTED", "ads", null, null, null, null);
        // The next two requests fail, the /config one and the first /attribution one, as the
        // counts below show.
        backend.failNext(2);
        start();
        resume(new Intent());
        assertEquals(1, backend.awaitRequests("/attribution", 1, 5000).size());
        assertFalse(retrieved());
        assertEquals(1, backend.requests("/config").size());
        // The config request failed, so this 30_000 is the value the manager already held, not one
        // read from backend.
        assertEquals(30_000, ComponentHolder.metrixInternalComponent.getServerConfigManager().getConfig().getSessionConfig().getSessionEndDelay());
        assertEquals(2, backend.awaitRequests("/attribution", 2, 15_000).size());
        awaitRetrieved();
        assertEquals("ads", stored().getSource());
        // the failed config is asked again when the next activity starts
        Robolectric.buildActivity(Other.class).setup();
        Host.settle();
        assertEquals(2, backend.awaitRequests("/config", 2, 5000).size());
    }

    @Test
    public void freshStoredConfigIsNotFetchedButTasksAreReleased() throws Exception {
        // Stores the config update time as the current milliseconds in decimal before start, so
        // the stored config counts as fresh.
        Host.app().getSharedPreferences("metrix_storage", 0).edit().putString("config_last_update_time", String.valueOf(System.currentTimeMillis())).commit();
        backend.setConfig(60_000, null, 30_000);
        start();
        resume(new Intent());
        assertEquals(1, backend.awaitRequests("/attribution", 1, 5000).size());
        // No /config request went out, yet /attribution did, so tasks waiting on the config were
        // still released.
        assertEquals(0, backend.requests("/config").size());
    }

    @Test
    public void deeplinkLaunchWithTokenAsksAttributionAgain() throws Exception {
        backend.setConfig(60_000, null, 30_000);
        backend.setAttribution("app1", "", "ATTRIBUTED", "ads", null, null, null, null);
        // Starts with tracker token tok0, as the trackerToken assertion below confirms.
        start("metrix_trackerToken", "tok0");
        resume(new Intent());
        awaitRetrieved();
        // opaque and tokenless links change nothing
        resume(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@b.c?metrix_token=x")));
        resume(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?other=1")));
        assertEquals(1, backend.requests("/attribution").size());
        assertEquals("tok0", UserConfigHolder.userConfiguration.trackerToken);
        assertTrue(retrieved());
        // Handling the two links logged no error under the Metrix tag.
        assertTrue(ShadowLog.getLogsForTag("Metrix").stream().noneMatch(log -> log.type == Log.ERROR));
        // A hierarchical link carrying metrix_token replaces the tracker token and asks for
        // attribution a second time.
        resume(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?metrix_token=tok9")));
        assertEquals(2, backend.awaitRequests("/attribution", 2, 5000).size());
        assertEquals("tok9", UserConfigHolder.userConfiguration.trackerToken);
        awaitRetrieved();
    }

    @Test
    public void userIdIsStoredTriggeredAndTold() throws Exception {
        start();
        List<Object> triggers = new CopyOnWriteArrayList<>();
        // Subscribes directly to userIdChanged to count triggers; the error callback ignores
        // failures.
        MetrixLifecycleHolder.metrixLifecycle.userIdChanged.subscribe(unit -> {
            triggers.add(unit);
            return unit;
        }, t -> Unit.INSTANCE);
        List<String> ids = new CopyOnWriteArrayList<>();
        MetrixTracker.setUserIdListener(ids::add);
        Host.settle();
        // No id has been set yet, so the listener has not been called.
        assertTrue(ids.isEmpty());
        component().getUserIdManager().setUserId("u1");
        Host.settle();
        assertEquals("u1", component().getUserIdManager().getUserId());
        assertEquals(1, triggers.size());
        // Setting u1 fires the trigger once and tells the listener once.
        assertEquals(List.of("u1"), ids);
        List<String> late = new CopyOnWriteArrayList<>();
        MetrixTracker.setUserIdListener(late::add);
        Host.settle();
        // A listener set after the id is already known is told the current id.
        assertEquals(List.of("u1"), late);
    }

    private static MetrixComponent component() {
        return ComponentRegistry.instance.getComponent(MetrixComponent.class);
    }

    private static AttributionManager manager() {
        return component().getAttributionManager();
    }

    private static boolean retrieved() {
        // Index 0 is used as the retrieved flag here and index 1 as the stored data in stored.
        return (Boolean) manager().attributionRetrieved$delegate.getValue(manager(), AttributionManager.$$delegatedProperties[0]);
    }

    private static AttributionData stored() {
        return (AttributionData) manager().attributionData$delegate.getValue(manager(), AttributionManager.$$delegatedProperties[1]);
    }

    private static void resume(Intent intent) throws Exception {
        Robolectric.buildActivity(Activity.class, intent).setup();
        Host.settle();
    }

    private void awaitTold(int count) throws Exception {
        // Settles repeatedly until count values arrive or five seconds pass, and the assertion
        // then reports any shortfall.
        for (long end = System.currentTimeMillis() + 5000; told.size() < count && System.currentTimeMillis() < end; ) {
            Host.settle();
        }
        assertEquals(count, told.size());
    }

    private static void awaitRetrieved() throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !retrieved() && System.currentTimeMillis() < end; ) {
            Host.settle();
        }
        // One more settle lets work queued around the flag change finish before the test goes on.
        Host.settle();
        assertTrue(retrieved());
    }
}
