/*
 * Applies stopwatchReducer first, then on Countdown.Start zeroes the value and sets the reference
 * to the action's time; other actions pass through unchanged.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.states.ChronoState
import org.rekotlin.Action

fun taskStopwatchReducer(action: Action, chronoState: ChronoState?): ChronoState {
    val state = stopwatchReducer(action, chronoState)

    return when (action) {
        is GoAction.Countdown.Start -> {
            state.copy(valueInMillis = 0, referenceTimeInMillis = action.timeInMillis)
        }
        else -> state
    }
}
