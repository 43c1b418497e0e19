/*
 * Puts an edited email preference onto the member and records "email" as a modified setting with
 * the preferences fragment.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member

internal class LoginChangeListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        appMember.email = o.toString()
        fragment.addModifiedSettingToList("email")
        // Returning true lets the preference keep the new value.
        return true
    }
}
