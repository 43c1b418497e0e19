/*
 * Wraps one store receipt. The raw JSON and the signature are kept as given, and a JSONObject
 * parsed once in the constructor answers the product id and token lookups.
 */
package com.torlano.fizzup.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase of the native checkout: the receipt JSON and its signature.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getToken() {
        // Reads purchaseToken first and falls back to the token key when it is absent.
        return json.optString("purchaseToken", json.optString("token"));
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
