/*
 * The save button shows only at stage ENDED; every other stage, and null, gives false.
 */
package com.torlano.workoutkit

import androidx.arch.core.util.Function

internal object SaveBtnVisibilityFunction : Function<WorkoutVideoViewModel.PlaybackStage, Boolean> {

    override fun apply(input: WorkoutVideoViewModel.PlaybackStage?): Boolean {
        return input == WorkoutVideoViewModel.PlaybackStage.ENDED
    }

}
