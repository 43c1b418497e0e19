/*
 * Builds a ReKotlin middleware that writes a log entry for each dispatched GoAction it recognises,
 * after the action has passed down the chain. Because the action goes to next first, any state
 * read through getState is taken after the rest of the chain has handled it. Most branches send a
 * fixed name to Utils.log, plus a string map of the action's fields when it carries any. Log.Error
 * is the exception: it becomes an Error handed to Logger. Actions with no branch are forwarded but
 * not logged.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.ExerciseEvaluation
import com.torlano.workoutkit.models.ExerciseEvaluationQuartile
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.utils.Utils
import org.rekotlin.Action
import org.rekotlin.DispatchFunction
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The dispatch argument is ignored, so this middleware never dispatches actions of its own.
 * getState may return null: Tick then logs nothing, and Save.Workout logs only its duration.
 */
fun logMiddleware() = { _: DispatchFunction,
                        getState: () -> GoState? ->
    { next: DispatchFunction ->
        { action: Action ->
            next(action)

            when (action) {
                is GoAction.Stopwatch.Start -> Utils.log("Stopwatch.Start")
                is GoAction.Stopwatch.Pause -> Utils.log("Stopwatch.Pause")
                is GoAction.Stopwatch.Resume -> Utils.log("Stopwatch.Resume")
                is GoAction.Workout.Init -> Utils.log("Workout.Init")
                is GoAction.Workout.Start -> Utils.log("Workout.Start")
                is GoAction.Workout.Pause -> Utils.log("Workout.Pause")
                is GoAction.Workout.Resume -> Utils.log("Workout.Resume")
                is GoAction.Workout.Quit.Confirm -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["Reason"] = action.reason.toString()
                    // Duration is truncated to whole minutes, so 119999 ms logs as "1 min" and
                    // anything under 60000 ms logs as "0 min".
                    data["Workout Duration"] = TimeUnit.MILLISECONDS.toMinutes(action.workoutDurationInMillis).toString() + " min"
                    Utils.log("Workout.Quit.Confirm", data)
                }
                is GoAction.Section.Start -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["BlockId"] = action.blockId.toString()
                    Utils.log("Section.Start", data)
                }
                is GoAction.Section.Resume -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["BlockId"] = action.blockId.toString()
                    Utils.log("Section.Resume", data)
                }
                is GoAction.Section.Skip -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["BlockId"] = action.blockId.toString()
                    Utils.log("Section.Skip", data)
                }
                is GoAction.Section.Tick -> {
                    // Tick is logged only when both the state and its saveWorkoutState exist;
                    // otherwise nothing is written for it.
                    getState()?.let { state ->
                        state.saveWorkoutState?.let { saveWorkout ->
                            val data: MutableMap<String, String> = HashMap()
                            data["BlockId"] = action.blockId.toString()
                            // The saved block is looked up by the action's blockId. When no entry
                            // exists, the log carries only BlockId and no Value key.
                            val r = saveWorkout.blocks[action.blockId]
                            if (r != null) {
                                data["Value"] = r.valueInMillis.toString()
                            }
                            Utils.log("Section.Tick", data)
                        }
                    }
                }
                is GoAction.Prompt.Back -> Utils.log("Prompt.Back")
                is GoAction.Prompt.Close -> Utils.log("Prompt.Close")
                is GoAction.Prompt.Answer.Choice -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["Choice"] = action.value.toString()
                    Utils.log("Prompt.Answer.Choice", data)
                }
                is GoAction.Prompt.Answer.ExerciseWeight -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["WeightValue"] = action.weightValue.toString()
                    data["WeightUnit"] = action.weightUnit.toString()
                    Utils.log("Prompt.Answer.ExerciseWeight", data)
                }
                is GoAction.Save.Calories -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["Calories"] = action.calories.toString()
                    Utils.log("Save.Calories", data)
                }
                is GoAction.Save.EquipmentWeight -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["TrainingSessionExerciseId"] = action.trainingSessionExerciseId.toString()
                    data["WeightValue"] = action.weight.value.toString()
                    data["WeightUnit"] = action.weight.unit.name
                    Utils.log("Save.EquipmentWeight", data)
                }
                is GoAction.Save.ExtraDifficulty -> {
                    val data: MutableMap<String, String> = HashMap()
                    // These fields go in without toString, because the map takes only non-null
                    // String values.
                    data["ExtraLevel"] = action.extraLevel
                    data["ExtraType"] = action.extraType
                    Utils.log("Save.ExtraDifficulty", data)
                }
                is GoAction.Save.HealthEvaluation -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["Choice"] = action.choice.toString()
                    Utils.log("Save.HealthEvaluation", data)
                }
                is GoAction.Save.Max -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["TrainingSessionExerciseId"] = action.trainingSessionExerciseId.toString()
                    data["Repetitions"] = action.repetition.toString()
                    data["Side"] = action.asymType.toString()
                    Utils.log("Save.Max", data)
                }
                is GoAction.Save.Quartile -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["TrainingSessionExerciseId"] = action.trainingSessionExerciseId.toString()
                    data["Repetitions"] = action.repetition.toString()
                    data["Choice"] = action.choice.toString()
                    Utils.log("Save.Quartile", data)
                }
                is GoAction.Save.Workout -> {
                    val data: MutableMap<String, String> = HashMap()
                    data["Duration"] = action.duration.toString()

                    val exerciseData: MutableMap<String, String> = HashMap()
                    // Each evaluation adds a repetitions_<id> key, and quartile evaluations also
                    // add a choice_<id> key. A later evaluation with the same id overwrites
                    // earlier ones. For example, id 7 with 12 repetitions and choice 2 gives
                    // repetitions_7=12 and choice_7=2.
                    getState()?.saveWorkoutState?.exercises?.forEach { evaluation: ExerciseEvaluation ->
                        exerciseData["repetitions_" + evaluation.trainingSessionExerciseId.toString()] = evaluation.repetitions.toString()
                        if (evaluation is ExerciseEvaluationQuartile) {
                            exerciseData["choice_" + evaluation.trainingSessionExerciseId.toString()] = evaluation.choice.toString()
                        }
                    }
                    // The nested map is logged as its toString form under a single Data key. It is
                    // left out entirely when there is no state or no exercise produced a key.
                    if (exerciseData.isNotEmpty()) {
                        data["Data"] = exerciseData.toString()
                    }
                    Utils.log("Save.Workout", data)
                }
                is GoAction.Log.Error -> {
                    // Log.Error goes to the error reporter rather than Utils.log. It carries the
                    // action's extras and message under a fixed type and severity.
                    val error = Error(Error.Type.FizzupErrorInGoMode, Error.Severity.Error)
                    error.extras.putAll(action.extras)
                    Logger.INSTANCE.reportError(error, action.message)
                }
            }
        }
    }
}
