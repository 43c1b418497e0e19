package com.torlano.fizzup.billing

/**
 * Groups store product IDs with a reference SKU ID.
 */
data class Pricing(
        val storeProductListId: List<String>,
        val refSkuId: String)
