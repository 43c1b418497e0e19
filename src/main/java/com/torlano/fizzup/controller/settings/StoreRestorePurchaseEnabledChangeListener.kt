/*
 * Passes the switch's new Boolean to AppSettings.enableRestorePurchase and returns true to accept
 * the change. A null value makes the cast throw.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.settings.AppSettings

internal object StoreRestorePurchaseEnabledChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.enableRestorePurchase(newValue as Boolean)
        return true
    }
}
