/*
 * Click listener that dispatches a workout quit-request action, whichever view was clicked.
 */
package com.torlano.workoutkit

import android.view.View
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.utils.DispatcherUtils

internal object QuitWorkoutClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        DispatcherUtils.dispatch(GoAction.Workout.Quit.Request())
    }
}
