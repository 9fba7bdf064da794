/*
 * Turns a purchase request into an Android Bundle that carries only its dynamic price token, under
 * one fixed key.
 */
package purchase;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseRequestExtrasKt {

    public static final Bundle getPurchaseExtraData(PurchaseRequest purchaseRequest) {
        Intrinsics.checkNotNullParameter(purchaseRequest, "$this$purchaseExtraData");
        Bundle bundle = new Bundle();
        // A null token is stored as a null value under the key.
        bundle.putString("DYNAMIC_PRICE_TOKEN", purchaseRequest.getDynamicPriceToken());
        return bundle;
    }
}
