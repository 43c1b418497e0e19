/*
 * Copies a difficulty string chosen on the settings screen onto the member's calburnerLevel and
 * flags cal_burner_level as modified on the fragment.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.core.user.Member

class CardioDifficultyChangeListener constructor(private val appMember: Member, private val fragment: FizzupPreferencesFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        if(newValue is String) {
            appMember.calburnerLevel = newValue
            fragment.addModifiedSettingToList("cal_burner_level")
        }
        // Accepts every change, even a non-string value that was skipped above.
        return true
    }
}
