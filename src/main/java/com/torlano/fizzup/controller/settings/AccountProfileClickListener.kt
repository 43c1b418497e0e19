/*
 * Opens the profile screen for the app's own member when this settings entry is tapped, handing
 * the member to ProfileActivity as a Serializable Bundle extra.
 */
package com.torlano.fizzup.controller.settings

import android.os.Bundle

import androidx.preference.Preference

import com.torlano.fizzup.controller.activity.ProfileActivity
import com.torlano.fizzup.model.core.user.Member

class AccountProfileClickListener constructor(private val appMember: Member, private val fragment: FizzupPreferencesFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val extras = Bundle().apply {
            putSerializable("com.torlano.fizzup.CURRENT_FRIEND", appMember)
        }
        ProfileActivity.show(fragment.activity, extras)
        // Returning true reports the click as handled.
        return true
    }
}
