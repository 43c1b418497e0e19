/*
 * Saves the new Boolean through AppSettings.setAdaptativeVolume. Returning true lets the
 * preference keep the value, and a null or non-Boolean value makes the cast throw.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.settings.AppSettings

internal object StoreAdaptativeVolumeChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.setAdaptativeVolume(newValue as Boolean)
        return true
    }
}
