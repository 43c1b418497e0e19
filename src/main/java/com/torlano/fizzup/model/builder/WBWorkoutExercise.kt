/*
 * Room join entity placing one exercise into one workout at a given position.
 */
package com.torlano.fizzup.model.builder

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key spans workout, exercise and position, so one exercise can appear several times in a
 * workout, though never twice at one position.
 */
@Entity(tableName = WBWorkoutExercise.TableName, primaryKeys = [WBWorkoutExercise.WorkoutIdColumnName, WBWorkoutExercise.ExerciseIdColumnName, WBWorkoutExercise.PositionColumnName])
data class WBWorkoutExercise(
    @ColumnInfo(name = WorkoutIdColumnName) val workoutId: Int,
    @ColumnInfo(name = ExerciseIdColumnName) val exerciseId: Int,
    @ColumnInfo(name = PositionColumnName) var position: Int = 0,
    val identifier: Int = 0
) {
    companion object {
        const val TableName = "WBWorkoutExercise"
        const val WorkoutIdColumnName = "workout_id"
        const val ExerciseIdColumnName = "exercise_id"
        const val PositionColumnName = "position"
    }
}
