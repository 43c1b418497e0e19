/*
 * Opens FriendsActivity when the friends preference is clicked.
 */
package com.torlano.fizzup.controller.settings

import android.content.Intent
import androidx.preference.Preference
import com.torlano.fizzup.controller.activity.FriendsActivity
import com.torlano.fizzup.model.core.user.Member

internal class FriendsClickListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The activity starts only while the fragment is attached; otherwise the click is dropped
        // but still reported as handled.
        fragment.activity?.let {
            val friendsActivity = Intent(fragment.activity, FriendsActivity::class.java)
            it.startActivity(friendsActivity)
        }

        return true
    }
}
