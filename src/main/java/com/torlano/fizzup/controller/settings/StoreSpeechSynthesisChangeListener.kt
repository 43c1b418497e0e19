/*
 * Stores the new Boolean with AppSettings.setSpeechSynthesis and returns true so the preference
 * accepts it. A non-Boolean value throws on the cast.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.settings.AppSettings

internal object StoreSpeechSynthesisChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.setSpeechSynthesis(newValue as Boolean)
        return true
    }
}
