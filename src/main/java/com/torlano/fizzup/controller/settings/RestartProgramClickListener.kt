/*
 * When the preference is clicked, builds a yes/no alert naming the current program. Yes restarts
 * the program identified by the member's coaching program id, No does nothing, and the shared
 * resolver styles the dialog before it is shown.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference

import com.torlano.fizzup.R
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.ResourcesResolver

/**
 * Asks for confirmation before restarting the current coaching program; with no current program
 * the click does nothing.
 */
class RestartProgramClickListener constructor(private val currentProgram: CoachingProgram?,
                                              private val appMember: Member,
                                              private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        if (currentProgram != null) {
            // Built on the activity, which throws if the fragment is detached; the restart reads
            // fragment.context only when Yes is pressed, and passes null as its third argument.
            val builder = AlertDialog.Builder(fragment.requireActivity())
                .setTitle(fragment.getString(R.string.common_restart_my_program))
                .setMessage(fragment.getString(R.string.coachingprogram_alert_restart_message, currentProgram.name))
                .setNegativeButton(fragment.getString(R.string.common_no), RestartProgramNoClickListener)
                .setPositiveButton(fragment.getString(R.string.common_yes),
                    DialogInterface.OnClickListener { dialog, which ->
                        CoachingProgramUtils.restartCoachingProgram(
                            fragment.context,
                            appMember.memberCoachingProgramId,
                            null
                        )
                    })
            // Goes through the shared resolver so the dialog gets the app's colour styling before
            // it is shown.
            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(builder).show()
        }
        // Returns true whether or not a dialog was shown, so the click counts as handled either
        // way.
        return true
    }
}
