/*
 * Handles a tap on a workout's favorite icon optimistically. The icon flips first, and the request
 * asks for the opposite of the stored favorite flag. The model flag changes only once the request
 * succeeds.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View

import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.realm.BaseWorkout

import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback

internal class ToggleFavoriteClickListener(private val adapter: BaseWorkoutAdapter,
                                           private val holder: BaseWorkoutViewHolder,
                                           private val workout: BaseWorkout) : View.OnClickListener {

    override fun onClick(v: View) {
        // Show the new state right away, restore it if the request fails
        holder.updateFavoriteState(!workout.favorite)
        TrainingProgramUtils.toggleWorkoutFavoriteState(workout.workout_id, workout.workout_type, !workout.favorite)
                .done(DoneCallback {
                    // The flag is flipped here, after success, so the failure path can restore the
                    // icon from the still unchanged value.
                    workout.favorite = !workout.favorite
                    adapter.showFavoriteToast(holder, workout)
                })
                .fail(FailCallback {
                    holder.updateFavoriteState(workout.favorite)
                })
    }
}
