/*
 * Stores a new date of birth on the member, shows it formatted as the preference summary, and
 * flags "date_of_birth" as modified in the fragment.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.DateUtils
import java.util.Date

internal class BirthdayChangeListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any?): Boolean {
        // A value that is not a Date skips the update, but the key is still flagged and the change
        // is accepted.
        if (o is Date) {
            appMember.setDateOfBirth(o)
            preference.summary = DateUtils.getFormatedBirthday(appMember.dateOfBirthAsDate)
        }

        fragment.addModifiedSettingToList("date_of_birth")

        return true
    }
}
