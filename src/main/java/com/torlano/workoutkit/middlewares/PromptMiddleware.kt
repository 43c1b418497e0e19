/*
 * Turns answers to workout prompts into follow-up actions on a ReKotlin store. The middleware
 * reads the state before the action and dispatches save, weight or quit actions based on the
 * current prompt and exercise. It then forwards the action with next and reads the reduced state
 * to decide on navigation, section skipping or pruning recommendations. Preference flags are
 * written through the optional interface, and those writes are skipped when it is null. The order
 * matters: dispatches before next still see the answered prompt, and dispatches after it see the
 * reduced state.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.EvaluationChoice
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.Weight
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.utils.Tracking

import org.rekotlin.Action
import org.rekotlin.Middleware

/**
 * The curried lambdas take dispatch and getState, then next, then each action, and every action
 * reaches next once, between the two when blocks.
 */
fun promptMiddleware(workoutkitInterface: WorkoutKitInterface? = null): Middleware<GoState?> = { dispatch, getState -> { next ->
    { action: Action ->
        val prevState = getState()

        when (action) {
            is GoAction.Prompt.Answer.Choice -> {
                // Choice answers are saved only when a prompt is showing and an exercise is
                // current; otherwise nothing is dispatched here, though the navigation checks
                // after next still run.
                prevState?.workoutState?.prompt?.let { prompt ->
                    if (prevState.workoutState?.currentExercise != null) {
                        when (val content = prompt.content) {
                            is Prompt.Content.HealthEvaluation -> {
                                // A value of the wrong type returns from the let, so nothing is
                                // saved for this answer.
                                val advice = action.value as? Int ?: return@let
                                dispatch(GoAction.Save.HealthEvaluation(advice))
                            }
                            is Prompt.Content.ExtraDifficulty -> {
                                val advice = action.value as? String ?: return@let
                                dispatch(GoAction.Save.ExtraDifficulty(prompt.section.type, advice))
                            }
                            is Prompt.Content.EvaluationMax -> {
                                val max = action.value as? Int ?: return@let
                                // The !! operators rely on the non-null check of currentExercise
                                // made just above.
                                dispatch(GoAction.Save.Max(prevState.workoutState?.currentExercise!!.trainingSessionExerciseId, prevState.workoutState?.currentExercise!!.asymType, max))
                            }
                            is Prompt.Content.EvaluationQuartile -> {
                                val quartile = action.value as? Int ?: return@let
                                dispatch(GoAction.Save.Quartile(prevState.workoutState?.currentExercise!!.trainingSessionExerciseId, prevState.workoutState?.currentExercise!!.repetitions, quartile, prevState.workoutState?.currentExercise!!.duration))
                            }
                            is Prompt.Content.WeightDifficulty -> {
                                val choice = action.value as? EvaluationChoice ?: return@let
                                // An exercise without a weight gets neither a difficulty save nor
                                // a weight update.
                                if (prevState.workoutState?.currentExercise!!.weight == null) return@let
                                dispatch(GoAction.Save.WeightDifficulty(prevState.workoutState?.currentExercise!!.trainingSessionExerciseId, choice.value))

                                // Perfect keeps the current weight, and any other choice
                                // dispatches a new weight computed by Weight.adjusted with the
                                // exercise's rmPercentage and section.
                                if (choice != EvaluationChoice.Perfect) {
                                    val newWeight = prevState.workoutState?.currentExercise!!.weight!!.adjusted(action.value as EvaluationChoice)
                                    dispatch(GoAction.Task.UpdateWeight(prevState.workoutState?.currentExercise!!.trainingSessionExerciseId, newWeight, prevState.workoutState!!.currentExercise!!.rmPercentage, prevState.workoutState!!.currentExercise!!.section))
                                }
                            }
                            is Prompt.Content.QuitWorkout -> {
                                if (action.value as? Boolean == true) {
                                    // The duration is read from the live state at dispatch time,
                                    // and it falls back to 0 when the state or the chrono is
                                    // missing.
                                    dispatch(GoAction.Workout.Quit.Confirm(workoutDurationInMillis = getState()?.workoutChrono?.valueInMillis ?: 0))
                                }
                                else {
                                    dispatch(GoAction.Workout.Quit.Cancel())
                                }
                            }
                            is Prompt.Content.ReasonsQuitWorkout -> {
                                // Only a literal false cancels; any other value confirms, passing
                                // a Tracking.Value as the reason or null otherwise.
                                if (action.value == false) {
                                    dispatch(GoAction.Workout.Quit.Cancel())
                                } else {
                                    if (action.value is Tracking.Value) {
                                        dispatch(GoAction.Workout.Quit.Confirm(action.value as Tracking.Value, workoutDurationInMillis = getState()?.workoutChrono?.valueInMillis ?: 0))
                                    } else {
                                        dispatch(GoAction.Workout.Quit.Confirm(null, workoutDurationInMillis = getState()?.workoutChrono?.valueInMillis ?: 0))
                                    }
                                }
                            }
                            is Prompt.Content.EnableVoiceCoach -> {
                                workoutkitInterface?.setVoicePreference(action.value as Boolean)

                                // Confirmed is dispatched when the user declines, or when the
                                // first EnableVoiceCoach prompt in tasks is not the current task.
                                // For example, if the prompt is at index 3 and taskIndex is 3,
                                // answering true dispatches nothing.
                                if (action.value == false || prevState.workoutState!!.tasks.indexOfFirst { it is Prompt && it.content is Prompt.Content.EnableVoiceCoach } != prevState.workoutState!!.taskIndex) {
                                    dispatch(GoAction.Speech.VoicePrompt.Confirmed())
                                }
                            }
                            is Prompt.Content.EvaluationMaxExplanation -> {
                                workoutkitInterface?.setHasSeenMaxExplanation(true)
                            }
                            else -> {}
                        }
                    }
                }
            }
            is GoAction.Speech.VoicePrompt.Confirmed -> {
                // Confirmed also arrives here when dispatched from the voice-coach branch above,
                // so both paths record that the activation screen was seen.
                workoutkitInterface?.setHasSeenVoiceActivationScreen(true)
            }
            is GoAction.Prompt.Answer.ExerciseWeight -> {
                prevState?.workoutState?.prompt?.let { prompt ->
                    val weight = Weight(action.weightValue, action.weightUnit)

                    when (val content = prompt.content) {
                        is Prompt.Content.ExerciseWeight -> {
                            // A plain weight prompt updates the weight without an rmPercentage.
                            dispatch(GoAction.Task.UpdateWeight(content.trainingSessionExerciseId, weight, section = prompt.section))
                        }
                        is Prompt.Content.SetRM -> {
                            // For SetRM, a Perfect difficulty is saved first, then the weight is
                            // stored with the answered rmPercentage.
                            dispatch(GoAction.Save.WeightDifficulty(content.trainingSessionExerciseId, EvaluationChoice.Perfect.value))
                            dispatch(GoAction.Task.UpdateWeight(content.trainingSessionExerciseId, weight, action.rmPercentage, prompt.section))
                        }
                        else -> {}
                    }
                }
            }
            else -> {}
        }

        // Hands the action to the rest of the chain and the reducers; the code below reacts to
        // their result.
        next(action)

        // Reflects the reducers' changes for this action, unlike prevState.
        val nextState = getState()

        when (action) {
            is GoAction.Prompt.Answer.ExerciseWeight -> {
                // Every weight answer advances, whatever the prompt type was.
                dispatch(GoAction.Task.ShouldNavigateToNext())
            }
            is GoAction.Prompt.Answer.Choice -> {
                // If the current task is a SectionPreview followed by OptionalRecommendations, the
                // code navigates to the same index and starts that section. For example, with a
                // preview at 4 and recommendations at 5, it dispatches NavigateTo(4) and
                // Section.Start with task 4's blockId. Checking taskIndex < lastIndex keeps
                // taskIndex + 1 in range.
                nextState?.workoutState?.let { workout ->
                    if (
                        workout.taskIndex < workout.tasks.lastIndex &&
                        workout.tasks[workout.taskIndex] is Prompt &&
                        (workout.tasks[workout.taskIndex] as Prompt).content is Prompt.Content.SectionPreview &&
                        workout.tasks[workout.taskIndex + 1] is Prompt &&
                        (workout.tasks[workout.taskIndex + 1] as Prompt).content is Prompt.Content.OptionalRecommendations
                    ) {
                        dispatch(GoAction.Task.NavigateTo(workout.taskIndex))
                        dispatch(GoAction.Section.Start(workout.tasks[workout.taskIndex].section.blockId))
                    } else if (prevState?.workoutState?.prompt != null) {
                        // Tests the prompt that was answered, taken from prevState, to decide
                        // whether to advance.
                        val content = prevState.workoutState!!.prompt!!.content

                        if (
                            content is Prompt.Content.ExtraDifficulty ||
                            content is Prompt.Content.HealthEvaluation ||
                            content is Prompt.Content.EvaluationMax ||
                            content is Prompt.Content.OptionalRecommendations ||
                            content is Prompt.Content.EvaluationQuartile ||
                            content is Prompt.Content.WeightDifficulty ||
                            content is Prompt.Content.ChooseRM ||
                            content is Prompt.Content.SetRM ||
                            content is Prompt.Content.EnableVoiceCoach ||
                            content is Prompt.Content.EvaluationMaxExplanation ||
                            content is Prompt.Content.EnableMusic
                        ) {
                            dispatch(GoAction.Task.ShouldNavigateToNext())
                        }
                    }

                }
                // This runs apart from the branch above. Answering a SectionPreview drops the
                // recommendations for that section's block and then advances.
                prevState?.workoutState?.prompt?.let { prompt ->
                    if (prompt.content is Prompt.Content.SectionPreview) {
                        // Reads the state again so any dispatches made above are already
                        // reflected.
                        getState()?.workoutState?.let {
                            if (it.recommendations.isNotEmpty()) {
                                // Updates only when the list is non-empty, and keeps every
                                // recommendation whose blockId differs from the previewed section.
                                dispatch(GoAction.Workout.UpdateRecommendations(it.recommendations.filter { box -> box.blockId != prompt.section.blockId }))
                            }
                        }
                        dispatch(GoAction.Task.ShouldNavigateToNext())
                    }
                }
            }
            is GoAction.Prompt.Close -> {
                // Close acts on the prompt that is current after reduction, not the one before it.
                nextState?.workoutState?.prompt?.let { prompt ->
                    when (prompt.content) {
                        is Prompt.Content.SectionPreview,
                        is Prompt.Content.OptionalRecommendations -> {
                            // A section is skipped only when its prompt shows a close button;
                            // closing one without the button does nothing here.
                            if (prompt.shouldDisplayCloseButton) {
                                dispatch(GoAction.Section.Skip(prompt.section.blockId, action.time))
                            }
                        }
                        is Prompt.Content.EnableMusic -> {
                            workoutkitInterface?.setHasSeenMusicScreen(true)
                            // Closing the music prompt marks the screen as seen, stores an empty
                            // playlist and advances.
                            dispatch(GoAction.Music.UpdatePlaylist(mutableListOf()))
                            dispatch(GoAction.Task.ShouldNavigateToNext())
                        }
                        else -> {}
                    }
                }
            }
            is GoAction.Prompt.Back -> {
                // Back acts on the previous prompt and only when it shows a back button.
                prevState?.workoutState?.prompt?.let { prompt ->
                    if (prompt.shouldDisplayBackButton) {
                        when (prompt.content) {
                            is Prompt.Content.SectionPreview -> {
                                dispatch(GoAction.Section.Skip(prompt.section.blockId, action.time))
                            }
                            is Prompt.Content.SetRM -> {
                                // Navigates to the previous task and then removes the SetRM task.
                                // For example, at taskIndex 7 this dispatches NavigateTo(6) and
                                // then RemoveAt(7), both computed from prevState.
                                dispatch(GoAction.Task.NavigateTo(prevState.workoutState!!.taskIndex - 1))
                                dispatch(GoAction.Task.RemoveAt(prevState.workoutState!!.taskIndex))
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }
} }
