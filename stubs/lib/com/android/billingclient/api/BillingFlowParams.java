// Stands in for Google Play Billing (com.android.billingclient:billing 3.x): purchase flow request.
package com.android.billingclient.api;

/**
 * Builds a purchase request; this stub's setOldSku drops the purchase token, which Play Billing
 * keeps.
 */
public final class BillingFlowParams {
    private SkuDetails skuDetails;
    private String oldSku;
    private int replaceSkusProrationMode;

    public static Builder newBuilder() { return new Builder(); }

    public SkuDetails getSkuDetails() { return skuDetails; }

    public @interface ProrationMode {
        int IMMEDIATE_WITHOUT_PRORATION = 3;
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { params.skuDetails = skuDetails; return this; }

        public Builder setOldSku(String oldSku, String purchaseToken) { params.oldSku = oldSku; return this; }

        public Builder setReplaceSkusProrationMode(int mode) { params.replaceSkusProrationMode = mode; return this; }

        public BillingFlowParams build() { return params; }
    }
}
