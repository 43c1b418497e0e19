/*
 * Builds a fresh MutableLiveData with no initial value, holding a map from each checkout
 * subscription pricing to its list of augmented SKU details; observers get nothing until a map is
 * set.
 */
package com.torlano.fizzup.billing

import androidx.lifecycle.MutableLiveData
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails

internal object SubsSkuDetailsMapInitializer :
    () -> MutableLiveData<HashMap<CheckoutFizzupProActivity.SubscriptionPricing, List<AugmentedSkuDetails>>> {
    override fun invoke(): MutableLiveData<HashMap<CheckoutFizzupProActivity.SubscriptionPricing, List<AugmentedSkuDetails>>> {
        return MutableLiveData()
    }
}
