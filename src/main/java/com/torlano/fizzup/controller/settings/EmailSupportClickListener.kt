/*
 * Builds a support email and launches it through a chooser. A footer gives the app version, the
 * device and the member, so the message can be matched to an account.
 */
package com.torlano.fizzup.controller.settings

import android.content.Intent
import android.net.MailTo
import android.os.Build
import androidx.preference.Preference
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Member

internal class EmailSupportClickListener(
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // email
        val mailtoUrl = "mailto:support@sportsapp.example"
        // MailTo.parse splits the fixed mailto URI, and only its recipient is used, wrapped in an
        // array as EXTRA_EMAIL requires.
        val mailto = MailTo.parse(mailtoUrl)
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(mailto.to))
        val appVersionStr = fragment.getString(R.string.common_fizzup_name)
        val appVersion = ApplicationState.sharedInstance()
            .appVersion
        val appMemberV = "$appVersionStr: $appVersion"
        val device = Build.MODEL + ", " + Build.VERSION.RELEASE
        var identifier: String
        // Guests are identified by their uuid under the localized uuid label, and registered
        // members by getIdentifier with an 'ID: ' prefix.
        identifier = if (appMember.isGuest) {
            val uuidStr = fragment.getString(R.string.common_uuid)
            "$uuidStr: ${appMember.uuid}"
        } else {
            "ID: " + appMember.getIdentifier()
        }
        // Two leading newlines leave room for the user's message above the dashed block, which
        // holds a label line and then the version, device and identifier, one per line.
        val feedbackInfo = "\n\n" +
                "------------------------------------------\n" +
                fragment.getString(R.string.android_create_fast_account) + ":\n" +
                appMemberV + "\n" +
                device + "\n" +
                identifier + "\n" +
                "------------------------------------------\n\n\n"
        emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackInfo)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[FizzUp Android] Feedback")
        // Marks the content as an email message for the chooser to match apps against.
        emailIntent.setType("message/rfc822")
        fragment.startActivity(
            Intent.createChooser(
                emailIntent,
                fragment.getString(R.string.common_action_send_email)
            )
        )
        return true
    }
}
