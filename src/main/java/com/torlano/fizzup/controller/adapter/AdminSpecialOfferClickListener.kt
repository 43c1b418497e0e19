/*
 * Click handler that stores a special offer for the Android marketplace, then opens the Pro
 * checkout with a fixed pricing, source and request code 2.
 */
package com.torlano.fizzup.controller.adapter

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.controller.checkouts.PaymentOffer
import com.torlano.fizzup.controller.checkouts.PaymentOfferKey
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import org.json.JSONException
import org.json.JSONObject

class AdminSpecialOfferClickListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val specialOffer = JSONObject()
        try {
            specialOffer.put(PaymentOfferKey.offer.name, "com.torlano.fizzup.sub.1y")
            specialOffer.put(PaymentOfferKey.marketplace.name, "android")
            // A JSONException only prints its trace; the checkout below still opens, possibly
            // without the saved offer.
            PaymentOffer.saveSpecialOffer(specialOffer)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val checkoutFizzupArguments = Bundle()
        // The pricing enum travels as a Serializable inside the arguments bundle handed to the
        // checkout.
        checkoutFizzupArguments.putSerializable("CheckoutFizzupProActivity.EXTRA_PRICING",
                CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingSUY80)
        CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardAppLaunch, checkoutFizzupArguments, 2)
    }

}
