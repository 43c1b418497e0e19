/*
 * Formats a SKU's weekly price in the default locale's currency style, and resets the cached
 * subscriptions held by an activity's BillingViewModel.
 */
package com.torlano.fizzup.utils.billing

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.billing.BillingViewModel
import java.text.NumberFormat
import java.util.Currency
import kotlin.jvm.JvmStatic

object FizzupCheckoutUtils {
    fun getPriceInLocaleCurrency(sku: AugmentedSkuDetails): String? {
        // Returns null unless the currency code has exactly three characters.
        if (sku.sku.priceCurrencyCode.length != 3) {
            return null;
        }
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.maximumFractionDigits = 2
        try {
            // An unrecognised code leaves the formatter on the default locale's currency.
            formatter.currency = Currency.getInstance(sku.sku.priceCurrencyCode)
        } catch (ex: IllegalArgumentException) {
            // Ignore exception
        }

        // Micros are divided by 1,000,000 and shown with at most two decimals, so 1,149,897
        // becomes 1.15.
        return formatter.format(sku.priceInMicrosPerWeek.toDouble() / 1000000f)
    }

    @JvmStatic
    fun resetCachedSubscriptions(activity: FragmentActivity) {
        // ViewModelProvider returns the activity-scoped BillingViewModel, creating it if none
        // exists yet.
        ViewModelProvider(activity).get(BillingViewModel::class.java).resetCachedSubscriptions()
    }
}
