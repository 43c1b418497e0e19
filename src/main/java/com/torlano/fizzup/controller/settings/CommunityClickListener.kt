/*
 * Opens the social splash screen when the community preference is clicked, and first syncs the
 * switch to the member's stored flag.
 */
package com.torlano.fizzup.controller.settings

import android.content.Intent
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.torlano.fizzup.social.SocialSplashActivity
import com.torlano.fizzup.model.core.user.Member

internal class CommunityClickListener(
    private val switchPreferenceCompat: SwitchPreferenceCompat,
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Resets the checked state from the member, so a tap alone never leaves the switch showing
        // a value the member does not hold.
        switchPreferenceCompat.isChecked = appMember.isSocialEnabled
        fragment.activity?.let {
            it.startActivity(Intent(fragment.activity, SocialSplashActivity::class.java))
        }

        return true
    }
}
