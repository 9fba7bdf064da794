/*
 * Copies seven address parts out of an android.location.Address when constructed and hands them
 * out as a string-keyed map for the location stamp. Any part the Address does not hold stays null
 * here and in the map.
 */
package info;

import android.location.Address;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The address parts of an android.location.Address that the location stamp carries.
 */
public final class AddressInfo {
    public final String countryCode;
    public final String country;
    public final String adminArea;
    public final String locality;
    public final String subLocality;
    public final String thoroughfare;
    public final String postalCode;

    /**
     * Each part is read once, here, so later changes to the Address do not reach this object.
     */
    public AddressInfo(Address address) {
        Intrinsics.checkNotNullParameter(address, "address");
        this.countryCode = address.getCountryCode();
        this.country = address.getCountryName();
        this.adminArea = address.getAdminArea();
        this.locality = address.getLocality();
        this.subLocality = address.getSubLocality();
        this.thoroughfare = address.getThoroughfare();
        this.postalCode = address.getPostalCode();
    }

    public final Map<String, Object> toMap() {
        // The keys match the field names, and a null part stays in the map as a key with a null
        // value rather than being left out.
        return MapsKt.mapOf(TuplesKt.to("countryCode", countryCode), TuplesKt.to("country", country), TuplesKt.to("adminArea", adminArea), TuplesKt.to("locality", locality), TuplesKt.to("subLocality", subLocality), TuplesKt.to("thoroughfare", thoroughfare), TuplesKt.to("postalCode", postalCode));
    }
}
