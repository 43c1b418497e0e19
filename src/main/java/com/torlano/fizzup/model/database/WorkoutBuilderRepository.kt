package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged

import com.torlano.fizzup.model.apiweb.calls.APITraining
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.builder.APIBuilder
import com.torlano.fizzup.model.builder.WBCustomWorkout
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.builder.WBWorkout
import com.torlano.fizzup.model.builder.WBWorkoutAndType
import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.builder.WBWorkoutExercise
import com.torlano.fizzup.model.builder.WBWorkoutExerciseAndExercise
import com.torlano.fizzup.model.builder.WBWorkoutType
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.user.AuthentificationToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * JvmOverloads lets Java callers omit sessionDao. Without a sessionDao, fetchCustomWorkout returns
 * the response but stores nothing.
 */
class WorkoutBuilderRepository @JvmOverloads constructor(
    private val builderDao: WorkoutBuilderDao,
    private val sessionDao: MemberSessionSequentialSessionDao? = null
) {

    /**
     * distinctUntilChanged drops re-emissions equal to the previous list, so observers are not
     * notified when Room re-queries after unrelated writes.
     */
    var customWorkoutList: LiveData<List<WBWorkoutAndType>> =
        builderDao.getCustomWorkoutList().distinctUntilChanged()

    fun createWBWorkoutTypes(initialTypes: List<WBWorkoutType>) {
        this.builderDao.upsertWBWorkoutTypes(initialTypes)
    }

    // [API call] Get custom workout list
    suspend fun fetchCustomWorkouts(token: AuthentificationToken) {
        val apiResponse = APITraining.getOwnWorkouts(token)

        if (apiResponse.data != null) {

            // Exercises are upserted before any workout so the workout exercise rows written below
            // point at exercise rows that already exist.
            for (exercise in apiResponse.data!!.exercise) {
                this.builderDao.upsertWBExercise(exercise)
            }

            for (workout in apiResponse.data!!.workouts) {
                // Clears this workout's associations before re-inserting the server's list, so
                // exercises removed on the server do not remain locally.
                this.builderDao.deleteWBWorkoutExercisesWithWBWorkoutId(workout.identifier)
                this.builderDao.upsertWBWorkout(workout)

                for (exercise in workout.exercises) {
                    this.builderDao.upsertWBWorkoutExercise(exercise)
                }
            }
        }
    }

    fun getCustomSession(sessionId: Int): LiveData<WBWorkoutAndWorkoutExercises> {
        return this.builderDao.getWBWorkoutSession(sessionId)
    }

    fun getCustomSessionExercises(sessionId: Int): LiveData<List<WBWorkoutExerciseAndExercise>> {
        return this.builderDao.getWBWorkoutExercisesAndExercises(sessionId)
    }

    // [API call] Get a specific custom workout
    suspend fun fetchCustomWorkout(
        token: AuthentificationToken,
        memberCustomWorkoutId: Int
    ): APIResponse<MemberSessionSequential?> {
        val apiResponse = APITraining.getOwnWorkout(token, memberCustomWorkoutId)

        // Insertion happens only when the call reported no error and a sessionDao was given. In
        // that case data is expected to be non-null.
        if (apiResponse.error == null && sessionDao != null)
            sessionDao.insertSessionInDatabase(apiResponse.data!!)

        return apiResponse
    }

    suspend fun addCustomWorkout(workout: WBWorkout): Boolean {
        return this.builderDao.upsertWBWorkout(workout)
    }

    // [API call] Update a custom workout
    suspend fun updateCustomWorkout(
        token: AuthentificationToken,
        customWorkout: WBWorkout,
        block: suspend (success: Boolean) -> Unit
    ) {
        val apiResponse = APIBuilder.INSTANCE.updateOwnWorkout(token, customWorkout)

        // Store the workouts and exercises returned by the server
        if (apiResponse.data != null) {

            apiResponse.data?.exercise?.let {
                for (exercise in it) {
                    this.builderDao.upsertWBExercise(exercise)
                }
            }

            // Update local data and upsert the workout exercises
            apiResponse.data?.workouts?.let {
                // Unlike create, only the associations missing from the returned list are deleted.
                // The comparison uses WBWorkoutExercise equality, and the remaining rows are then
                // upserted.
                for (workout in it) {

                    //delete not reexisting workout exercises association
                    this.builderDao.getWBWorkoutExercises(workout.identifier)
                        .filterNot { we -> workout.exercises.contains(we) }
                        .map { we -> we.exerciseId }
                        .let { exeIds ->
                            this.builderDao.deleteWBWorkoutExercisesWithIds(
                                workout.identifier,
                                exeIds
                            )
                        }

                    this.builderDao.updateWBWorkout(workout)

                    for (exercise in workout.exercises) {
                        this.builderDao.upsertWBWorkoutExercise(exercise)
                    }
                }
            }
        }

        // block receives false when the call returns no data.
        block(apiResponse.data != null)
    }

    // [API call] Create a custom workout
    suspend fun createNewCustomWorkout(
        token: AuthentificationToken,
        customWorkout: WBWorkout,
        block: suspend (success: Boolean) -> Unit
    ) {
        val apiResponse = APIBuilder.INSTANCE.putCustomWorkout(token, customWorkout)

        // Store the workouts and exercises returned by the server
        if (apiResponse.data != null) {

            apiResponse.data?.exercise?.let {
                for (exercise in it) {
                    this.builderDao.upsertWBExercise(exercise)
                }
            }

            // Update local data and upsert the workout exercises
            apiResponse.data?.workouts?.let {
                for (workout in it) {
                    // Removes old associations first so the upserts below leave exactly the
                    // server's exercise list for this workout.
                    this.builderDao.deleteWBWorkoutExercisesWithWBWorkoutId(workout.identifier) //clearing old exercises association
                    this.builderDao.upsertWBWorkout(workout)

                    for (exercise in workout.exercises) {
                        this.builderDao.upsertWBWorkoutExercise(exercise)
                    }
                }
            }

            //we delete fakeworkout
            this.builderDao.deleteWBCustomWorkout(Int.MAX_VALUE)
        }

        // Runs after the entry with identifier Int.MAX_VALUE has been deleted when data is
        // non-null; block receives false when the call returns no data.
        block(apiResponse.data != null)
    }

    // [API call] Delete a custom workout
    suspend fun deleteCustomWorkout(
        token: AuthentificationToken,
        customWorkout: WBWorkout?,
        block: suspend (success: Boolean) -> Unit
    ) {
        val apiResponse = APIBuilder.INSTANCE.deleteOwnWorkout(token, customWorkout)

        // The local row is deleted whatever the server answered. A null workout skips the local
        // deletion.
        customWorkout?.let { this.builderDao.deleteWBCustomWorkout(it.identifier) }

        // block receives the server's boolean, or false when the response carries no data.
        block(apiResponse.data == true)
    }

    // [API call] Get a filtered list of exercises
    suspend fun getExercises(
        token: AuthentificationToken,
        type: String,
        block: suspend (exercise: List<WBExercise>) -> Unit
    ) {
        val apiResponse = APIBuilder.INSTANCE.getExercises(token, type)

        apiResponse.data?.let { exercises ->
            for (exercise in exercises) {
                // Every exercise returned is cached before block sees the list.
                this.builderDao.upsertWBExercise(exercise)
            }
            block(exercises)
        }
    }

    // [Room call] Get exercises by ids
    suspend fun getExercises(
        ids: IntArray,
        block: suspend (exercise: List<WBExercise>) -> Unit
    ) {
        // Return the exercise from Room
        block(this.builderDao.getWBExercises(ids.toList()))
    }

    // [API call] Get a paginated list of exercises
    suspend fun getExercisesPage(
        token: AuthentificationToken,
        type: String,
        page: Int,
        query: String?
    ): Map<String, Any> {
        val apiResponse = APIBuilder.INSTANCE.getExercisesPage(token, type, page, query)

        apiResponse.data?.let { data ->
            val featured = data["featured"] as List<*>
            // data must hold both "featured" and "exercises" as lists of WBExercise. A missing key
            // or another element type makes the cast throw.
            val exercises = data["exercises"] as List<*>
            featured.forEach { exercise -> this.builderDao.upsertWBExercise(exercise as WBExercise) }
            exercises.forEach { exercise -> this.builderDao.upsertWBExercise(exercise as WBExercise) }

            return data as Map<String, Any>
        } ?: run {
            // A missing payload yields an empty map rather than null.
            return emptyMap<String, Any>()
        }
    }

    // Clean WorkoutBuilder local Room table
    fun cleanWorkoutBuilderTables() {
        // Fire-and-forget on IO: the method returns before the rows are removed. Workouts are
        // cleared before exercises.
        CoroutineScope(Dispatchers.IO).launch {
            this@WorkoutBuilderRepository.builderDao.removeAllWBWorkouts()
            this@WorkoutBuilderRepository.builderDao.removeAllWBExercises()
        }
    }

    // Delete the workout exercise associations of the given exercises
    fun deleteExercises(exercises: List<WBWorkoutExercise>) {
        // Deletes every association whose exercise id matches, across all workouts, not only the
        // workouts of the given rows.
        CoroutineScope(Dispatchers.IO).launch {
            this@WorkoutBuilderRepository.builderDao
                .deleteWBWorkoutExercisesWithExerciseIds(
                    exercises.map { it1 -> it1.exerciseId }.toList()
                )
        }
    }

    // Delete the workout exercise associations of the given workout
    fun deleteExercisesWithWBWorkoutId(id: Int) {
        // Runs asynchronously, so reads made right after this call may still see the old
        // associations.
        CoroutineScope(Dispatchers.IO).launch {
            this@WorkoutBuilderRepository.builderDao.deleteWBWorkoutExercisesWithWBWorkoutId(id)
        }
    }
}
