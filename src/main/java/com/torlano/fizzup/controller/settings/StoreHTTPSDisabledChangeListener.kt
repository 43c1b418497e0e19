/*
 * Passes the HTTPS-disabled switch's new value to AppSettings for this member; returning true lets
 * the preference save the change.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.settings.AppSettings

class StoreHTTPSDisabledChangeListener(val appMember: Member) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.disableHTTPS(appMember, newValue as Boolean)
        return true
    }
}
