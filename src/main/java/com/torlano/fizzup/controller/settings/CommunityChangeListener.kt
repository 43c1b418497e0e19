/*
 * Stores the community switch's new Boolean value on the member and marks 'social_enabled' as
 * modified; any other value type changes nothing, and the change is always accepted.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member

internal class CommunityChangeListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, o: Any?): Boolean {
        if (o is Boolean) {
            appMember.isSocialEnabled = o
            fragment.addModifiedSettingToList("social_enabled")
        }
        return true
    }
}
