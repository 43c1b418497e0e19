/*
 * Suspend callback for a custom workout's session: on the UI thread it hides the adapter's
 * progress bar and launches the session with the duration label.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.utils.Workout.WorkoutUtils

internal class CustomWorkoutLaunchCallback(private val listener: WorkoutClickListener) : suspend (MemberSessionSequential) -> Unit {
    override suspend fun invoke(session: MemberSessionSequential) {
        // runOnUiThread posts to the main thread when invoke resumes elsewhere.
        listener.adapter.activity.runOnUiThread {
            listener.adapter.progressBar?.visibility = View.GONE
            WorkoutUtils.launchMemberSession(listener.adapter.activity, session, listener.workout, true, listener.adapter.getDurationLabel(listener.workout))
        }
    }
}
