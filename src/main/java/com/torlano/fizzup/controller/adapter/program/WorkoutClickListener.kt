/*
 * Decides what a tap on a workout row does, based on its lock flag, status and session type.
 * Locked workouts open the checkout screen. Available ones load or fetch a session through the
 * adapter's view models, with a callback that keeps this listener. Unsaved ones show an alert, and
 * any other status has no effect.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View
import android.widget.ProgressBar

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.fizzup.utils.realm.Status
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger

internal class WorkoutClickListener(val adapter: BaseWorkoutAdapter,
                                    val workout: BaseWorkout,
                                    val holder: BaseWorkoutViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignore clicks while a workout is still being fetched
        if (adapter.sessionViewModel.uniqueWorkoutDeferred?.isActive == true) return

        if (workout.isLocked)
            CheckoutFizzupProActivity.show(adapter.activity, workout.tracking, null)
        else {
            when {
                workout.status == Status.AVAILABLE || workout.status == Status.AVAILABLE_LOCALLY -> {
                    // A workout without a session type cannot be launched by either path, so that
                    // case is only reported.
                    if (workout.session_type != null) {
                        if (workout.status == Status.AVAILABLE_LOCALLY) {
                            // Locally available sessions load by identifier, with the session type
                            // string mapped to its enum ordinal.
                            adapter.sessionViewModel.getUniqueSessionById(workout.identifier, WorkoutUtils.getSessionTypeFromString(workout.session_type).ordinal, LocalSessionLaunchCallback(this))
                        } else {
                            holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                            // The spinner is kept on the adapter so code outside this click
                            // handler can reach the one shown in this row.
                            adapter.progressBar = holder.itemView.findViewById(R.id.progressBar)
                            // Custom workouts are fetched by workout_id; every other session type
                            // is fetched by identifier and type string.
                            if (workout.session_type == MemberSessionSequential.SessionType.CUSTOM.value) {
                                adapter.customWorkoutsViewModel.fetchCustomWorkout(workout.workout_id, CustomWorkoutLaunchCallback(this))
                            } else {
                                adapter.sessionViewModel.fetchUniqueWorkout(workout.identifier, workout.session_type
                                        ?: "", UniqueWorkoutLaunchCallback(this))
                            }
                        }
                    } else {
                        // The report carries the three fields that identify the workout, so the
                        // missing type can be traced.
                        val data = HashMap<String, Any>()
                        data["Identifier"] = workout.identifier
                        data["WorkoutType"] = workout.workout_type
                        data["WorkoutId"] = workout.workout_id
                        Logger.INSTANCE.reportError(Error(), "Single Workout - SessionType is null", data)
                    }
                }
                workout.status == Status.NOT_SENT -> {
                    HUDUtils.displaySimplePopup(adapter.activity, adapter.activity.getString(R.string.workout_not_saved_alert_message), workout.localizedTitle, null)
                }
            }
        }
    }

}
