/*
 * Hands the member to the fragment's delete-account popup when the preference is clicked, and
 * reports the click as handled.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member

internal class DeleteAccountSettingClickListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.displayDeleteAccountPopup(appMember)
        return true
    }
}
