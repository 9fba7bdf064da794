/*
 * Builds the connection stamp from the network info that the registered component's
 * NetworkInfoHelper reports. Every result has connectionType, and the NetworkInfo subtype decides
 * which other keys are added: a mobile connection gives eight keys, Wi-Fi two, and any other
 * subtype only the one.
 */
package stamp;

import app.runtime.ComponentRegistry;
import app.component.MetrixComponent;
import info.NetworkInfo;
import ir.metrix.internal.MetrixException;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

/**
 * Containing information of connection type, network type, data availability, network generation, router BSSId, MNC, MCC, LAC and CID.
 */
public final class ConnectionInfoStampProvider extends SingleMapStampProvider {
    public static MetrixComponent component;
    public static final ConnectionInfoStampProvider INSTANCE = new ConnectionInfoStampProvider();
    public static final StampType stampType = StampType.CONNECTION_INFO_STAMP;

    @Override
    public StampType getStampType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        try {
            MetrixComponent instance = ComponentRegistry.instance.getComponent(MetrixComponent.class);
            if (instance == null) {
                throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            }
            component = instance;
            NetworkInfo connection = instance.getNetworkInfoHelper().getNetworkInfo();
            // The map is mutable because the keys that follow depend on the subtype and are added
            // after it is created.
            Map connectionData = MapsKt.mutableMapOf(TuplesKt.to("connectionType", connection.connectionType));
            if (connection instanceof NetworkInfo.Mobile) {
                NetworkInfo.Mobile mobileConnection = (NetworkInfo.Mobile) connection;
                connectionData.put("networkType", mobileConnection.networkType);
                // This value is fixed to true for every mobile connection; it is not read from
                // mobileConnection.
                connectionData.put("dataAvailability", true);
                connectionData.put("networkGeneration", mobileConnection.networkGeneration);
                connectionData.put("mnc", mobileConnection.mnc);
                connectionData.put("mcc", mobileConnection.mcc);
                // The cell id and area code go under gsm-prefixed keys, so cid is stored as gsmCid
                // and lac as gsmLac.
                connectionData.put("gsmCid", mobileConnection.cid);
                connectionData.put("gsmLac", mobileConnection.lac);
            } else if (connection instanceof NetworkInfo.Wifi) {
                // Wi-Fi adds only the router BSSID, which leaves the map with connectionType and
                // wifiRouterBSSId.
                connectionData.put("wifiRouterBSSId", ((NetworkInfo.Wifi) connection).bssId);
            }
            // Rebuilt on every serialization, so each event carries the current connection.
            return connectionData;
        } catch (Throwable undeclared) {
            // Passes the MetrixException, or any other failure, unchanged up to the caller of
            // toJson.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
