/*
 * Stores a Boolean change on the member's isReminderPushBlog and marks 'reminder_push' modified in
 * the fragment; other value types are ignored, and the change is always accepted.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member

internal class PushReminderBlogChangeListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, o: Any?): Boolean {
        if (o is Boolean) {
            appMember.isReminderPushBlog = o
            fragment.addModifiedSettingToList("reminder_push")
        }
        return true
    }
}
