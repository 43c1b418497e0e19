/*
 * Sorts workout exercises by ascending position. Each compared value is cast to
 * WBWorkoutExerciseAndExercise, so any other element type throws ClassCastException.
 */
package com.torlano.fizzup.model.database

import com.torlano.fizzup.model.builder.WBWorkoutExerciseAndExercise

class WorkoutExercisePositionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as WBWorkoutExerciseAndExercise).workoutExercise.position, (b as WBWorkoutExerciseAndExercise).workoutExercise.position)
    }
}
