package com.torlano.fizzup.billing

import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity

/**
 * Groups store product IDs with a reference SKU ID.
 */
data class Pricing(
        val storeProductListId: List<String>,
        val refSkuId: String) {

    /** Checkout pricings under the names the newer screens use. */
    object PricingOption {
        val SubscriptionPricingIY80 = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingIY80
    }
}
