/*
 * Copies the entered value onto the member as the password and flags "password" as modified in the
 * fragment; the change is always accepted.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member

internal class PasswordChangeListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        appMember.password = o.toString()
        fragment.addModifiedSettingToList("password")
        return true
    }
}
