/*
 * Forwards the new Boolean to AppSettings.setVoiceAdvice and returns true, accepting the change. A
 * null value throws on the cast.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.settings.AppSettings

internal object StoreVoiceAdviceChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.setVoiceAdvice(newValue as Boolean)
        return true
    }
}
