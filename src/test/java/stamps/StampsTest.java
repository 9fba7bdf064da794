/*
 * Checks the JSON that each stamp provider writes once the SDK has started on a device prepared
 * through Robolectric shadows: app package details, store referrer, location, network and cell
 * data, and an attribution answer from the test backend. The json helper reads the Moshi instance
 * from the registered InternalComponent and captures the writer's output. The second test shows
 * that a stamp read before start fails instead of writing.
 */
package stamps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.*;
import android.net.*;
import android.telephony.*;
import android.telephony.gsm.GsmCellLocation;

import com.squareup.moshi.JsonWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.core.InternalComponent;
import app.runtime.ComponentRegistry;
import ir.metrix.internal.MetrixException;
import okio.Buffer;
import stamp.*;
import standin.Host;
import standin.Stores;
import testing.SdkTestCase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each stamp provider writes its JSON object from what the device and the SDK know.
 */
public class StampsTest extends SdkTestCase {
    @Test
    public void eachStampWritesItsJsonObject() throws Exception {
        android.app.Application app = Host.app();
        // The asserted referrer stamp reports the two numbers given here as referralTime 100000
        // and ibt 200000, that is 1000 times each.
        Stores.installPlayStore(app, "utm_source=play", 100, 200);
        // Editing the package info in place makes versionName 2.1, fit 1000 and lut 2000 show up
        // unchanged in the app info stamp.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.1";
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 2000;
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), Stores.PLAY_PACKAGE);
        // The permission is granted before the GPS last known location is set, and the location
        // stamp then writes it as lat 35.7, lon 51.4.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.7);
        location.setLongitude(51.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        mobile.setSubtype(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The connection stamp splits the operator "43235" into mcc '432' (first three digits) and
        // mnc '35' (the rest).
        shadowOf(telephony).setNetworkOperator("43235");
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 7 and CID 9 come back as gsmLac 7 and gsmCid 9.
        cell.setLacAndCid(7, 9);
        shadowOf(telephony).setCellLocation(cell);
        backend.setConfig(60_000, null, 30_000);
        // The acquisition stamp takes its source, campaign, adSet and ad from the values src,
        // camp, set and ad given here.
        backend.setAttribution("app1", "", "ATTRIBUTED", "src", "camp", "set", "ad", "tok");
        start();
        // Creating an activity is what sets off the /attribution request awaited below.
        Robolectric.buildActivity(Activity.class).setup();
        Host.settle();
        // Exactly one /attribution request must arrive within 5000 ms.
        assertEquals(1, backend.awaitRequests("/attribution", 1, 5000).size());
        // Settles again after the request arrives, before the acquisition stamp is read.
        Host.settle();

        assertEquals("{'source':'src','campaign':'camp','adSet':'set','ad':'ad'}", json(AcquisitionStampProvider.INSTANCE));
        assertEquals("{'versionCode':0,'versionName':'2.1','packageName':'app.sdk','sdkVersion':'1.4.0','fit':1000,'lut':2000,"
                + "'engineName':'reactnative','installer':'com.android.vending'}", json(AppInfoStampProvider.INSTANCE));
        assertEquals("{'available':true,'ibt':200000,'referralTime':100000,'referrer':'utm_source=play'}", json(ReferrerStampProvider.INSTANCE));
        assertEquals("{'lat':35.7,'lon':51.4}", json(LocationInfoStampProvider.INSTANCE));
        assertEquals("{'connectionType':'mobile','networkType':'LTE','dataAvailability':true,'networkGeneration':'4G','mnc':'35','mcc':'432',"
                + "'gsmCid':9,'gsmLac':7}", json(ConnectionInfoStampProvider.INSTANCE));
        // The same provider instance now reports wifi, so the stamp reads the active network on
        // each call; only the start of the JSON is checked.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        assertTrue(json(ConnectionInfoStampProvider.INSTANCE).startsWith("{'connectionType':'wifi'"));
        // Taken before the stamp is written, so the timestamp must fall between this and the time
        // read after it.
        long before = System.currentTimeMillis();
        String config = json(ConfigStampProvider.INSTANCE);
        assertTrue(config, config.matches("\\{'timestamp':\\d+}"));
        // Stripping every non-digit turns, for example, {'timestamp':1234} into 1234.
        long timestamp = Long.parseLong(config.replaceAll("\\D", ""));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
    }

    @Test
    public void stampBeforeStartFails() {
        // No start() has run, so the helper passes a null Moshi when no InternalComponent is
        // found, and the stamp refuses with this message.
        MetrixException e = assertThrows(MetrixException.class, () -> json(AcquisitionStampProvider.INSTANCE));
        assertEquals("Error trying to retrieve Metrix instance in stamp data provider", e.getMessage());
    }

    /** The stamp's JSON, with ' for ". */
    private static String json(StampProvider stamp) throws Exception {
        Buffer buffer = new Buffer();
        InternalComponent internal = ComponentRegistry.instance.getComponent(InternalComponent.class);
        // The writer puts the stamp's whole JSON object into the buffer, which is read out as
        // UTF-8 below.
        stamp.toJson(internal == null ? null : internal.getMoshiProvider().getMoshi(), JsonWriter.of(buffer));
        // Swapping " for ' lets the expected strings above be written without escaping.
        return buffer.readUtf8().replace('"', '\'');
    }
}
