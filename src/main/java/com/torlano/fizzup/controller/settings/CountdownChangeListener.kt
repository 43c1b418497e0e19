/*
 * Stores a countdown picked on the settings screen as an integer on the member and flags the
 * countdown setting as modified on the fragment.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.core.user.Member

class CountdownChangeListener constructor(private val appMember: Member, private val fragment: FizzupPreferencesFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        if(newValue is String){
            // A value such as "10" becomes 10; non-numeric text throws NumberFormatException
            // before anything is flagged.
            appMember.countdown = Integer.parseInt(newValue)
            fragment.addModifiedSettingToList("countdown")
        }
        return true
    }
}
