/*
 * On click, opens the Pro checkout from the fragment's activity, tags the settings screen as the
 * analytics source, passes null as the last argument and reports the click as handled.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics

internal class SubscriptionsUpgradeClickListener(
    private val clickedPreference: Preference,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        CheckoutFizzupProActivity.show(
            fragment.activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceSettings, null
        )
        return true
    }
}
