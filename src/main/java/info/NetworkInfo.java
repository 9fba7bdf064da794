package info;

/**
 * The device's current connection: its kind (connectionType: "mobile", "wifi", "none" or the
 * system's name for another kind) and network type (the radio type such as "LTE" for mobile,
 * otherwise the connection type).
 */
public abstract class NetworkInfo {
    public final String connectionType;
    public final String networkType;

    protected NetworkInfo(String connectionType, String networkType) {
        this.connectionType = connectionType;
        this.networkType = networkType;
    }

    /**
     * A mobile data connection with its generation ("2G" … "5G") and cell: MNC, MCC, cell id and
     * location area code (each null when unknown or not permitted).
     */
    public static final class Mobile extends NetworkInfo {
        public final String networkGeneration;
        public final String mnc;
        public final String mcc;
        public final Integer cid;
        public final Integer lac;

        public Mobile(String networkType, String networkGeneration, String mnc, String mcc, Integer cid, Integer lac) {
            super("mobile", networkType);
            this.networkGeneration = networkGeneration;
            this.mnc = mnc;
            this.mcc = mcc;
            this.cid = cid;
            this.lac = lac;
        }
    }

    /**
     * A Wi-Fi connection with the router's BSSID (null when unknown).
     */
    public static final class Wifi extends NetworkInfo {
        public final String bssId;

        public Wifi(String bssId) {
            super("wifi", "wifi");
            this.bssId = bssId;
        }
    }

    /**
     * No connection ("none") or a kind other than mobile and Wi-Fi.
     */
    public static final class Other extends NetworkInfo {
        public Other(String connectionType) {
            super(connectionType, connectionType);
        }
    }
}
