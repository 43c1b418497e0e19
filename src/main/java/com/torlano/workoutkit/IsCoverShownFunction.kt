/*
 * The cover counts as shown only at stage INIT; any other stage, and null, gives false.
 */
package com.torlano.workoutkit

import androidx.arch.core.util.Function

internal object IsCoverShownFunction : Function<WorkoutVideoViewModel.PlaybackStage, Boolean> {

    override fun apply(input: WorkoutVideoViewModel.PlaybackStage?): Boolean {
        return input == WorkoutVideoViewModel.PlaybackStage.INIT
    }

}
