/*
 * Copies a Boolean change onto the member's isReminderEmailSocial and marks 'reminder_email'
 * modified, a key shared with the other email reminder listeners; other value types are ignored.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member

internal class EmailReminderFriendsChangeListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any?): Boolean {
        if (o is Boolean) {
            appMember.isReminderEmailSocial = o
            fragment.addModifiedSettingToList("reminder_email")
        }
        return true
    }

}
