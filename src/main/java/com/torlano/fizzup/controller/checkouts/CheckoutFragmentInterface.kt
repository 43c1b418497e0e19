/*
 * Lets a host push a loaded product list into a checkout fragment.
 */
package com.torlano.fizzup.controller.checkouts

import com.torlano.fizzup.utils.billing.AugmentedSkuDetails

interface CheckoutFragmentInterface {
    open fun setupButtons(skus: List<AugmentedSkuDetails>?)
}
