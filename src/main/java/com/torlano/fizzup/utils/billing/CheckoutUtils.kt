/*
 * Decides which checkout pricing variant and product choice apply. It combines a caller's
 * requested pricing with A/B test values from AppSettings and, for one test, the current member's
 * profile. handlePricing maps a requested pricing to the one to show, and shouldGoToNext checks
 * whether a chosen product id lets the flow advance under that pricing.
 */
package com.torlano.fizzup.utils.billing

import com.torlano.fizzup.R
import com.torlano.fizzup.billing.BillingRepository
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.settings.AppSettings
import kotlin.jvm.JvmStatic

object CheckoutUtils {
    @JvmStatic
    fun shouldGoToNext(productId: String?, pricing: CheckoutFizzupProActivity.SubscriptionPricing): Boolean {
        // With no product id the answer is false. Under SubscriptionPricingUY50 only the yearly
        // incentive-50 product passes; under any other pricing any non-null id does.
        return if (productId != null && pricing == CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingUY50) {
            productId == BillingRepository.FizzupSku.PREMIUM_YEARLY_V3_C_INCENTIVE_50
        } else productId != null
    }

    @JvmStatic
    fun handlePricing(subscriptionPricing: CheckoutFizzupProActivity.SubscriptionPricing?): CheckoutFizzupProActivity.SubscriptionPricing {
        // With no requested pricing, test 37 variant A gets Y50 and every other value gets
        // Y50BM37.
        if (subscriptionPricing == null) {
            return if (AppSettings.getABTestCheckout37Type() == AppSettings.ABTestValue.A.name) {
                CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingY50
            } else {
                CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingY50BM37
            }
        }
        // AB Test 29
        var subscriptionPricingToUse = subscriptionPricing
        if (AppSettings.getABTestCheckout29ype() == AppSettings.ABTestValue.B.name &&
                subscriptionPricing == CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingY50) {
            val appMember = ApplicationState.sharedInstance().appMember
            if (appMember != null && appMember.isMale) {
                // Returns straight away, so a male member in test 29 variant B never reaches the
                // test 33 substitution below.
                return CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingY50OLD
            }
        }
        // AB Test 33
        if (subscriptionPricing == CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingY50) {
            // Only Y50 is swapped, to SY50, in test 33 variant B; every other pricing comes back
            // unchanged.
            if (AppSettings.getABTestCheckout33Type() == AppSettings.ABTestValue.B.name) {
                subscriptionPricingToUse = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingSY50
            }
        }
        return subscriptionPricingToUse
    }

    @JvmStatic
    fun getWebCheckoutRedirectText(): String {
        // Resolved through the application instance, so callers need no activity or context.
        return FizzupApplication.getInstance().getString(R.string.android_checkout_cta_content_web)
    }

}
