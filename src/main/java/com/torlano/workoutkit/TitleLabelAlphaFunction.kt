/*
 * Title label alpha is 1.0 at stage INIT, and 0.0 for any other stage and for null.
 */
package com.torlano.workoutkit

import androidx.arch.core.util.Function

internal object TitleLabelAlphaFunction : Function<WorkoutVideoViewModel.PlaybackStage, Float> {

    override fun apply(input: WorkoutVideoViewModel.PlaybackStage?): Float {
        return if (input == WorkoutVideoViewModel.PlaybackStage.INIT) 1.0f else 0.0f
    }

}
