/*
 * Orders workout exercises by ascending workoutExercise.position, so equal positions compare as
 * equal.
 */
package com.torlano.fizzup.builder.activity

import com.torlano.fizzup.model.builder.WBWorkoutExerciseAndExercise

class WorkoutExercisePositionComparator: Comparator<WBWorkoutExerciseAndExercise> {
    override fun compare(o1: WBWorkoutExerciseAndExercise, o2: WBWorkoutExerciseAndExercise): Int = compareValues(o1.workoutExercise.position, o2.workoutExercise.position)
}
