// Stands in for Google Play Billing (com.android.billingclient:billing 3.x): a product's details, read
// from the JSON the store hands out.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a product's details by key from the store's JSON, with the string and micros getters that
 * Play Billing offers.
 */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        json = new JSONObject(jsonSkuDetails);
    }

    public String getOriginalJson() { return originalJson; }

    public String getSku() { return json.optString("productId"); }

    public String getType() { return json.optString("type"); }

    public String getTitle() { return json.optString("title"); }

    public String getDescription() { return json.optString("description"); }

    public String getPrice() { return json.optString("price"); }

    public long getPriceAmountMicros() { return json.optLong("price_amount_micros"); }

    public String getPriceCurrencyCode() { return json.optString("price_currency_code"); }

    public String getSubscriptionPeriod() { return json.optString("subscriptionPeriod"); }

    @Override
    public String toString() { return "SkuDetails: " + originalJson; }
}
