/*
 * Tests referrer capture from three store services installed into the Android test environment,
 * and the deferred deeplink flow. Each test installs the stores it needs, calls start(), then
 * calls awaitReferrers. That method registers a callback with the referrer lifecycle and idles the
 * main looper until every source has an answer. Results are read back through the referrer
 * retriever as one ReferrerData per ReferrerSource. The deeplink tests add a listener right after
 * start() and wait for the /tracker request, which the backend answers with the location set for
 * the referrer's token.
 */
package referrer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.component.ComponentHolder;
import app.facade.MetrixTracker;
import app.referrer.ReferrerSource;
import ir.metrix.referrer.ReferrerData;
import kotlin.Unit;
import standin.AppGalleryReferrerProvider;
import standin.BazaarReferrerService;
import standin.Host;
import standin.PlayStoreReferrerService;
import standin.Stores;
import testing.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Referrer capture (Google Play, AppGallery, Bazaar) and deferred deeplink.
 */
public class ReferrerTest extends SdkTestCase {
    /**
     * A referrer carrying tracker token tok1 and the deeplink flag; tok1 is the key the backend
     * maps to a location.
     */
    private static final String DEEPLINK = "metrix_token=tok1&is_deeplink=true";

    @Before
    public void androidUnbinding() {
        // As on a device: unbinding does not call onServiceDisconnected
        shadowOf(Host.app()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @Test
    public void eachStoreReferrerIsCapturedAndStored() throws Exception {
        // The last two numbers are the click and install-begin times in seconds; assertCaptured
        // expects them in milliseconds, so 100 becomes 100000.
        PlayStoreReferrerService play = Stores.installPlayStore(Host.app(), "utm_source=play", 100, 200);
        AppGalleryReferrerProvider gallery = Stores.installAppGallery(Host.app(), "utm_source=gallery", 300, 400);
        BazaarReferrerService bazaar = Stores.installBazaar(Host.app(), "utm_source=bazaar", 500, 600);
        start();
        awaitReferrers(10_000);
        assertCaptured(ReferrerSource.GOOGLE_PLAY, "utm_source=play", 100, 200);
        assertCaptured(ReferrerSource.HUAWEI, "utm_source=gallery", 300, 400);
        assertCaptured(ReferrerSource.CAFEBAZAAR, "utm_source=bazaar", 500, 600);
        String pkg = Host.app().getPackageName();
        // Each service is asked once, with the app's own package name; gallery receives it as its
        // first selection argument.
        assertEquals(List.of(pkg), play.askedBy);
        assertEquals(pkg, gallery.lastSelectionArgs[0]);
        assertEquals(List.of(pkg), bazaar.askedBy);
    }

    @Test
    public void missingStoresAreStoredAsUnavailable() throws Exception {
        start();
        awaitReferrers(10_000);
        // With nothing installed, every source is still stored: marked unavailable, with its own
        // store name and no referrer.
        for (ReferrerSource source : ReferrerSource.values()) {
            ReferrerData data = stored(source);
            assertFalse(data.isAvailable());
            assertEquals(source.name(), data.getStore());
            assertNull(data.getReferrer());
        }
    }

    @Test
    public void playServiceUnavailableIsRetriedTwiceThenStoredUnavailable() throws Exception {
        Stores.installPlayStore(Host.app(), "utm_source=play", 1, 2);
        // Binding to this action now fails, which drives the retry path.
        shadowOf(Host.app()).declareActionUnbindable(Stores.PLAY_ACTION);
        long begin = System.currentTimeMillis();
        start();
        long started = System.currentTimeMillis();
        // Nothing is stored for this source right after start(), so the attempts run after start()
        // returns.
        assertNull(stored(ReferrerSource.GOOGLE_PLAY).getStore());
        awaitReferrers(12_000);
        long end = System.currentTimeMillis();
        // Three attempts (one plus two retries) have two gaps totalling at least 6 s from begin,
        // yet all finish less than 9 s after start() returned.
        assertTrue("retried for " + (end - begin), end - begin >= 6_000 && end - started < 9_000);
        assertEquals(3, logged("Performing GOOGLE_PLAY referrer data request"));
        assertFalse(stored(ReferrerSource.GOOGLE_PLAY).isAvailable());
    }

    @Test
    public void storedReferrersAreNotAskedAgain() throws Exception {
        PlayStoreReferrerService play = Stores.installPlayStore(Host.app(), "utm_source=play", 1, 2);
        BazaarReferrerService bazaar = Stores.installBazaar(Host.app(), "utm_source=bazaar", 3, 4);
        AppGalleryReferrerProvider gallery = Stores.installAppGallery(Host.app(), "utm_source=gallery", 5, 6);
        start();
        awaitReferrers(10_000);
        // Cleared, so a second query by the restarted SDK would show up as a non-null value.
        gallery.lastSelectionArgs = null;
        backend.stop();
        // After the restart only persisted data remains; the counts below show no store is asked
        // again, and the stored value survives.
        freshProcess();
        start();
        awaitReferrers(10_000);
        assertEquals(1, play.askedBy.size());
        assertEquals(1, bazaar.askedBy.size());
        assertNull(gallery.lastSelectionArgs);
        assertEquals("utm_source=bazaar", stored(ReferrerSource.CAFEBAZAAR).getReferrer());
    }

    @Test
    public void deferredDeeplinkOpensTheAppsActivity() throws Exception {
        ComponentName activity = new ComponentName(Host.app(), "app.DeeplinkActivity");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("myapp");
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(activity, filter);
        backend.setTrackerLocation("tok1", "intent://path/x#Intent;scheme=myapp;end");
        Stores.installPlayStore(Host.app(), DEEPLINK, 1, 2);
        // true makes the listener accept the deeplink, so the SDK starts the activity itself.
        List<Uri> asked = startWithListener(true);
        assertEquals(Uri.parse("myapp://path/x"), asked.get(0));
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("myapp://path/x"), started.getData());
        assertEquals(Host.app().getPackageName(), started.getPackage());
        // The started intent resolves to the declared activity because of the VIEW, DEFAULT and
        // myapp filter added above.
        assertEquals(activity, started.resolveActivity(Host.app().getPackageManager()));
    }

    @Test
    public void refusedDeeplinkIsNotOpenedAndNonDeeplinkReferrerIsNotResolved() throws Exception {
        backend.setTrackerLocation("tok1", "intent://path#Intent;scheme=myapp;end");
        backend.setTrackerLocation("tok2", "intent://other#Intent;scheme=myapp;end");
        Stores.installPlayStore(Host.app(), DEEPLINK, 1, 2);
        // This referrer has a token but no is_deeplink flag, so tok2 is never sent to /tracker.
        Stores.installBazaar(Host.app(), "metrix_token=tok2&utm_source=x", 1, 2);
        // false makes the listener refuse, so no activity is started.
        List<Uri> asked = startWithListener(false);
        assertEquals(List.of(Uri.parse("myapp://path")), asked);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertEquals(1, backend.requests("/tracker").size());
        assertEquals("tok1", backend.requests("/tracker").get(0).params.get("token"));
    }

    private List<Uri> startWithListener(boolean answer) throws Exception {
        // A CopyOnWriteArrayList is used because the listener may run on a thread other than the
        // polling loop.
        List<Uri> asked = new CopyOnWriteArrayList<>();
        start();
        // asked.add always returns true here, so the listener's result is exactly answer.
        MetrixTracker.setDeeplinkListener(uri -> asked.add(uri) && answer);
        awaitReferrers(10_000);
        // After the tracker request arrives, polls up to 5 s more for the listener, which can be
        // called after the response.
        backend.awaitRequests("/tracker", 1, 5_000);
        long end = System.currentTimeMillis() + 5_000;
        while (asked.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Host.settle();
        return asked;
    }

    /** Waits (idling the main looper, where bound services answer) until every source is in. */
    private static void awaitReferrers(long timeoutMillis) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // The callback returns Unit.INSTANCE because the lifecycle takes a Kotlin function
        // returning Unit.
        ComponentHolder.referrerComponent.getReferrerLifecycle().waitForReferrers(() -> {
            latch.countDown();
            return Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + timeoutMillis;
        // Each 20 ms wait that misses idles the main looper, delivering queued bound-service
        // callbacks; the test fails once the timeout has passed.
        while (!latch.await(20, TimeUnit.MILLISECONDS)) {
            assertTrue("referrers not all captured", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Host.settle();
    }

    private static ReferrerData stored(ReferrerSource source) {
        return ComponentHolder.referrerComponent.getReferrerRetriever().get(source);
    }

    private static void assertCaptured(ReferrerSource source, String referrer, long clickSeconds, long installSeconds) {
        ReferrerData data = stored(source);
        assertTrue(data.isAvailable());
        assertEquals(source.name(), data.getStore());
        assertEquals(referrer, data.getReferrer());
        // Times handed to the store in seconds are stored in milliseconds.
        assertEquals(clickSeconds * 1000, data.getReferralTime().toMillis());
        assertEquals(installSeconds * 1000, data.getInstallBeginTime().toMillis());
    }

    private static long logged(String message) {
        // Counts the messages that contain the text, so each repeated attempt adds one.
        return ShadowLog.getLogsForTag("Metrix").stream().filter(log -> String.valueOf(log.msg).contains(message)).count();
    }
}
