/*
 * Room result pairing a join row with the WBExercise matching its exercise_id; the field is
 * non-null, so a match is expected.
 */
package com.torlano.fizzup.model.builder

import androidx.room.Embedded
import androidx.room.Relation

data class WBWorkoutExerciseAndExercise(@Embedded val workoutExercise: WBWorkoutExercise,
                                        @Relation(parentColumn = WBWorkoutExercise.ExerciseIdColumnName, entityColumn = WBExercise.IdentifierColumnName)
                                        val exercise: WBExercise)
