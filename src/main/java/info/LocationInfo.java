package info;

/**
 * A known location of the device, with its address when one was found.
 */
public final class LocationInfo {
    public final Double latitude;
    public final Double longitude;
    public final AddressInfo address;

    public LocationInfo(Double latitude, Double longitude, AddressInfo address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
