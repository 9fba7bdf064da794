/*
 * Sorts the active connection into three kinds: no connection, Wi-Fi or mobile data, or any other
 * kind. Wi-Fi adds the router's BSSID. Mobile adds the operator codes, the GSM cell and a
 * generation derived from the radio subtype.
 */
package info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the active connection from ConnectivityManager and fills in its details from
 * TelephonyManager (mobile) or WifiManager (Wi-Fi).
 */
public final class NetworkInfoHelper {
    private final Context context;

    public NetworkInfoHelper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final NetworkInfo getNetworkInfo() {
        // When the connectivity service is missing, the result is the same as having no active
        // network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return new NetworkInfo.Other("none");
        }
        if (active.getType() == ConnectivityManager.TYPE_WIFI) {
            // The Wi-Fi service is read through the application context; when it is missing, the
            // BSSID is null.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return new NetworkInfo.Wifi(wifiManager == null ? null : wifiManager.getConnectionInfo().getBSSID());
        }
        if (active.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Any other kind, such as Ethernet, takes the system's type name in lower case;
            // Locale.ENGLISH keeps the result the same on every device locale, so "ETHERNET" gives
            // "ethernet".
            return new NetworkInfo.Other(active.getTypeName().toLowerCase(Locale.ENGLISH));
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "MCCMNC", e.g. "310260": three digits of country code, then two or three of network code.
        String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
        // Longer than three characters means both codes can be cut: for "310260", substring(0, 3)
        // gives MCC "310" and substring(3) gives MNC "260". An empty, short or missing string
        // leaves both codes null.
        boolean hasOperator = operator != null && operator.length() > 3;
        CellLocation cellLocation = null;
        try {
            // Reading the cell can throw a SecurityException, which is caught below.
            cellLocation = telephonyManager == null ? null : telephonyManager.getCellLocation();
        } catch (SecurityException e) {
            // Without a location permission the cell is left out.
        }
        // Only a GSM cell location gives a cell id and area code; a cell of any other type leaves
        // both null.
        GsmCellLocation gsm = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
        // The arguments follow the constructor's order, so MNC comes before MCC. A negative cell
        // id or area code, which GsmCellLocation reports when it is unknown, becomes null.
        return new NetworkInfo.Mobile(active.getSubtypeName(), generationOf(active.getSubtype()),
                hasOperator ? operator.substring(3) : null, hasOperator ? operator.substring(0, 3) : null,
                gsm == null || gsm.getCid() < 0 ? null : gsm.getCid(), gsm == null || gsm.getLac() < 0 ? null : gsm.getLac());
    }

    /**
     * The generation of a TelephonyManager network type, or null when unknown.
     */
    private static String generationOf(int networkType) {
        // Subtypes are grouped by generation, and IWLAN counts as 4G. Any code not listed,
        // NETWORK_TYPE_UNKNOWN included, gives null.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return null;
        }
    }
}
