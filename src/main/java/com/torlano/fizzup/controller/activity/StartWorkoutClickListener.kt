/*
 * Starts the workout from the detail screen. It records an analytics event and then takes one of
 * two paths. If the program is current, it launches the training manager's existing session
 * directly. If the program is suspended, it resumes it through the session view model and launches
 * whichever session that model publishes. The activity is closed after the launch.
 */
package com.torlano.fizzup.controller.activity

import android.view.View
import androidx.lifecycle.Observer
import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.workoutkit.utils.LoadingButton

class StartWorkoutClickListener(val activity: WorkoutDetailActivity, val program : CoachingProgram) : View.OnClickListener {

    /**
     * When the program is neither current with a session nor suspended, the click only records the
     * analytics event.
     */
    override fun onClick(v: View?) {
        FizzupKissMetrics.recordKMEvent("Planning workout started")

        //a current program with an existing session launches that session, a suspended program is resumed first
        if (program.isCurrent && TrainingManager.sharedInstance().memberSessionSequential != null){
            WorkoutUtils.launchMemberSession(activity, TrainingManager.sharedInstance().memberSessionSequential, true, TrainingManager.sharedInstance().memberSessionSequential.durationLabel)
            activity.finish()
        }
        else if (program.isSuspended) {

            activity.sessionViewModel.resumeCoachingProgramAndStartWorkout(program)
            // The observer is bound to the activity's lifecycle. Each time launchSession emits, it
            // launches the published session and finishes the activity.
            activity.sessionViewModel.launchSession.observe(activity, Observer { sequential ->
                WorkoutUtils.launchMemberSession(activity, sequential, true, sequential.durationLabel)
                activity.finish()
            })

            //Show loading on the start button
            (activity.findViewById(R.id.btnStartWorkout) as LoadingButton).setLoading(true)
        }
    }
}
