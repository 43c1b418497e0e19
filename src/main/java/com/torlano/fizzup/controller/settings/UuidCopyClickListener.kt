/*
 * Copies the member's uuid to the system clipboard under a localized label and confirms with a
 * short toast. The click is always reported as handled.
 */
package com.torlano.fizzup.controller.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.preference.Preference
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.Member

internal class UuidCopyClickListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The clipboard service and the label come from the application instance rather than the
        // fragment, so they do not need fragment.context; only the toast uses it.
        val clipboard = FizzupApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val label = FizzupApplication.getInstance().resources.getString(R.string.common_uuid)

        clipboard.setPrimaryClip(ClipData.newPlainText(label, appMember.uuid))
        Toast.makeText(fragment.context, R.string.common_copy_paste_succeed, Toast.LENGTH_SHORT).show()
        return true
    }
}
