package stamp;

import app.runtime.ComponentRegistry;
import core.CoreComponent;
import info.AddressInfo;
import info.LocationInfo;
import ir.metrix.internal.MetrixException;

import java.util.Map;

import collections.Maps;
import lang.Pairs;
import lang.ValuePair;

/**
 * Containing information of location: latitude, longitude and address, each null when no location
 * is known.
 */
public final class LocationInfoStampProvider extends LazyMapStampProvider {
    /**
     * Holds the component fetched by the most recent getData call; it is null until then and is
     * not read in this class.
     */
    public static CoreComponent component;
    public static final LocationInfoStampProvider INSTANCE = new LocationInfoStampProvider();
    public static final StampType stampType = StampType.LOCATION_INFO_STAMP;

    @Override
    public StampType getStampType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        try {
            CoreComponent instance = ComponentRegistry.INSTANCE.getComponent(CoreComponent.class);
            if (instance == null) {
                throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            }
            component = instance;
            LocationInfo locationInfo = instance.locationProvider().getLocation();
            AddressInfo address;
            // All three keys are always present, so a missing location yields three null values
            // rather than fewer keys.
            ValuePair[] pairs = new ValuePair[3];
            pairs[0] = Pairs.pairOf("lat", locationInfo == null ? null : locationInfo.latitude);
            pairs[1] = Pairs.pairOf("lon", locationInfo == null ? null : locationInfo.longitude);
            if (locationInfo == null) {
                address = null;
            } else {
                address = locationInfo.address;
            }
            // An address is only converted when both the location and its address are present.
            pairs[2] = Pairs.pairOf("address", address == null ? null : address.toMap());
            return Maps.mapOf(pairs);
        } catch (Throwable undeclared) {
            // Any failure, including the checked MetrixException, propagates unchanged to the
            // caller of getData.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause; this method
        // never returns normally.
        throw (T) thrown;
    }
}
