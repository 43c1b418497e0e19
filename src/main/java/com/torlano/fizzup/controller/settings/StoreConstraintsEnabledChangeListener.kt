/*
 * Saves the constraints switch's new value in AppSettings for the given member, and returns true
 * so the preference keeps that value.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.settings.AppSettings

class StoreConstraintsEnabledChangeListener(val appMember: Member) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.setConstraintsEnabled(appMember, newValue as Boolean)
        return true
    }
}
