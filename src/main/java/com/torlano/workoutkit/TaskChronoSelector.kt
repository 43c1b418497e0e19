/*
 * Narrows a GoState subscription to its task chrono state, skipping updates where the chrono
 * equals the previous one.
 */
package com.torlano.workoutkit

import com.torlano.workoutkit.states.ChronoState
import com.torlano.workoutkit.states.GoState
import org.rekotlin.Subscription

internal object TaskChronoSelector : (Subscription<GoState>) -> Subscription<ChronoState> {
    override operator fun invoke(it: Subscription<GoState>): Subscription<ChronoState> =
        it.select { state -> state.taskChrono }
            .skipRepeats()
}
