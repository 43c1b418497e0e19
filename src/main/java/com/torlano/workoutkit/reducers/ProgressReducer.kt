/*
 * Recomputes the completion percentages for the current block on Init and Navigation actions.
 * getProgression collects the block's exercises and splits them by progressionSegment in
 * first-seen order. getSegmentCompletion then turns the current position into one percentage per
 * segment, using the running count of earlier segments as an offset.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.states.WorkoutState
import org.rekotlin.Action

internal fun progressReducer(
    action: Action,
    workoutState: WorkoutState?
): WorkoutState {
    val state = workoutState ?: WorkoutState()

    return when(action) {
        is GoAction.Workout.Init,
        is GoAction.Navigation -> state.copy(
            completion = getProgression(state)
        )
        else -> state
    }
}

internal fun getProgression(
    state: WorkoutState
): List<Int> {
    val progressionList = mutableListOf<Int>()

    // A missing current exercise, section or block task list yields an empty list.
    val exercise = state.currentExercise ?: return progressionList
    val block = exercise.section ?: return progressionList

    val exerciseByBlock = state.tasks
        .groupBy { it.section.blockId }

    val tasks = exerciseByBlock[block.blockId]
        ?.filterIsInstance<Exercise>() ?: return progressionList

    // An exercise without a rest counts one position further
    val currentTaskPosition = tasks.indexOfFirst { it.id == exercise.id } + if (exercise.rest != null) 0 else 1

    val groupedTasks = tasks
        .groupBy { it.progressionSegment }

    var totalTasksInIteration = 0

    groupedTasks.values.forEach { taskByIteration ->

        val numberOfTaskInIteration = taskByIteration.size

        val segmentCompletion = getSegmentCompletion(
            currentTaskPosition, numberOfTaskInIteration, totalTasksInIteration
        )

        // Values are added in segment order, one per segment.
        progressionList.add(segmentCompletion)

        totalTasksInIteration += numberOfTaskInIteration
    }

    return progressionList
}

private fun getSegmentCompletion(
    currentTaskPosition: Int,
    numberOfTaskInIteration: Int,
    totalTasksInIteration: Int
): Int {
    // Example with two segments of 4 tasks and position 6: the first gets 100 since 6 >= 4, and
    // the second gets (6 - 4) / 4 * 100 = 50.
    return when {
        // Iteration is done
        currentTaskPosition >= numberOfTaskInIteration + totalTasksInIteration -> 100
        // Segment is not started yet
        currentTaskPosition - totalTasksInIteration <= 0 -> 0
        else -> (((currentTaskPosition - totalTasksInIteration.toDouble()) / numberOfTaskInIteration) * 100).toInt()
    }
}
