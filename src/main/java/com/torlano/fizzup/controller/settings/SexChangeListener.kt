/*
 * Maps the selected list value to the member's sex through FizzupTypes.intToSex and flags "sex" as
 * modified.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.FizzupTypes

internal class SexChangeListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        if (o is String) {
            // The string must hold an integer; otherwise toInt throws NumberFormatException.
            appMember.fizzupSex = FizzupTypes.intToSex(o.toInt())
            fragment.addModifiedSettingToList("sex")
        }

        return true
    }
}
