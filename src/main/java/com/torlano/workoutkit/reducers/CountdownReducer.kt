/*
 * Tracks a countdown as an absolute end time, referenceTimeInMillis, plus the remaining value in
 * milliseconds. Start and Resume set the end time from the action's clock, and Tick derives the
 * remaining value from that end time.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.states.ChronoState
import kotlin.math.ceil
import org.rekotlin.Action

/**
 * Reducer of [ChronoState]
 */
internal fun countdownReducer(
    action: Action,
    chronoState: ChronoState?
): ChronoState {
    var state = chronoState ?: ChronoState()

    state = when (action) {
        is GoAction.Countdown.Start -> {
            val milliValue = (action.valueInSec * 1_000).toLong()
            state.copy(
                valueInMillis = milliValue,
                referenceTimeInMillis = action.timeInMillis + milliValue
            )
        }
        is GoAction.Countdown.Resume -> {
            state.copy(
                referenceTimeInMillis = action.timeInMillis + state.valueInMillis
            )
        }
        is GoAction.Countdown.Tick -> {
            val remainingTime = state.referenceTimeInMillis - action.timeInMillis
            // Rounds the remaining time up to whole seconds, e.g. 12,300 ms left gives 13 and a
            // stored value of 13,000.
            val roundedSeconds = ceil((remainingTime / 1_000.0)).toLong()
            state.copy(
                valueInMillis = roundedSeconds * 1_000
            )
        }
        is GoAction.Workout.Reset -> ChronoState()
        else -> state
    }

    return state
}
