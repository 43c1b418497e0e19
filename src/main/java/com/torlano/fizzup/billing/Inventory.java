package com.torlano.fizzup.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's product details known to the native checkout, by product id.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();

    public void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    public boolean hasDetails(String sku) {
        return skuMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }
}
