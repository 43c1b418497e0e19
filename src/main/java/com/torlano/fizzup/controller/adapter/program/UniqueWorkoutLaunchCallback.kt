/*
 * Callback that launches a unique workout's session on the UI thread, hiding the adapter's
 * progress bar first.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.utils.Workout.WorkoutUtils

internal class UniqueWorkoutLaunchCallback(private val listener: WorkoutClickListener) : (MemberSessionSequential) -> Unit {
    override fun invoke(session: MemberSessionSequential) {
        // Checked on the calling thread before posting, so nothing launches from a finishing or
        // destroyed screen.
        if (listener.adapter.activity.isFinishing || listener.adapter.activity.isDestroyed) return
        listener.adapter.activity.runOnUiThread {
            listener.adapter.progressBar?.visibility = View.GONE
            WorkoutUtils.launchMemberSession(listener.adapter.activity, session, listener.workout, true, listener.adapter.getDurationLabel(listener.workout))
        }
    }
}
