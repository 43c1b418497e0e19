/*
 * On click, asks the fragment to show the logout popup for the member.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.utils.SystemUtils

internal class DisconnectClickListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // When SystemUtils.getFirebaseTesting is true for this context, the click is ignored but
        // still reported as handled.
        if (!SystemUtils.getFirebaseTesting(fragment.context)) {
            fragment.displayLogoutPopup(appMember)
        }
        return true
    }

}
