/*
 * Copies a difficulty string chosen on the settings screen onto the member's fitMixLevel and flags
 * fit_mix_level as modified on the fragment.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.core.user.Member

class MixDifficultyChangeListener constructor(private val appMember: Member, private val fragment: FizzupPreferencesFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        if(newValue is String) {
            appMember.fitMixLevel = newValue
            fragment.addModifiedSettingToList("fit_mix_level")
        }
        // Accepts every change, even a non-string value that was skipped above.
        return true
    }
}
