/*
 * Builds the location stamp from the registered component's location provider: latitude,
 * longitude, and the address converted with toMap. As a LazyMapStampProvider it computes this
 * once, on the first serialization, and the instance reuses it afterwards, so a later change in
 * location does not show up in the stamp.
 */
package stamp;

import app.runtime.ComponentRegistry;
import app.component.MetrixComponent;
import info.AddressInfo;
import info.LocationInfo;
import ir.metrix.internal.MetrixException;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import kotlin.Pair;

public final class LocationInfoStampProvider extends LazyMapStampProvider {
    public static MetrixComponent component;
    public static final LocationInfoStampProvider INSTANCE = new LocationInfoStampProvider();
    public static final StampType stampType = StampType.LOCATION_INFO_STAMP;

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
            LocationInfo locationInfo = instance.getLocationProvider().getLocation();
            AddressInfo address;
            // There are exactly three pairs, so all keys are always present; each value is null
            // when its source is missing.
            Pair[] pairs = new Pair[3];
            pairs[0] = TuplesKt.to("lat", locationInfo == null ? null : locationInfo.latitude);
            pairs[1] = TuplesKt.to("lon", locationInfo == null ? null : locationInfo.longitude);
            // The address is null either when there is no location or when the location has no
            // address, and both cases give "address" a null value. For example, a fix with no
            // address yields real lat and lon values and a null address.
            if (locationInfo == null) {
                address = null;
            } else {
                address = locationInfo.address;
            }
            pairs[2] = TuplesKt.to("address", address == null ? null : address.toMap());
            return MapsKt.mapOf(pairs);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
