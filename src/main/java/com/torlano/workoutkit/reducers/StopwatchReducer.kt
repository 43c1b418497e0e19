/*
 * Measures elapsed time against a reference timestamp: Start sets the reference, and Tick stores
 * now minus reference. Resume moves the reference back by the stored value, so 5000 ms resumed at
 * 20000 gives reference 15000.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.states.ChronoState
import org.rekotlin.Action

fun stopwatchReducer(action: Action, chronoState: ChronoState?): ChronoState {
    var state = chronoState ?: ChronoState()

    when (action) {
        is GoAction.Stopwatch.Start -> {
            state = state.copy(referenceTimeInMillis = action.timeInMillis)
        }
        is GoAction.Stopwatch.Resume -> {
            state = state.copy(referenceTimeInMillis = action.timeInMillis - state.valueInMillis)
        }
        is GoAction.Stopwatch.Tick -> {
            state = state.copy(valueInMillis = action.timeInMillis - state.referenceTimeInMillis)
        }
        is GoAction.Workout.Reset -> {
            state = ChronoState()
        }
    }

    return state
}
