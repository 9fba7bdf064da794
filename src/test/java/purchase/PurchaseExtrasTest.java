/*
 * Checks that getPurchaseExtraData puts exactly one entry, DYNAMIC_PRICE_TOKEN, into the Bundle,
 * taken from the request's third argument. When that argument is null, the key is kept with a null
 * value. The second argument never appears in the extras.
 */
package purchase;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/**
 * The purchase extras bundle carries the request's dynamic price token, null included.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseExtrasTest {
    @Test
    public void extrasHoldTheDynamicPriceToken() {
        Bundle extras = PurchaseRequestExtrasKt.getPurchaseExtraData(new PurchaseRequest("gem_pack", "payload", "price-token"));
        assertEquals(1, extras.size());
        assertEquals("price-token", extras.getString("DYNAMIC_PRICE_TOKEN"));
        extras = PurchaseRequestExtrasKt.getPurchaseExtraData(new PurchaseRequest("gem_pack", null, null));
        assertEquals(1, extras.size());
        assertTrue(extras.containsKey("DYNAMIC_PRICE_TOKEN"));
        assertNull(extras.getString("DYNAMIC_PRICE_TOKEN"));
    }
}
