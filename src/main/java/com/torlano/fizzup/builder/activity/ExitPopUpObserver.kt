/*
 * Observer that decides how BuilderEditionActivity closes when its exit flag changes: either at
 * once, or after a confirmation dialog.
 */
package com.torlano.fizzup.builder.activity

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.torlano.fizzup.R

internal class ExitPopUpObserver(private val activity: BuilderEditionActivity): Observer<Boolean> {
    /**
     * True asks before discarding a new workout, with Continue keeping the screen open; false
     * finishes at once.
     */
    override fun onChanged(display: Boolean) {
        if(display) {
            // The dialog uses the activity as its context and is shown at once. Each change to
            // true shows a new dialog.
            AlertDialog.Builder(activity)
                    .setTitle(R.string.wb_workout_cancel_create_alert_title)
                    .setMessage(R.string.wb_workout_cancel_create_alert_message)
                    .setPositiveButton(R.string.wb_workout_cancel_create_alert_discard) { _, _ ->
                        activity.finish()
                    }
                    .setNegativeButton(R.string.wb_workout_cancel_create_alert_continue, null)
                    .show()
        } else activity.finish()
    }
}
