/*
 * Opens the add-exercises builder screen when the view is clicked, and passes it the workout's
 * type name.
 */
package com.torlano.fizzup.model.builder

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.builder.activity.BuilderAddExercisesActivity
import com.torlano.fizzup.controller.activity.FizzupActivity

class AddExerciseClickListener(private val activity: FizzupActivity, private val exercises: WBWorkoutAndWorkoutExercises): View.OnClickListener {
    override fun onClick(view: View?) {
        // If the workout has no type, the strength type name is passed instead, so the screen
        // always gets a type name.
        BuilderAddExercisesActivity.show(activity as AppCompatActivity, exercises.workout.type?.name ?: WBWorkoutType.Supported.strength.name)
    }
}
