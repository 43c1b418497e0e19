/*
 * Room data access for the workout builder tables: workouts, exercises, workout types and the
 * links between workouts and exercises. Writes go through upsert helpers. Each helper tries an
 * IGNORE insert and falls back to an update by primary key when the row already exists, with both
 * steps in one transaction. Reads return either LiveData, which re-emits when the queried tables
 * change, or plain lists loaded on the call. Delete queries clear links per workout or per
 * exercise id, or empty whole tables.
 */
package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.builder.WBWorkout
import com.torlano.fizzup.model.builder.WBWorkoutAndType
import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.builder.WBWorkoutExercise
import com.torlano.fizzup.model.builder.WBWorkoutExerciseAndExercise
import com.torlano.fizzup.model.builder.WBWorkoutType

@Dao
interface WorkoutBuilderDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertWBWorkout(workout: WBWorkout): Long

    @Update
    fun updateWBWorkout(workout: WBWorkout): Int

    @Transaction
    fun upsertWBWorkout(workout: WBWorkout): Boolean {
        val id = insertWBWorkout(workout)
        return if (id == -1L) {
            updateWBWorkout(workout) > 0
        } else {
            id != -1L
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertWBExercise(exercise: WBExercise): Long

    @Update
    fun updateWBExercise(exercise: WBExercise)

    @Transaction
    fun upsertWBExercise(exercise: WBExercise) {
        val id = insertWBExercise(exercise)
        if (id == -1L) {
            updateWBExercise(exercise)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertWBWorkoutType(type: WBWorkoutType): Long

    @Update
    fun updateWBWorkoutType(type: WBWorkoutType)

    @Transaction
    fun upsertWBWorkoutType(type: WBWorkoutType) {
        val id = insertWBWorkoutType(type)
        if (id == -1L) {
            updateWBWorkoutType(type)
        }
    }

    @Transaction
    fun upsertWBWorkoutTypes(types: List<WBWorkoutType>) {
        for (type in types) {
            upsertWBWorkoutType(type)
        }
    }

    @Transaction
    @Query("SELECT * FROM WBWorkout")
    fun getCustomWorkoutList(): LiveData<List<WBWorkoutAndType>>

    @Transaction
    @Query("SELECT * FROM WBWorkout WHERE id = :sessionId")
    fun getWBWorkoutSession(sessionId: Int): LiveData<WBWorkoutAndWorkoutExercises>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertWBWorkoutExercise(workoutExercise: WBWorkoutExercise): Long

    @Update
    fun updateWBWorkoutExercise(workoutExercise: WBWorkoutExercise)

    @Transaction
    fun upsertWBWorkoutExercise(workoutExercise: WBWorkoutExercise) {
        val id = insertWBWorkoutExercise(workoutExercise)
        if (id == -1L) {
            updateWBWorkoutExercise(workoutExercise)
        }
    }

    @Query("SELECT * FROM WBWorkoutExercise WHERE workout_id = :sessionId")
    fun getWBWorkoutExercises(sessionId: Int): List<WBWorkoutExercise>

    /**
     * One relation object for each matching row.
     */
    @Transaction
    @Query("SELECT * FROM WBWorkoutExercise WHERE workout_id = :sessionId")
    fun getWBWorkoutExercisesAndExercises(sessionId: Int): LiveData<List<WBWorkoutExerciseAndExercise>>

    /**
     * Room expands the list into one bound parameter per id; an empty list matches no rows.
     */
    @Query("SELECT * FROM WBExercise WHERE id IN (:ids)")
    fun getWBExercises(ids: List<Int>): List<WBExercise>
    
    @Query("DELETE FROM WBWorkoutExercise WHERE workout_id = :id")
    fun deleteWBWorkoutExercisesWithWBWorkoutId(id: Int)

    /**
     * Removes only the given workout's links whose exercise_id is listed, while the next query
     * removes matching links across all workouts.
     */
    @Query("DELETE FROM WBWorkoutExercise WHERE workout_id = :wbWorkoutId AND exercise_id IN (:ids)")
    fun deleteWBWorkoutExercisesWithIds(wbWorkoutId: Int, ids: List<Int>)

    @Query("DELETE FROM WBWorkoutExercise WHERE exercise_id IN (:ids)")
    fun deleteWBWorkoutExercisesWithExerciseIds(ids: List<Int>)

    /**
     * This statement itself touches only the WBWorkout table.
     */
    @Query("DELETE FROM WBWorkout WHERE id = :customWorkoutId")
    fun deleteWBCustomWorkout(customWorkoutId: Int)

    @Query("DELETE FROM WBWorkout")
    fun removeAllWBWorkouts()

    @Query("DELETE FROM WBExercise")
    fun removeAllWBExercises()
}
