/*
 * Room result loading a workout with every join row whose workout_id equals its id, each row
 * resolved to its exercise.
 */
package com.torlano.fizzup.model.builder

import androidx.room.Embedded
import androidx.room.Relation

data class WBWorkoutAndWorkoutExercises(@Embedded val workout: WBWorkout,
                             @Relation(entity = WBWorkoutExercise::class, parentColumn = WBWorkout.IdentifierColumnName, entityColumn = WBWorkoutExercise.WorkoutIdColumnName)
                             val workoutExercises: List<WBWorkoutExerciseAndExercise>)
