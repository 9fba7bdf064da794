/*
 * Runs the SDK end to end inside Robolectric and prints each result with say. The host is set up
 * first: a backend answering config and attribution, a crash collector, three store apps with
 * referrer strings, an advertising id, an activity that handles the "shop" scheme and the manifest
 * values the start reads. After the SDK starts, the run registers listeners, drives activities
 * through their lifecycle, tracks events and revenue, waits for attribution and a deeplink
 * re-attribution, then prints stamps, a crash report, download state and purchase extras.
 * Host.settle follows each step, and waitFor polls for work that finishes later.
 */
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.squareup.moshi.JsonWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import app.component.ComponentHolder;
import app.event.Event;
import app.component.MetrixComponent;
import app.facade.MetrixTracker;
import app.facade.UserConfigHolder;
import app.model.Currency;
import app.runtime.ComponentRegistry;
import app.runtime.ExecutorsKt;
import app.runtime.MoshiHolder;
import download.DownloadController;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import okio.Buffer;
import purchase.PurchaseRequest;
import session.SessionFlowProvider;
import purchase.PurchaseRequestExtrasKt;
import stamp.AcquisitionStampProvider;
import stamp.AppInfoStampProvider;
import stamp.ConfigStampProvider;
import stamp.ConnectionInfoStampProvider;
import stamp.LocationInfoStampProvider;
import stamp.ReferrerStampProvider;
import stamp.StampProvider;
import standin.BackendServer;
import standin.CrashServer;
import standin.Host;
import standin.Stores;
import vh.DownloadInfo;
import vh.FetchDatabaseManagerWrapper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: an app using the SDK, hosted by Robolectric. The host's part comes first
 * (stand-ins, manifest meta-data, the start class); then the app calls the SDK and prints what
 * comes back. Run with: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * An empty activity whose lifecycle drives sessions; it is launched once plainly and once with
     * a VIEW intent carrying a token.
     */
    public static class MainActivity extends Activity {
    }

    /**
     * A second activity, so a pause and a resume can happen across an activity switch.
     */
    public static class CartActivity extends Activity {
    }

    @Test
    public void run() throws Exception {
        // --- The host: servers, store apps, advertising-id service, the app's manifest. ---
        Application app = Host.app();
        BackendServer backend = new BackendServer();
        CrashServer crashServer = new CrashServer();
        backend.setConfig(60_000, crashServer.dsn(), 500);
        // Tracker "promo1" resolves to an intent URI with scheme "shop", the scheme the filter
        // below routes to the shop activity.
        backend.setTrackerLocation("promo1", "intent://summer-sale#Intent;scheme=shop;end");
        // This store's referrer carries metrix_token=promo1 and is_deeplink=true, which ties it to
        // the tracker location set above.
        Stores.installPlayStore(app, "utm_source=play&metrix_token=promo1&is_deeplink=true", 1_700_000_000L, 1_700_000_100L);
        Stores.installAppGallery(app, "utm_source=appgallery", 1_700_000_200L, 1_700_000_300L);
        Stores.installBazaar(app, "utm_source=bazaar", 1_700_000_400L, 1_700_000_500L);
        AdvertisingIdClient.setAdvertisingIdInfo("ad-id-42", false);
        // The shop activity is registered with the package manager, so an intent for the "shop"
        // scheme has somewhere to resolve.
        ComponentName shopActivity = new ComponentName(app.getPackageName(), "example.ShopActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shopActivity);
        IntentFilter shopLinks = new IntentFilter(Intent.ACTION_VIEW);
        shopLinks.addCategory(Intent.CATEGORY_DEFAULT);
        shopLinks.addDataScheme("shop");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shopActivity, shopLinks);
        // Key and value pairs in manifest meta-data: the app id, the backend address and the store
        // name the start reads.
        Host.declare("metrix_appId", "app1", "metrix_serverUrl", backend.url(), "metrix_storeName", "bazaar");
        Host.startSdk();
        Host.settle();

        // --- Start ---
        say("started=" + ComponentRegistry.instance.isInitialized() + " components=" + ComponentRegistry.instance.getComponentsByName().keySet());

        // --- Listeners, as an app sets them up in its Application. ---
        MetrixTracker.setAttributionListener(data -> say("attribution listener: " + data));
        // The listener returns true and only prints; the run then waits for a started activity to
        // see the deeplink take effect.
        MetrixTracker.setDeeplinkListener(uri -> {
            say("deeplink offered: " + uri);
            return true;
        });
        MetrixTracker.setSessionIdListener(id -> say("session id listener: " + id));
        MetrixTracker.setSessionStateListener(number -> say("session number listener: " + number));
        MetrixTracker.setUserIdListener(id -> say("user id listener: " + id));
        Host.settle();

        // --- The first activity starts a session and fetches the config. ---
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        MetrixComponent sdk = ComponentRegistry.instance.getComponent(MetrixComponent.class);
        say("config fetched: " + backend.requests("/config").size() + " request(s), stored " + ComponentHolder.metrixInternalComponent.getServerConfigManager().getConfig());
        say("session id=" + sdk.getSessionIdProvider().sessionId + " number=" + sdk.getSessionIdProvider().getSessionNumber());
        // Waits until every referrer record has a store set before printing them, since the
        // records are filled after the session starts.
        waitFor(() -> sdk.getReferrerRetriever().getAll().stream().allMatch(data -> data.getStore() != null));
        sdk.getReferrerRetriever().getAll().forEach(data -> say("referrer " + data));
        // peekNextStartedActivity leaves the intent in place for the next line;
        // getNextStartedActivity then takes it and prints its data URI.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        say("activity started for: " + shadowOf(app).getNextStartedActivity().getData());

        // --- Events, revenue, user attributes, push token. ---
        MetrixTracker.trackEvent("signup");
        // MapsKt.mapOf with TuplesKt.to builds a Kotlin map from Java, here one attribute "level"
        // with the value "7".
        MetrixTracker.trackEventWithAttributes("level_up", MapsKt.mapOf(TuplesKt.to("level", "7")));
        // Four revenue calls: amount only, then with an order id, with a currency, and with both.
        MetrixTracker.trackRevenue("order", 120_000.0);
        MetrixTracker.trackRevenueWithOrderId("order", 5.5, "order-17");
        MetrixTracker.trackRevenueWithCurrency("order", 3.0, Currency.USD);
        MetrixTracker.trackRevenueFull("order", 9.0, Currency.EUR, "order-18");
        MetrixTracker.setUserAttributes(MapsKt.mapOf(TuplesKt.to("plan", "gold")));
        // The courier's stored push token is read back and printed after the next settle.
        MetrixTracker.setReferrerToken("push-token-9");
        Host.settle();
        say("user attributes: " + UserConfigHolder.userConfiguration.userAttributes);
        say("push token recorded: " + sdk.getEventCourier().getPushToken());

        // --- Sessions: a second activity, then the app goes to the background. ---
        main.pause();
        Host.settle();
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        Host.settle();
        cart.pause();
        Host.settle();
        waitFor(() -> sdk.getSessionIdProvider().firstSession);
        say("session ended after its end delay; activities now " + SessionFlowProvider.INSTANCE.getSessionFlow().sessionActivities);
        // Resuming cart starts a new session, so the id and number printed next differ from the
        // first session's.
        cart.resume();
        Host.settle();
        say("second session id=" + sdk.getSessionIdProvider().sessionId + " number=" + sdk.getSessionIdProvider().getSessionNumber());
        // Each queued event goes through the polymorphic Event adapter, so its JSON carries the
        // subclass's "type" label.
        sdk.getEventCourier().eventQueue.getEvents().forEach(event -> say("queued " + MoshiHolder.moshi.getAdapter(Event.class).toJson(event)));

        // --- Attribution: the backend answered "not attributed yet"; now it knows. ---
        backend.setAttribution("app1", "", "ATTRIBUTED", "play", "summer", "set-1", "ad-1", "promo1");
        say("waiting for the retry (10 s backoff)…");
        // Polls until the attribution manager's stored flag reads true, for at most 300 rounds.
        waitFor(() -> sdk.getAttributionManager().attributionRetrieved$delegate.get().equals(Boolean.TRUE));
        Host.settle();

        // --- Deeplink launch: a VIEW intent with metrix_token asks for attribution again. ---
        int before = backend.requests("/attribution").size();
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shop://home?metrix_token=promo2"))).setup();
        Host.settle();
        // The request at index before is the first one sent after the deeplink launch, for example
        // index 1 if one request was made earlier.
        waitFor(() -> backend.requests("/attribution").size() > before);
        say("re-attribution asked: " + backend.requests("/attribution").get(before));

        // --- User id ---
        sdk.getUserIdManager().setUserId("user-7");
        Host.settle();

        // --- Stamps ---
        for (StampProvider stamp : new StampProvider[]{AcquisitionStampProvider.INSTANCE, AppInfoStampProvider.INSTANCE, ReferrerStampProvider.INSTANCE,
                LocationInfoStampProvider.INSTANCE, ConnectionInfoStampProvider.INSTANCE, ConfigStampProvider.INSTANCE}) {
            // Each stamp writes its JSON into a fresh okio Buffer; readUtf8 drains it as one
            // string.
            Buffer buffer = new Buffer();
            stamp.toJson(MoshiHolder.moshi.getMoshi(), JsonWriter.of(buffer));
            say("stamp " + stamp.getStampType().getStampName() + ": " + buffer.readUtf8());
        }

        // --- Crash report: an exception thrown in SDK code on an SDK thread. ---
        ExecutorsKt.runOnComputation(() -> {
            // The exception is thrown on an SDK executor thread rather than the test thread; the
            // crash server's received body is printed next.
            throw new IllegalStateException("example failure inside the SDK");
        });
        say("crash server received: " + crashServer.awaitBody(10_000));

        // --- Downloads and purchase extras ---
        DownloadController downloads = new DownloadController(new FetchDatabaseManagerWrapper());
        DownloadInfo info = new DownloadInfo();
        info.id = 1;
        info.url = "https://files.example/app.apk";
        info.status = "DOWNLOADING";
        // An update followed by a cancel of the same record; the second print shows what
        // getDownloadInfo returns after the cancel.
        downloads.updateDownload(info);
        say("after update: id=" + downloads.getDownloadInfo().id + " status=" + downloads.getDownloadInfo().status);
        downloads.cancelDownload(info);
        say("after cancel: " + downloads.getDownloadInfo());
        Bundle withToken = PurchaseRequestExtrasKt.getPurchaseExtraData(new PurchaseRequest("gem_pack", "payload", "dpt-1"));
        // With a null token, containsKey and getString show whether the DYNAMIC_PRICE_TOKEN key is
        // present and what it holds.
        Bundle withoutToken = PurchaseRequestExtrasKt.getPurchaseExtraData(new PurchaseRequest("gem_pack", null, null));
        say("extras: " + withToken.getString("DYNAMIC_PRICE_TOKEN") + " / " + withoutToken.containsKey("DYNAMIC_PRICE_TOKEN") + "," + withoutToken.getString("DYNAMIC_PRICE_TOKEN"));

        // Both servers are stopped at the end of the run.
        backend.stop();
        crashServer.stop();
    }

    private static void say(String line) {
        System.out.println(line);
    }

    /**
     * Calls the condition, and while it is false settles the host and sleeps 100 ms, up to 300
     * times (about 30 s plus settle time). It returns without an error when time runs out, so the
     * next print shows whatever state exists then.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Host.settle();
            Thread.sleep(100);
        }
    }
}
