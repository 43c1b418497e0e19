/*
 * Checks a new username before applying it. Blank input is rejected. Otherwise the fragment checks
 * uniqueness asynchronously: on success the member's name is set and "first_name" is flagged, and
 * on failure UsernameInvalidFailCallback shows the alternative.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member
import org.jdeferred.DoneCallback

internal class UsernameChangeListener(
        val appMember: Member,
        val fragment: FizzupPreferencesFragment,
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        // Surrounding whitespace is trimmed, so "  " becomes empty and is rejected.
        val username = o.toString().trim()
        if (username.isEmpty()) {
            return false
        }

        fragment.verifyUsernameUnicity(username)
                .done(object : DoneCallback<String> {
                    override fun onDone(s: String) {
                        appMember.name = username
                        fragment.addModifiedSettingToList("first_name")
                    }
                })
                .fail(UsernameInvalidFailCallback(this))

        // Returns false so the preference never stores the value itself; the name is applied only
        // inside the callbacks.
        return false
    }
}
