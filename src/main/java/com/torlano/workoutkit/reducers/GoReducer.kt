/*
 * Combines the sub-reducers into one GoState, passing each the same action and its own slice of
 * the previous state, or null when there is no previous state.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.states.GoState
import org.rekotlin.Action

internal fun goReducer(
    action: Action,
    goState: GoState?
): GoState {
    // Runs first so that progressReducer computes completion from the workout state already
    // updated by this action.
    val workoutState = workoutReducer(
        action = action,
        state = goState?.workoutState
    )

    return GoState(
        taskChrono = countdownReducer(action, goState?.taskChrono),
        workoutChrono = stopwatchReducer(action, goState?.workoutChrono),
        taskStopwatch = taskStopwatchReducer(action, goState?.taskStopwatch),
        workoutState = progressReducer(action, workoutState),
        saveWorkoutState = saveWorkoutReducer(action, goState?.saveWorkoutState),
        audioState = audioReducer(action, goState?.audioState),
        musicState = musicReducer(action, goState?.musicState)
    )
}
