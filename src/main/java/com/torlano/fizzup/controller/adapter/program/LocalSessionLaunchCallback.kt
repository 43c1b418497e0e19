/*
 * Callback for a possibly null local session: on the UI thread it launches the session unchanged
 * with the workout's duration label, leaving the progress bar untouched.
 */
package com.torlano.fizzup.controller.adapter.program

import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.utils.Workout.WorkoutUtils

internal class LocalSessionLaunchCallback(private val listener: WorkoutClickListener) : (MemberSessionSequential?) -> Unit {
    override fun invoke(session: MemberSessionSequential?) {
        listener.adapter.activity.runOnUiThread { WorkoutUtils.launchMemberSession(listener.adapter.activity, session, listener.workout, true, listener.adapter.getDurationLabel(listener.workout)) }
    }
}
