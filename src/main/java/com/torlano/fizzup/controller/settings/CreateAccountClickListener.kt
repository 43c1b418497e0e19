/*
 * Opens the simple sign-up screen from a settings preference, passing the fragment's host activity
 * to the screen's show helper and reporting the click as handled.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity
import com.torlano.fizzup.model.core.user.Member

internal class CreateAccountClickListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {
    /**
     * requireActivity throws if the fragment is detached, unlike the null-checked
     * lifecycleActivity used elsewhere.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = fragment.requireActivity()
        ImmersiveSignUpSimpleRegisterActivity.show(context)
        // Returning true tells the preference framework that the click was consumed, so no default
        // click handling runs.
        return true
    }

}
