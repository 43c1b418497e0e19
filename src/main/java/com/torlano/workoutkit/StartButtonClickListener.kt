/*
 * Handles the start button: in launcher mode it dispatches a start action; in any other mode it
 * locks the button and the exercise list, then dispatches a move to the next screen.
 */
package com.torlano.workoutkit

import android.view.View
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.components.ExoPlayerRecyclerView
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.LoadingButton

internal class StartButtonClickListener(private val workoutState: WorkoutState, private val fragment: GoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (workoutState.mode == WorkoutStateMode.Launcher) DispatcherUtils.dispatch(GoAction.Workout.Start())
        else {
            // Showing loading and making the button neither enabled nor clickable stops a second
            // tap from dispatching the action again while the next screen loads.
            fragment.requireView().findViewById<LoadingButton>(R.id.btnStart).loading = true
            fragment.requireView().findViewById<LoadingButton>(R.id.btnStart).isEnabled = false
            fragment.requireView().findViewById<LoadingButton>(R.id.btnStart).isClickable = false
            // The recycler is looked up with a safe call, so a layout without it skips this step.
            fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.enable = false
            DispatcherUtils.dispatch(GoAction.Workout.GoNextScreen())
        }
    }
}
