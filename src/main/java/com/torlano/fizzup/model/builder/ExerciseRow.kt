/*
 * Pairs a workout exercise with a mutable selection flag that starts unselected.
 */
package com.torlano.fizzup.model.builder

data class ExerciseRow(val wbWorkoutExerciseAndExercise: WBWorkoutExerciseAndExercise, var isSelected: Boolean = false)
