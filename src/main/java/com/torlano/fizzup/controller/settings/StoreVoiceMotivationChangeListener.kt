/*
 * Writes the new Boolean through AppSettings.setVoiceMotivation and returns true to accept it. A
 * non-Boolean value makes the cast throw.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.settings.AppSettings

internal object StoreVoiceMotivationChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.setVoiceMotivation(newValue as Boolean)
        return true
    }
}
