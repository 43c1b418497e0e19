/*
 * Receives the result of the workout details request. On success, it stores the details on the
 * activity and refreshes the header, start button, sharing, toolbar title and content. On failure,
 * it shows an error popup that finishes the activity.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback
import com.torlano.fizzup.model.workouts.WorkoutDetails
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error
import com.google.android.material.appbar.CollapsingToolbarLayout

class WorkoutDetailsCallback(private val activity: WorkoutDetailActivity, private val toolbarLayout: CollapsingToolbarLayout) : FailableCallback() {

    override fun onSuccess(result: Any) {
        // This assignment must come first because every later step reads the details back from the
        // activity, including the non-null assertion for the title. The cast throws if the result
        // is of another type.
        activity.workoutDetails = result as WorkoutDetails
        activity.updateHeader(activity.workoutDetails)
        activity.updateStartWorkoutButtonDisplay(activity.mProgram)
        activity.updateSharing(activity.workoutDetails)
        toolbarLayout.title = activity.workoutDetails!!.name
        activity.updateContent(activity.workoutDetails)
    }

    override fun onFailure(error: Error) {
        HUDUtils.displaySimplePopup(activity, activity.getString(R.string.ErrorMessage),
                DialogInterface.OnClickListener { dialog, which -> activity.finish() }, DialogInterface.OnDismissListener { activity.finish() })
    }
}
