/*
 * Acts as a ReKotlin middleware step that reacts to workout actions both before and after they
 * reach the reducers. Before forwarding, it turns a back press into one follow-up action, records
 * the section in progress on navigation, and handles quit, snapshot and countdown pausing. It then
 * calls next, re-reads the updated state and chains further dispatches: preloading task assets,
 * starting or pausing the countdown, stopwatch and sections, saving calories and weights, and
 * handing off to the next screen. Only the pre-action workoutState snapshot and lastSection carry
 * over across the next call; everything else is read fresh through getState.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.ExerciseType
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.models.Section
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutStateMode
import org.rekotlin.Action

/**
 * Implements (Action) -> Unit so it can serve as the wrapped dispatch function. dispatch issues
 * follow-up actions, while next forwards the current action along the chain. When getState returns
 * null, most branches do nothing.
 */
internal class WorkoutDispatchFunction(
    private val getState: () -> GoState?,
    internal val dispatch: (Action) -> Unit,
    internal val workoutkitInterface: WorkoutKitInterface?,
    private val next: (Action) -> Unit
) : (Action) -> Unit {

    override fun invoke(action: Action) {
        // Snapshot of the state before the action reaches the reducers
        val workoutState = getState()?.copy()?.workoutState
        // Set only for Navigation, before the reducers move taskIndex, so that after next it can
        // be compared with the section the workout has moved into.
        var lastSection: Section? = null

        when (action) {
            is GoAction.Workout.BackPressed -> {
                val currentState = getState()

                // The first matching branch wins. For example, while paused with the quit prompt
                // presented, the prompt is cancelled and the workout is not resumed.
                when {
                    currentState?.workoutState?.exerciseToDisplay != null -> {
                        dispatch(GoAction.Workout.ExerciseDetail.Close())
                    }
                    currentState?.workoutState?.prompt?.content is Prompt.Content.QuitWorkout &&
                            (currentState.workoutState?.prompt?.isPresented
                                ?: false) -> {
                        dispatch(GoAction.Workout.Quit.Cancel())
                    }
                    currentState?.workoutState?.mode == WorkoutStateMode.Paused -> {
                        dispatch(GoAction.Workout.Resume())
                    }
                    currentState?.workoutState?.mode == WorkoutStateMode.ExerciseList -> {
                        dispatch(GoAction.Workout.Pause())
                    }
                    // Finished consumes the back press, so no later branch such as Quit.Request
                    // can fire.
                    currentState?.workoutState?.mode == WorkoutStateMode.Finished -> {}
                    currentState?.workoutState?.prompt?.isPresented == true && (currentState.workoutState?.prompt?.shouldDisplayBackButton == true) -> {
                        dispatch(GoAction.Prompt.Back())
                    }
                    // In Launcher with a close button, any existing prompt is cancelled. Otherwise
                    // the quit is confirmed at once, using the workout chrono value, or 0 when
                    // there is no chrono.
                    workoutkitInterface?.shouldDisplayCloseButton() == true && currentState?.workoutState?.mode == WorkoutStateMode.Launcher -> {
                        when {
                            currentState?.workoutState?.prompt != null -> {
                                dispatch(GoAction.Workout.Quit.Cancel())
                            }
                            else -> {
                                dispatch(
                                    GoAction.Workout.Quit.Confirm(
                                        workoutDurationInMillis = getState()?.workoutChrono?.valueInMillis
                                            ?: 0
                                    )
                                )
                            }
                        }
                    }
                    // With a null state, the mode is null, which differs from Launcher, so
                    // Quit.Request is dispatched. In Launcher without a close button, nothing is
                    // dispatched.
                    currentState?.workoutState?.mode != WorkoutStateMode.Launcher -> {
                        dispatch(GoAction.Workout.Quit.Request())
                    }
                }
            }
            is GoAction.Navigation -> {
                lastSection = (getState()?.workoutState?.let {
                    // The bounds check gives null for an index such as -1 or one past the last
                    // task.
                    if (it.tasks.size > it.taskIndex && it.taskIndex >= 0) {
                        it.tasks[it.taskIndex].section
                    } else {
                        null
                    }
                })

                // The countdown is frozen before the reducers change the task, and the
                // post-reducer branch below starts a new one.
                dispatch(GoAction.Countdown.Pause())
            }
            is GoAction.Workout.Quit.Request -> {
                // Pauses without the pause screen, so the quit prompt appears over a frozen
                // workout.
                dispatch(GoAction.Workout.Pause(shouldDisplayPauseScreen = false))
            }
            is GoAction.Workout.Quit.Cancel -> {
                // Uses the pre-action snapshot: a workout still in Launcher has nothing to resume.
                if (workoutState?.mode != WorkoutStateMode.Launcher) {
                    dispatch(GoAction.Workout.Resume())
                }
            }
            is GoAction.Workout.SaveSnapshot -> {
                getState()?.let { workoutkitInterface?.saveState(it, action.workoutFileId) }
            }
        }

        // From here on, getState reflects the reducers' handling of this action.
        next(action)

        // GoAction.Workout.Init {

        when (action) {
            is GoAction.Workout.Init -> {
                // Asset preloading is skipped when a session is being loaded.
                if (!action.isLoadingSession) {
                    getState()?.workoutState?.also {
                        // A null interface also yields a null promise, so the else branch only
                        // runs with a non-null interface. There, preloading is deferred to the
                        // promise and receives the state captured now.
                        if (workoutkitInterface?.getAssetsPromise() == null) {
                            preloadTasks(
                                workoutkitInterface,
                                it.tasks,
                                dispatch
                            )
                        } else {
                            workoutkitInterface.getAssetsPromise()?.always(
                                PreloadInitTasksCallback(it, this)
                            )
                        }
                    }
                }
            }

            // GoAction.Workout.UpdateTasks {

            is GoAction.Workout.UpdateTasks -> {
                getState()?.workoutState?.also {
                    if (workoutkitInterface?.getAssetsPromise() == null) {
                        preloadTasks(
                            workoutkitInterface,
                            it.tasks,
                            dispatch
                        )
                    } else {
                        workoutkitInterface.getAssetsPromise()?.always(
                            PreloadUpdatedTasksCallback(it, this)
                        )
                    }
                }
            }

            // GoAction.Workout.NotifyAssetsReady && GoAction.Workout.FinishTasksAssetsDownload {

            is GoAction.Workout.NotifyAssetsReady -> {
                // Both asset actions check the same two flags, so whichever arrives once both are
                // true triggers Setup.
                if (getState()?.workoutState?.hasTasksAssets == true &&
                    getState()?.workoutState?.hasAssetsPack == true
                ) {
                    dispatch(GoAction.Workout.Setup())
                }
            }
            is GoAction.Workout.FinishTasksAssetsDownload -> {
                if (getState()?.workoutState?.hasTasksAssets == true &&
                    getState()?.workoutState?.hasAssetsPack == true
                ) {
                    dispatch(GoAction.Workout.Setup())
                }
            }

            // GoAction.Countdown.Tick {

            is GoAction.Countdown.Tick -> {
                getState()?.workoutState?.currentExercise?.also { exercise ->
                    val exerciseDurationMs = exercise.duration * 1000
                    // A missing task chrono leaves only this block, not invoke.
                    val taskChronoMs = getState()?.taskChrono?.valueInMillis ?: return@also

                    // Requiring both shouldNavigateToNextTask and shouldDisplayNextButton to be
                    // false means that once the button flag is set, later ticks dispatch nothing.
                    // A null prompt makes the isPresented == false check false.
                    if (exercise.rest == null &&
                        getState()?.workoutState?.shouldNavigateToNextTask == false &&
                        getState()?.workoutState?.shouldDisplayNextButton == false &&
                        exercise.type != ExerciseType.Duration &&
                        (exercise.duration == 0.0 || taskChronoMs <= exerciseDurationMs * 0 ||
                                getState()?.workoutState?.prompt?.isPresented == false)
                    ) {
                        dispatch(GoAction.Task.ShouldDisplayNextButton())
                    }
                }
            }

            // GoAction.Countdown.Expired {

            is GoAction.Countdown.Expired -> {
                getState()?.workoutState?.also {
                    // Indexes tasks directly, so taskIndex must be in range when a countdown
                    // expires.
                    val currentTask = it.tasks[it.taskIndex]

                    if (currentTask is Rest || (currentTask as? Exercise)?.type == ExerciseType.Duration) {
                        // With 5 tasks, index 3 yields ShouldNavigateToNext, while index 4 (the
                        // last) navigates immediately.
                        if (it.taskIndex < it.tasks.lastIndex) {
                            dispatch(GoAction.Task.ShouldNavigateToNext())
                        } else {
                            dispatch(GoAction.Task.NavigateToNext())
                        }
                    }
                }
            }

            // GoAction.Workout.(Start | Navigation)

            is GoAction.Workout.Start, is GoAction.Navigation -> {
                getState()?.workoutState?.also {
                    var task: Task? = null
                    var section: Section? = null

                    if (it.tasks.size > it.taskIndex && it.taskIndex >= 0) {
                        task = it.tasks[it.taskIndex]
                        section = task.section
                    }

                    // lastSection is null on Start, so only a navigation that leaves a section
                    // saves its calories and ticks it.
                    if (lastSection != null && lastSection != section) {
                        // The !! is needed because lastSection is a var captured in this lambda,
                        // which blocks smart casts.
                        dispatch(GoAction.Save.Calories(lastSection!!.blockId, lastSection!!.calories))
                        dispatch(GoAction.Section.Tick(lastSection!!.blockId))
                    }

                    if (task is Exercise || task is Rest) {
                        // first cannot throw here, because task itself satisfies the predicate.
                        val firstInSection = it.tasks.first { item ->
                            item.section.blockId == task!!.section.blockId && (item is Exercise || item is Rest)
                        }

                        // Identity comparison starts a section only at its first Exercise or Rest.
                        // For tasks [Prompt, Exercise, Rest] all in block 7, Start fires only at
                        // index 1.
                        if (task === firstInSection && section != null) {
                            dispatch(GoAction.Section.Start(section.blockId))
                        }
                    }

                    // Comparing the snapshot with the new mode starts the stopwatch only on the
                    // action that leaves Launcher.
                    if (workoutState?.mode == WorkoutStateMode.Launcher &&
                        it.mode != WorkoutStateMode.Launcher
                    ) {
                        dispatch(GoAction.Stopwatch.Start())
                    }

                    // On Start, a Rest with a video as the current task asks to move on. Otherwise
                    // the workout jumps to task 0. A navigation onto a weighted exercise records
                    // its weight.
                    if (action is GoAction.Workout.Start) {
                        if (task is Rest && task.video != null) {
                            dispatch(GoAction.Task.ShouldNavigateToNext())
                        } else {
                            dispatch(GoAction.Task.NavigateTo(0))
                        }
                    } else if (task is Exercise && task.weight != null) {
                        dispatch(
                            GoAction.Save.EquipmentWeight(
                                task.trainingSessionExerciseId,
                                task.weight
                            )
                        )
                    }

                    // The countdown runs for the rest duration when the exercise has a rest,
                    // otherwise for the exercise duration. It never starts once Finished.
                    it.currentExercise?.also { exercise ->
                        if (it.mode != WorkoutStateMode.Finished) {
                            if (exercise.rest != null) {
                                dispatch(GoAction.Countdown.Start(valueInSec = exercise.rest.duration))
                            } else {
                                dispatch(GoAction.Countdown.Start(valueInSec = exercise.duration))
                            }
                        }
                    }

                    // On finishing, the stopwatch stops, and the workout is saved only if a save
                    // state exists.
                    if (it.mode == WorkoutStateMode.Finished) {
                        dispatch(GoAction.Stopwatch.Pause())
                        getState()?.saveWorkoutState?.also { saveWorkoutState ->
                            dispatch(GoAction.Save.Workout(saveWorkoutState.duration))
                        }
                    }

                    if (action is GoAction.Navigation) {
                        (it.tasks.getOrNull(it.taskIndex) as? Prompt)?.also { prompt ->
                            when (prompt.content) {
                                is Prompt.Content.EnableVoiceCoach -> {
                                    // An audioPreview of 0 plays nothing.
                                    if (prompt.content.audioPreview != 0) {
                                        dispatch(GoAction.Audio.Play(prompt.content.audioPreview))
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }

            // GoAction.Workout.Resume {

            is GoAction.Workout.Resume -> {
                getState()?.workoutState?.also {
                    // Acts only if the reducers left the workout unpaused. Only rest or duration
                    // exercises have their countdown resumed, but the section and stopwatch always
                    // resume.
                    if (!it.isPaused) {
                        it.currentExercise?.also { exercise ->
                            if (exercise.rest != null || exercise.type == ExerciseType.Duration) {
                                dispatch(GoAction.Countdown.Resume())
                            }
                            dispatch(GoAction.Section.Resume(exercise.section.blockId))
                        }

                        dispatch(GoAction.Stopwatch.Resume())
                    }
                }
            }

            // GoAction.Workout.Pause {

            is GoAction.Workout.Pause -> {
                if (getState()?.workoutState?.prompt?.isPresented != true) {
                    // The return ends invoke for any other mode, such as Launcher or Finished.
                    // This is safe only because this is the last step.
                    if (getState()?.workoutState?.mode != WorkoutStateMode.Start &&
                        getState()?.workoutState?.mode != WorkoutStateMode.Ongoing &&
                        getState()?.workoutState?.mode != WorkoutStateMode.ExerciseList &&
                        getState()?.workoutState?.mode != WorkoutStateMode.Paused
                    ) {
                        return
                    }

                    getState()?.workoutState?.also {
                        it.currentExercise?.also { exercise ->
                            if (exercise.rest != null || exercise.type == ExerciseType.Duration) {
                                dispatch(GoAction.Countdown.Pause())
                            }

                            // When the snapshot was already Paused, the section was ticked
                            // earlier, so it is not ticked twice.
                            if (workoutState?.mode != WorkoutStateMode.Paused) {
                                dispatch(GoAction.Section.Tick(exercise.section.blockId))
                            }
                        }
                    }

                    // Runs even when no current exercise exists.
                    dispatch(GoAction.Stopwatch.Pause())
                }
            }

            // GoAction.Workout.(Saving | NotifySaved | GoNextScreen) {

            is GoAction.Workout.Saving -> {
                getState()?.workoutState?.also {
                    // Moves on only when taskIndex is past the last task, meaning the workout ran
                    // off the end of the list.
                    if (it.taskIndex > it.tasks.lastIndex) {
                        dispatch(GoAction.Workout.GoNextScreen())
                    }
                }
            }
            is GoAction.Workout.GoNextScreen, is GoAction.Workout.NotifySaved -> {
                // Both actions share this check, so whichever comes last, the Left mode or the
                // saved flag, triggers the hand-off.
                if (getState()?.workoutState?.mode == WorkoutStateMode.Left &&
                    getState()?.saveWorkoutState?.isSaved == true
                ) {
                    getState()?.saveWorkoutState?.let { workoutkitInterface?.goNextScreen(it) }
                }
            }

            // GoAction.Workout.ExerciseDetail.(Display && Close) {

            is GoAction.Workout.ExerciseDetail.Display -> {
                // Opening exercise details freezes the workout without showing the pause screen.
                dispatch(GoAction.Workout.Pause(shouldDisplayPauseScreen = false))
            }

            is GoAction.Workout.ExerciseDetail.Close -> {
                // In ExerciseList mode the workout stays paused. Elsewhere it resumes without
                // changing mode.
                if (getState()?.workoutState?.mode != WorkoutStateMode.ExerciseList) {
                    dispatch(GoAction.Workout.Resume(shouldChangeMode = false))
                }
            }

            // GoAction.Workout.Setup {

            is GoAction.Workout.Setup -> {
                getState()?.workoutState?.also {
                    // Recommendations are fetched only when a recommendations prompt index other
                    // than -1 is found among the tasks.
                    if (getPromptRecommendationsIndex(it.tasks) != -1) {
                        workoutkitInterface?.fetchAllRecommendations()
                    }
                }
            }
        }
    }
}
