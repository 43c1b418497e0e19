/*
 * Creates a subscriber bound to the fragment's activity that forwards each chrono state to the
 * fragment's callback, if one is set.
 */
package com.torlano.workoutkit

import com.torlano.workoutkit.states.ChronoState
import com.torlano.workoutkit.utils.BlockSubscriber

internal class TaskChronoSubscriptionFactory(val fragment: GoFragment) : () -> BlockSubscriber<ChronoState> {
    override operator fun invoke() = BlockSubscriber<ChronoState>(fragment.requireActivity()) { state ->
        fragment.chronoStateCallback?.invoke(state)
    }
}
