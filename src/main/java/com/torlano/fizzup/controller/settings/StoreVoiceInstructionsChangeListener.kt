/*
 * Casts the new switch value to Boolean, saves it with AppSettings.setVoiceInstructions, and
 * returns true so the preference accepts it.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.settings.AppSettings

internal object StoreVoiceInstructionsChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any?): Boolean {
        AppSettings.setVoiceInstructions(o as Boolean)
        return true
    }
}
