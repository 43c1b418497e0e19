// Stands in for Google Play Billing (com.android.billingclient:billing 3.x): acknowledgement request.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private String purchaseToken;

    public static Builder newBuilder() { return new Builder(); }

    public String getPurchaseToken() { return purchaseToken; }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) { params.purchaseToken = purchaseToken; return this; }

        /**
         * Builds even when no token was set, unlike Play Billing, which throws.
         */
        public AcknowledgePurchaseParams build() { return params; }
    }
}
