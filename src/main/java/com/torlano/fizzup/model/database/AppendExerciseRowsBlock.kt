/*
 * Turns picked exercise ids into workout rows. It fetches the exercises through the view model's
 * repository, keeps any rows already shown first, appends one row per fetched exercise and passes
 * the combined list to the given block. It fits where a suspend lambda on a CoroutineScope is
 * expected, though the scope argument goes unused.
 */
package com.torlano.fizzup.model.database

import com.torlano.fizzup.model.builder.ExerciseRow
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.builder.WBWorkoutExercise
import com.torlano.fizzup.model.builder.WBWorkoutExerciseAndExercise
import kotlinx.coroutines.CoroutineScope

internal class AppendExerciseRowsBlock(
    private val viewModel: WorkoutBuilderViewModel,
    private val exerciseIds: IntArray,
    private val currentExerciseList: List<ExerciseRow>?,
    private val workout: WBWorkoutAndWorkoutExercises,
    private val block: suspend (List<ExerciseRow>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.workoutBuilderRepository.getExercises(exerciseIds) { list: List<WBExercise> ->
            val exerciseList = mutableListOf<ExerciseRow>()

            // A null current list starts the result empty; otherwise the existing rows keep their
            // order at the front.
            currentExerciseList?.let {
                exerciseList.addAll(currentExerciseList)
            }

            // New exercises are appended after the existing ones, positioned by their index in the list
            for (index in list.indices) {
                // The position is read before the add, so it matches the row's index in the
                // combined list. For example, with 3 existing rows, two new exercises get
                // positions 3 and 4.
                exerciseList.add(ExerciseRow(
                    WBWorkoutExerciseAndExercise(
                        WBWorkoutExercise(
                            workout.workout.identifier,
                            list[index].identifier,
                            exerciseList.size
                        ),
                        list[index]
                    )
                ))
            }

            // The block runs inside the repository callback, after every fetched exercise has been
            // appended.
            block(exerciseList)
        }
    }
}
