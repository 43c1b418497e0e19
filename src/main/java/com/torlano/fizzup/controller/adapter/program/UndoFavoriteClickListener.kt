/*
 * Reverses a favorite change from an undo control. It requests the opposite of the stored flag,
 * and only after the request succeeds does it flip the flag and redraw the holder's icon from it.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View

import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.realm.BaseWorkout

import org.jdeferred.DoneCallback

internal class UndoFavoriteClickListener(private val workout: BaseWorkout,
                                         private val holder: BaseWorkoutViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        TrainingProgramUtils.toggleWorkoutFavoriteState(workout.workout_id, workout.workout_type, !workout.favorite)
                .done(object : DoneCallback<APIResponse<Int>> {

                    // The response value is not read, since reaching this callback is enough to
                    // apply the change.
                    override fun onDone(result: APIResponse<Int>?) {
                        workout.favorite = !workout.favorite
                        holder.updateFavoriteState(workout.favorite)
                    }
                })
    }
}
