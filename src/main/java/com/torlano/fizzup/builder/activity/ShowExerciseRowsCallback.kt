/*
 * Suspend callback that puts a loaded list of exercise rows into BuilderEditionActivity's adapter
 * and redraws it.
 */
package com.torlano.fizzup.builder.activity

import android.content.Intent

import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.builder.ExerciseRow

internal class ShowExerciseRowsCallback(
    private val workoutAndExercises: WBWorkoutAndWorkoutExercises,
    private val activity: BuilderEditionActivity,
    private val data: Intent?
) : suspend (List<ExerciseRow>) -> Unit {
    override suspend fun invoke(items: List<ExerciseRow>) {
        // The swap is posted to the UI thread because invoke may run elsewhere, and it is skipped
        // while the adapter is null.
        activity.runOnUiThread {
            activity.adapter?.items = items.toMutableList()
            activity.adapter?.notifyDataSetChanged()
        }
    }
}
