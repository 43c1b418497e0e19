/*
 * Reports workout analytics to a WorkoutKitInterface tracker as a redux middleware over GoState,
 * without ever stopping an action. Each action is checked twice. The first check runs before next
 * and reads the state from before the action. The second runs after next returns, when getState
 * already holds the reducer's result. Some events, such as pause, compare the captured earlier
 * state with the later one to see a real transition.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.Tracking
import java.util.concurrent.TimeUnit
import org.rekotlin.Middleware

/**
 * Only getState is used; the dispatch function and the curried next and action layers follow
 * rekotlin's Middleware shape.
 */
fun trackingMiddleware(tracker: WorkoutKitInterface): Middleware<GoState> =
    { _, getState ->
        { next ->
            dispatch@{ action ->
                val state = getState()

                // These cases run before the reducer, so state is the one the action is about to
                // change.
                when (action) {
                    is GoAction.Workout.Setup ->
                        tracker.trackEvent(Tracking.Event.LAUNCHED)
                    is GoAction.Workout.Start ->
                        tracker.trackEvent(
                            Tracking.Event.STARTED,
                            mapOf(Tracking.Property.WORKOUT_START_TYPE to Tracking.Value.CLICK.value),
                        )
                    is GoAction.Workout.ExerciseDetail.Display -> {
                        // Looks in the current tasks first, then in every recommendation's tasks.
                        // If no Exercise matches, the event is still sent, but with an empty
                        // property map.
                        val exercise = state?.workoutState?.tasks?.firstOrNull { it is Exercise && it.exerciseId == action.exerciseId } as? Exercise
                            ?: state?.workoutState?.recommendations?.flatMap { it.tasks }
                                ?.firstOrNull { it is Exercise && it.exerciseId == action.exerciseId } as? Exercise
                        val properties = hashMapOf<Tracking.Property, String>()
                        exercise?.trackingName?.let { properties[Tracking.Property.EXERCISE_NAME] = it }
                        tracker.trackEvent(Tracking.Event.EXERCISE_DETAIL_DISPLAYED, properties)
                    }
                    is GoAction.Task.NavigateToNext -> {
                        // This runs before next, so getState returns the same pre-action state as
                        // state. A null workoutState makes the comparison false, so nothing is
                        // tracked.
                        val workoutState = getState()?.workoutState
                        if (workoutState?.shouldNavigateToNextTask == false && workoutState.mode == WorkoutStateMode.Launcher) {
                            tracker.trackEvent(
                                Tracking.Event.STARTED,
                                mapOf(Tracking.Property.WORKOUT_START_TYPE to Tracking.Value.SWIPE.value),
                            )
                        }
                    }
                    is GoAction.Prompt.Answer.Choice -> {
                        val workoutState = state?.workoutState
                        val task = workoutState?.let { it.tasks[it.taskIndex] }

                        // Only a true answer to an EnableVoiceCoach prompt counts; any other
                        // prompt or a false answer is ignored.
                        if (workoutState != null && task is Prompt && task.content is Prompt.Content.EnableVoiceCoach && action.value == true) {
                            // The taskIndex > 0 check keeps index - 1 in range. The event depends
                            // on whether the prompt came right after a rest_countdown section.
                            if (workoutState.taskIndex > 0 && workoutState.tasks[workoutState.taskIndex - 1].section.type == "rest_countdown") {
                                tracker.trackEvent(Tracking.Event.SPEECH_ACTIVATED)
                            } else {
                                tracker.trackEvent(Tracking.Event.SPEECH_CONSERVED)
                            }
                        }
                    }
                }

                // Forwarded exactly once on every path; all early returns come after this call.
                next(action)

                when (action) {
                    is GoAction.Task.NavigateToNext, is GoAction.Task.NavigateTo -> {
                        // After next, the task index already points at the task navigated to.
                        val workoutState = getState()?.workoutState ?: return@dispatch
                        val tasks = workoutState.tasks
                        val taskIndex = workoutState.taskIndex
                        if (taskIndex < 0 || taskIndex >= tasks.size) return@dispatch
                        val task = tasks[taskIndex]

                        // Section starts are only reported when landing on an Exercise or a Rest.
                        if (task !is Exercise && task !is Rest) return@dispatch

                        // taskIndex == 0 short-circuits, so the later index - 1 lookups never see
                        // -1. Example: for tasks [HealthEvaluation prompt, exercise], index 1 is
                        // true. For index 3, where tasks 2 and 3 share a blockId and task 2 is no
                        // SectionPreview, it is false.
                        val shouldTrackSectionStart =
                            // track first task
                            taskIndex == 0 ||
                                    // track first task after health evaluation
                                    (taskIndex == 1 && tasks[0] is Prompt && (tasks[0] as Prompt).content is Prompt.Content.HealthEvaluation) ||
                                    // track section start after section preview
                                    (tasks[taskIndex - 1] is Prompt && (tasks[taskIndex - 1] as Prompt).content is Prompt.Content.SectionPreview) ||
                                    // track tasks that start a new section
                                    tasks[taskIndex - 1].section.blockId != task.section.blockId
                        if (shouldTrackSectionStart) {
                            // The reported type comes from the first non-rest task at or after the
                            // current one. A leading rest therefore reports the following
                            // section's type, or "" if none follows.
                            tracker.trackEvent(Tracking.Event.SECTION_STARTED, hashMapOf(Tracking.Property.SECTION_TYPE to (tasks.subList(taskIndex, tasks.size).firstOrNull { !it.section.isRest }?.section?.type ?: "")))
                        }
                    }
                    is GoAction.Section.Skip -> {
                        // Uses the first task in the skipped block; no event if the blockId
                        // matches nothing.
                        getState()?.workoutState?.tasks?.firstOrNull { it.section.blockId == action.blockId }?.section?.let { section ->
                            if (!section.type.startsWith("prompt_") && !section.type.startsWith("rest_")) {
                                tracker.trackEvent(Tracking.Event.SECTION_SKIPPED, hashMapOf(Tracking.Property.SECTION_TYPE to section.type))
                            }
                        }
                    }
                    is GoAction.Workout.ExerciseList ->
                        tracker.trackEvent(Tracking.Event.EXERCISE_LIST_DISPLAYED)
                    is GoAction.Workout.Pause -> {
                        val workoutState = state?.workoutState
                        // Fires only on a real transition: not paused before the reducer, and in
                        // Paused mode after it.
                        if (workoutState?.isPaused == false && getState()?.workoutState?.mode == WorkoutStateMode.Paused) {
                            tracker.trackEvent(Tracking.Event.PAUSED)
                        }
                    }
                    is GoAction.Workout.Resume ->
                        if (state?.workoutState?.mode == WorkoutStateMode.Paused) {
                            // Uses the state captured before next, so it fires only if the workout
                            // was paused when Resume arrived.
                            tracker.trackEvent(Tracking.Event.RESUMED)
                        }
                    is GoAction.Workout.Quit.Confirm -> {
                        // toMinutes truncates, so 59,999 ms gives 0 and is still tracked. From
                        // 60,000 ms on, a reasonless quit is skipped whenever quitReasons is set.
                        if (action.reason == null && getState()?.workoutState?.quitReasons != null && TimeUnit.MILLISECONDS.toMinutes(action.workoutDurationInMillis) >= 1) {
                            return@dispatch
                        }

                        // With no reason the property map is null.
                        tracker.trackEvent(
                            Tracking.Event.QUIT,
                            action.reason?.let { mapOf(Tracking.Property.QUIT_REASON to it.value) },
                        )
                    }
                }
            }
        }
    }
