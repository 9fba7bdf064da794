/*
 * Lists the stamp kinds, each with a short name string that getStampName returns. For example,
 * CONFIG_STAMP gives "config" and SYSTEM_ATTRIBUTES_STAMP gives "systemAttr".
 */
package stamp;

/**
 * Different stamp types that the SDK supports.
 */
public enum StampType {
    ACQUISITION_INFO_STAMP("acquisition"),
    APP_INFO_STAMP("app"),
    REFERRER_INFO_STAMP("referrer"),
    LOCATION_INFO_STAMP("location"),
    CONNECTION_INFO_STAMP("connection"),
    DEVICE_INFO_STAMP("device"),
    SIM_INFO_STAMP("sim"),
    USER_INFO_STAMP("user"),
    SYSTEM_ATTRIBUTES_STAMP("systemAttr"),
    USER_GLOBAL_ATTRIBUTES_STAMP("userAttr"),
    REFERRERS_LIST_STAMP("referrers"),
    CONFIG_STAMP("config");

    /**
     * Set once per constant by the constructor and never changed.
     */
    private final String stampName;

    StampType(String stampName) {
        this.stampName = stampName;
    }

    public final String getStampName() {
        return this.stampName;
    }
}
