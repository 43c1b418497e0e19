/*
 * Folds workout actions into a SaveWorkoutState: evaluations, weights, difficulties and calories
 * accumulate, and each block's timing lives in a ChronoState driven by stopwatchReducer. Each
 * Section action rebuilds the block map and recomputes duration from it, so duration follows the
 * block stopwatches. A null incoming state starts from defaults, and Reset returns to them.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.ExerciseEvaluationInteger
import com.torlano.workoutkit.models.ExerciseEvaluationQuartile
import com.torlano.workoutkit.states.ChronoState
import com.torlano.workoutkit.states.SaveWorkoutState
import org.rekotlin.Action

fun saveWorkoutReducer(action: Action, saveWorkoutState: SaveWorkoutState?): SaveWorkoutState {
    var state = saveWorkoutState ?: SaveWorkoutState()

    when (action) {
        // Save
        is GoAction.Save.Workout -> {
            // A later Section action replaces this value with the total recomputed from the
            // blocks.
            state = state.copy(duration = action.duration)
        }

        is GoAction.Save.Max -> {
            val exercises = state.exercises.toMutableList()
            // Entries are appended, never replaced, so saving the same exercise twice keeps both
            // evaluations.
            exercises.add(ExerciseEvaluationInteger(action.repetition, action.trainingSessionExerciseId, action.asymType))
            state = state.copy(exercises = exercises)
        }

        is GoAction.Save.Quartile -> {
            val exercises = state.exercises.toMutableList()
            exercises.add(ExerciseEvaluationQuartile(action.repetition, action.trainingSessionExerciseId, action.choice, action.duration))
            state = state.copy(exercises = exercises)
        }

        is GoAction.Save.EquipmentWeight -> {
            val exerciseWeights = state.equipmentWeights.toMutableMap()
            // The first weight for an exercise id starts a new list, and later ones are appended
            // to it.
            val weights = exerciseWeights[action.trainingSessionExerciseId]?.toMutableList() ?: mutableListOf()
            weights.add(action.weight)
            exerciseWeights[action.trainingSessionExerciseId] = weights
            state = state.copy(equipmentWeights = exerciseWeights)
        }

        is GoAction.Save.WeightDifficulty -> {
            val exerciseDifficulties = state.weightDifficulties.toMutableMap()
            val difficulties = exerciseDifficulties[action.trainingSessionExerciseId]?.toMutableList() ?: mutableListOf()
            difficulties.add(action.choice)
            exerciseDifficulties[action.trainingSessionExerciseId] = difficulties
            state = state.copy(weightDifficulties = exerciseDifficulties)
        }

        is GoAction.Save.Calories -> {
            // Calories are kept only for a block that already has a stopwatch and only when
            // positive; a later value for the same block overwrites the earlier one.
            if (state.blocks[action.blockId] != null && action.calories > 0) {
                val calories = state.calories.toMutableMap()
                calories[action.blockId] = action.calories
                state = state.copy(calories = calories)
            }
        }
        is GoAction.Save.HealthEvaluation -> {
            state = state.copy(health_evaluation_id = action.choice)
        }
        is GoAction.Save.ExtraDifficulty -> {
            state = state.copy(difficultyChanges = state.difficultyChanges.toMutableMap().apply {
                put(action.extraType, action.extraLevel)
            })
        }

        is GoAction.Navigation -> {
            // Only the first Navigation sets startTime; later ones leave it unchanged while it is
            // positive.
            if (state.startTime <= 0)
                state = state.copy(startTime = action.timeInMillis)
        }

        // State
        is GoAction.Section.Start -> {
            val times = state.blocks.toMutableMap()
            // Start always replaces the block's stopwatch with a fresh one, discarding time
            // already recorded for that id.
            times.put(action.blockId, stopwatchReducer(GoAction.Stopwatch.Start(action.timeInMillis), null))

            state = state.copy(duration = calculateTotalBlockDuration(times), blocks = times)
        }

        is GoAction.Section.Resume -> {
            val times = state.blocks.toMutableMap()
            // Passing the existing stopwatch keeps its elapsed value, so timing continues instead
            // of restarting.
            times.put(action.blockId, stopwatchReducer(GoAction.Stopwatch.Resume(action.timeInMillis), times[action.blockId]))

            state = state.copy(duration = calculateTotalBlockDuration(times), blocks = times)
        }

        is GoAction.Section.Tick -> {
            val times = state.blocks.toMutableMap()
            // Ticks for a block that was never started are ignored.
            if (times[action.blockId] != null) {
                times.put(action.blockId, stopwatchReducer(GoAction.Stopwatch.Tick(action.timeInMillis), times[action.blockId]))

                state = state.copy(duration = calculateTotalBlockDuration(times), blocks = times)
            }
        }

        is GoAction.Section.Skip -> {
            // A null blockId removes nothing but still recomputes duration; otherwise the block's
            // time and calories are both dropped.
            val times = state.blocks.filter { !(action.blockId != null && it.key == action.blockId) }.toMutableMap()
            val calories = state.calories.filter { !(action.blockId != null && it.key == action.blockId) }.toMutableMap()

            return state.copy(duration = calculateTotalBlockDuration(times), blocks = times, calories = calories)
        }

        is GoAction.Workout.NotifySaved -> {
            state = state.copy(isSaved = true)
        }

        is GoAction.Workout.Reset -> {
            state = SaveWorkoutState()
        }
    }

    return state
}

/**
 * Sums each block's time in whole seconds, truncating per block, and skips ids of zero or below; a
 * null map gives 0. Example: blocks 1 at 1999 ms and 2 at 3000 ms give 1 + 3 = 4.
 */
fun calculateTotalBlockDuration(blocks: Map<Int, ChronoState>?): Int {
    var total = 0
    blocks?.filterKeys { it > 0 }?.forEach {
        total += (it.value.valueInMillis / 1000).toInt()
    }

    return total
}
