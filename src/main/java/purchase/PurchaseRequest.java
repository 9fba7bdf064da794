/*
 * Immutable value holding a purchase's product id plus an optional payload and dynamic price
 * token, with equality, hashing and text form over all three fields.
 */
package purchase;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseRequest {
    /**
     * Nullable; getPurchaseExtraData copies only this field into the extras bundle.
     */
    private final String dynamicPriceToken;
    private final String payload;
    private final String productId;

    public PurchaseRequest(String productId, String payload, String dynamicPriceToken) {
        // Only productId is null-checked; payload and dynamicPriceToken may be null.
        Intrinsics.checkNotNullParameter(productId, "productId");
        this.productId = productId;
        this.payload = payload;
        this.dynamicPriceToken = dynamicPriceToken;
    }

    public final String getDynamicPriceToken() {
        return this.dynamicPriceToken;
    }

    public final String getPayload() {
        return this.payload;
    }

    public final String getProductId() {
        return this.productId;
    }

    /**
     * Two requests are equal when all three fields match, with null equal to null.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PurchaseRequest)) {
            return false;
        }
        PurchaseRequest purchaseRequest = (PurchaseRequest) other;
        if (!Intrinsics.areEqual(this.productId, purchaseRequest.productId) || !Intrinsics.areEqual(this.payload, purchaseRequest.payload) || !Intrinsics.areEqual(this.dynamicPriceToken, purchaseRequest.dynamicPriceToken)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String productId = this.productId;
        int dynamicPriceTokenHash = 0;
        // Each step multiplies by 31 and counts null as 0: a productId hash of 1, a null payload
        // and a token hash of 2 give (1*31+0)*31+2 = 963.
        int productIdPart = (productId != null ? productId.hashCode() : 0) * 31;
        String payload = this.payload;
        int payloadPart = (productIdPart + (payload != null ? payload.hashCode() : 0)) * 31;
        String dynamicPriceToken = this.dynamicPriceToken;
        if (dynamicPriceToken != null) {
            dynamicPriceTokenHash = dynamicPriceToken.hashCode();
        }
        return payloadPart + dynamicPriceTokenHash;
    }

    public String toString() {
        return "PurchaseRequest(productId=" + this.productId + ", payload=" + this.payload + ", dynamicPriceToken=" + this.dynamicPriceToken + ")";
    }
}
