/*
 * A click on the preference calls CrashManager.crash() and returns true to mark the click as
 * handled.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.utils.CrashManager

internal object FakeCrashClickListener : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        CrashManager.crash()
        return true
    }
}
