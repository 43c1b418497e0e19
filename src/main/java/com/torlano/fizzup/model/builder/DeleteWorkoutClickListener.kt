/*
 * Handles a click to delete a custom workout. A confirmation dialog comes first, and only its
 * positive button deletes anything. Deletion goes through the view model, and a progress HUD stays
 * on screen until the view model's completion callback runs.
 */
package com.torlano.fizzup.model.builder

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.utils.view.HUDUtils

class DeleteWorkoutClickListener(private val activity: FizzupActivity, private val model: WorkoutBuilderViewModel, private val workout: WBWorkoutAndWorkoutExercises): View.OnClickListener {
    override fun onClick(view: View?) {
        // Ask for confirmation, then delete the workout and close the screen
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.wb_workout_delete_alert_title)
                .setMessage(R.string.wb_workout_delete_alert_message)
                .setPositiveButton(R.string.common_delete) { _, _ ->
                    HUDUtils.showHUD(activity, "", 0)
                    model.deleteCustomWorkout(workout.workout) {
                        HUDUtils.dismissHUD()
                        // The activity finishes with RESULT_CANCELED rather than an OK result, so
                        // the calling screen sees a cancelled result once the workout is gone.
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                }
                .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog?.dismiss() }
        builder.show()
    }

}
