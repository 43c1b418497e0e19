/*
 * Narrows a GoState subscription to its workout state and skips repeats, so subscribers only hear
 * of workout states that differ from the last one.
 */
package com.torlano.workoutkit

import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutState
import org.rekotlin.Subscription

internal object WorkoutStateSelector : (Subscription<GoState>) -> Subscription<WorkoutState> {
    override operator fun invoke(it: Subscription<GoState>): Subscription<WorkoutState> =
            it.select { state -> state.workoutState }
                .skipRepeats()
}
