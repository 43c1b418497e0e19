/*
 * On click, asks Logger.INSTANCE to send detailed logs, then shows a short thank-you toast using
 * the fragment's context. The click is always reported as handled.
 */
package com.torlano.fizzup.controller.settings

import android.widget.Toast
import androidx.preference.Preference
import com.torlano.fizzup.R
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.errorManagement.Logger

internal class SendLogsClickListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        Logger.INSTANCE.sendDetailedLogs()
        Toast.makeText(fragment.context, R.string.common_thanks, Toast.LENGTH_SHORT).show()
        return true
    }
}
