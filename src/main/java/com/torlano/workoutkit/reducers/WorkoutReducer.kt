/*
 * Reduces rekotlin actions into a new immutable WorkoutState, using helper functions that rebuild
 * its ordered task list of exercises, rests and prompts. The current position is taskIndex.
 * navigateTo recomputes currentExercise, nextExercise, prompt and mode from the list at a given
 * index. Prompt answers and recommendation updates insert or remove tasks around taskIndex, and
 * some of them then navigate again. Init has to run before the navigation actions, because those
 * read tasks by index and assume the list is filled. The JSON helpers at the end parse the choice
 * and weight arrays that prompts carry.
 */
package com.torlano.workoutkit.reducers

import com.torlano.utils.MetricUtils
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.AudioType
import com.torlano.workoutkit.models.Choice
import com.torlano.workoutkit.models.EvaluationChoice
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.RM
import com.torlano.workoutkit.models.Recommendation
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.models.Section
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.models.WeightUnit
import com.torlano.workoutkit.models.WeightValues
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.rekotlin.Action

/**
 * Milliseconds taken off the end of a rest when placing its SOUND audio: a 10 s rest puts the
 * sound at 10 * 1000 - 200 = 9800 ms.
 */
const val AUDIO_DELTA = 200
const val DISABLE_POPUP_THRESHOLD = 5f
/**
 * Seconds. skipSection uses it as a cap on rest length, and navigateTo uses it as a floor when it
 * shortens a rest after a prompt.
 */
const val MINIMUM_REST_TIME = 10.0

/**
 * A null state starts from a default WorkoutState. Each branch builds a new state with copy. A few
 * branches return early, which leaves the state unchanged or returns it directly.
 */
fun workoutReducer(action: Action, state: WorkoutState?): WorkoutState {
    var workoutState = state ?: WorkoutState()
    when (action) {
        is GoAction.Workout.Init -> {
            // Throws if action.tasks is empty.
            val task = action.tasks[0]
            val currentExercise = getExercise(0, action.tasks)
            val currentPrompt = getPrompt(0, action.tasks)
            // The next button shows unless the first task is a Rest with a video. Only in that
            // video-rest case is the next exercise preview computed, from index 1.
            val shouldDisplayNextButton = task !is Rest || task.video == null
            val nextExercise = if (shouldDisplayNextButton) null else getExercise(1, action.tasks)
            workoutState = workoutState.copy(
                totalDuration = action.totalDuration,
                title = action.title,
                currentExercise = currentExercise,
                nextExercise = nextExercise,
                prompt = currentPrompt,
                mode = WorkoutStateMode.Launcher,
                shouldDisplayNextButton = shouldDisplayNextButton,
                tasks = action.tasks,
                taskIndex = 0,
                quitReasons = action.quitReasons,
            )
        }
        is GoAction.Task.ShouldNavigateToNext -> {
            // Only raises the flag. navigateTo clears it again on every navigation.
            workoutState = workoutState.copy(shouldNavigateToNextTask = true)
        }
        is GoAction.Task.NavigateToNext -> {
            workoutState = navigateForward(workoutState, action.timeInMillis)
        }
        is GoAction.Task.NavigateTo -> {
            workoutState = navigateTo(action.taskIndex, workoutState, action.timeInMillis)
        }
        is GoAction.Task.RemoveAt -> {
            val tasks = workoutState.tasks.toMutableList()
            // Throws when the index is out of range. taskIndex and the derived fields such as
            // currentExercise are left as they are.
            tasks.removeAt(action.index)
            workoutState = workoutState.copy(tasks = tasks)
        }
        is GoAction.Workout.Resume -> {
            // With shouldChangeMode false the mode is kept. Otherwise it becomes Start at the
            // first task and Ongoing anywhere else.
            val newMode = if (!action.shouldChangeMode) workoutState.mode else {
                if (workoutState.taskIndex == 0) WorkoutStateMode.Start
                else WorkoutStateMode.Ongoing
            }
            // isPaused is false only for Start and Ongoing. A kept Paused or ExerciseList mode
            // therefore stays paused.
            workoutState = workoutState.copy(mode = newMode, isPaused = newMode != WorkoutStateMode.Start && newMode != WorkoutStateMode.Ongoing)
        }
        is GoAction.Workout.Pause -> {
            // Pausing only applies in Start, Ongoing or ExerciseList. In any other mode the state
            // passes through unchanged.
            if (workoutState.mode == WorkoutStateMode.Start || workoutState.mode == WorkoutStateMode.Ongoing || workoutState.mode == WorkoutStateMode.ExerciseList) {
                // While a presented prompt other than the quit dialog is on screen, the pause is
                // ignored.
                if (workoutState.prompt?.isPresented == true && workoutState.prompt?.content !is Prompt.Content.QuitWorkout) return workoutState
                val newMode = if (action.shouldDisplayPauseScreen) WorkoutStateMode.Paused else workoutState.mode
                workoutState = workoutState.copy(mode = newMode, isPaused = true)
            }
        }
        is GoAction.Workout.ExerciseList -> {
            workoutState = workoutState.copy(mode = WorkoutStateMode.ExerciseList, isPaused = true)
        }
        is GoAction.Workout.Quit.Confirm -> {
            val quitReasons = workoutState.quitReasons
            // Quit reasons are asked for only when no reason came with the action and reasons were
            // supplied at Init. Otherwise the workout quits at once.
            if (action.reason == null && quitReasons != null) {
                // toMinutes truncates. 59999 ms gives 0, so workouts under a full minute quit
                // without asking for a reason.
                val workoutDuration = TimeUnit.MILLISECONDS.toMinutes(action.workoutDurationInMillis)
                if (workoutDuration < 1) {
                    workoutState = workoutState.copy(shouldQuitWorkout = true)
                } else {
                    // If taskIndex points outside the list, no prompt is shown and
                    // shouldQuitWorkout stays unchanged.
                    workoutState.tasks.getOrNull(workoutState.taskIndex)?.section?.let {
                        val prompt = Prompt(
                            choices = quitReasons.toList(),
                            isPresented = true,
                            content = Prompt.Content.ReasonsQuitWorkout,
                            section = it,
                        )
                        workoutState = workoutState.copy(prompt = prompt)
                    }
                }
            } else {
                workoutState = workoutState.copy(shouldQuitWorkout = true)
            }
        }
        is GoAction.Workout.Quit.Request -> {
            // Sums the durations from the current task, inclusive, to the end. An Exercise without
            // a duration and every Prompt count as 0. Example: a 30 s exercise, a 20 s rest and a
            // prompt give 50.0.
            var duration = 0.0
            // maxOf guards against the -1 that the prompt-removal helpers can leave in taskIndex.
            val tasks = workoutState.tasks.subList(maxOf(workoutState.taskIndex, 0), workoutState.tasks.size)
            for (task in tasks) {
                val taskDuration = when (task) {
                    is Exercise -> task.duration ?: 0.0
                    is Rest -> task.duration
                    else -> 0.0
                }
                duration += taskDuration
            }

            workoutState.tasks.getOrNull(workoutState.taskIndex)?.section?.let {
                val prompt = Prompt(
                    isPresented = true,
                    content = Prompt.Content.QuitWorkout(remainingTimeInSec = duration),
                    section = it,
                )
                workoutState = workoutState.copy(prompt = prompt)
            }
        }
        is GoAction.Workout.Quit.Cancel -> {
            // Restores the prompt derived from the current task, replacing the quit dialog.
            workoutState = workoutState.copy(prompt = getPrompt(workoutState.taskIndex, workoutState.tasks))
        }
        is GoAction.Workout.NotifyAssetsReady -> {
            workoutState = workoutState.copy(hasAssetsPack = true)
        }
        is GoAction.Prompt.Answer.Choice -> {
            // The answer only applies when the current task is itself a Prompt. An out-of-range
            // taskIndex throws here.
            val prompt = workoutState.tasks[workoutState.taskIndex] as? Prompt ?: return workoutState
            when (val content = prompt.content) {
                is Prompt.Content.ChooseRM -> {
                    if (action.value is Int) {
                        // The answer value is used as a position in the RM list. An out-of-range
                        // value throws.
                        val rm = content.rm[action.value]

                        // The recommended weight is scaled and truncated: 100 at 0.75 gives 75.
                        // Null weight values stay null.
                        val weightValues = content.weightValues?.copy(
                            recommended = (content.weightValues.recommended * rm.percentage).toInt()
                        )
                        workoutState = addRMSelectorPrompt(workoutState, weightValues, rm, content.trainingSessionExerciseId)
                    }
                }
                is Prompt.Content.SectionPreview -> {
                    // The bounds check ignores answers that point past the remaining
                    // recommendations.
                    if (action.value is Int && workoutState.recommendations.size > action.value) {
                        workoutState = addRecommendedSection(workoutState, action.value)
                    }
                }
                is Prompt.Content.OptionalRecommendations -> {
                    if (action.value is Int && workoutState.recommendations.size > action.value) {
                        workoutState = addRecommendedPromptSectionPreview(workoutState, workoutState.recommendations[action.value], action.value, action.time)
                    } 
                }
                is Prompt.Content.WeightDifficulty -> {
                    // Only a Perfect rating drops the later weight-difficulty prompts for this
                    // exercise. Any other rating keeps them.
                    if (action.value is EvaluationChoice && action.value == EvaluationChoice.Perfect) {
                        workoutState = removePromptWeightDifficultyForCurrentExercise(
                            workoutState,
                            exerciseId = content.trainingSessionExerciseId,
                            section = prompt.section,
                        )
                    }
                }
                is Prompt.Content.EvaluationMaxExplanation -> {
                    workoutState = removePromptEvalExplanation(workoutState)
                }
                else -> {}
            }
        }
        is GoAction.Speech.VoicePrompt.Confirmed -> {
            workoutState = removePromptVoiceCoach(workoutState)
        }
        is GoAction.Prompt.Answer.ExerciseWeight -> {
            val prompt = workoutState.tasks[workoutState.taskIndex] as? Prompt ?: return workoutState
            when (val content = prompt.content) {
                is Prompt.Content.SetRM -> {
                    // Once a weight has been entered for a SetRM prompt, the later
                    // weight-difficulty prompts for the same exercise and section are dropped.
                    workoutState = removePromptWeightDifficultyForCurrentExercise(
                        workoutState,
                        exerciseId = content.trainingSessionExerciseId,
                        section = prompt.section,
                    )
                }
                else -> {}
            }
        }
        is GoAction.Workout.UpdateRecommendations -> {
            workoutState = updateRecommendations(workoutState, action.recommendations)
        }
        is GoAction.Workout.Reset -> {
            // Everything is discarded, including tasks and recommendations. Only the Finished mode
            // is kept.
            workoutState = WorkoutState(mode = WorkoutStateMode.Finished)
        }
        is GoAction.Section.Skip -> {
            workoutState = skipSection(workoutState, action.blockId, action.timeInMillis)
        }
        is GoAction.Task.ShouldDisplayNextButton -> {
            workoutState = workoutState.copy(shouldDisplayNextButton = true)
        }
        is GoAction.Task.ShouldDisplayNextExerciseAnimatedHint -> {
            workoutState = workoutState.copy(shouldDisplayNextExerciseAnimatedHint = true)
        }
        is GoAction.Task.StopNextExerciseAnimatedHint -> {
            workoutState = workoutState.copy(shouldDisplayNextExerciseAnimatedHint = false)
        }
        is GoAction.Workout.ExerciseDetail.Display -> {
            // The search covers the workout's tasks plus the tasks of every recommendation not yet
            // added.
            val allTasks = workoutState.tasks.toMutableList()
            for (block in workoutState.recommendations) {
                allTasks.addAll(block.tasks)
            }
            // A match in the workout's own tasks wins. Recommendation tasks are used only when no
            // such match exists. A missing id yields null.
            val exercise = (workoutState.tasks.find { it is Exercise && it.exerciseId == action.exerciseId } ?: allTasks.find { it is Exercise && it.exerciseId == action.exerciseId }) as? Exercise

            return workoutState.copy(exerciseToDisplay = exercise)
        }
        is GoAction.Workout.ExerciseDetail.Close -> {
            workoutState = workoutState.copy(exerciseToDisplay = null)
        }
        is GoAction.Workout.GoNextScreen -> {
            workoutState = workoutState.copy(mode = WorkoutStateMode.Left)
        }
        is GoAction.Task.UpdateWeight -> {
            // Only exercises after the current index, in the same section and with the same
            // trainingSessionExerciseId, get the new weight. The current and earlier tasks keep
            // theirs.
            val newTasks = workoutState.tasks.mapIndexed { index, task -> if (index > workoutState.taskIndex && task is Exercise && task.section == action.section && task.trainingSessionExerciseId == action.trainingSessionExerciseId) task.adjustedWeight(action.weight, action.rmPercentage) else task }
            workoutState = workoutState.copy(tasks = newTasks)
        }
        is GoAction.Workout.UpdateTasks -> {
            // Only nextExercise is recomputed, at taskIndex + 1 in the new list. currentExercise
            // and prompt keep their earlier values.
            workoutState = workoutState.copy(
                nextExercise = getExercise(workoutState.taskIndex + 1, action.tasks),
                tasks = action.tasks,
            )
        }
        is GoAction.Workout.FinishTasksAssetsDownload -> {
            workoutState = workoutState.copy(hasTasksAssets = true)
        }
        is GoAction.Workout.Setup -> {
            workoutState = workoutState.copy(isDownloading = false)
        }
    }
    return workoutState
}

/**
 * Drops WeightDifficulty prompts that come after taskIndex and match both the section and the
 * exercise id. The current and earlier tasks are never touched.
 */
fun removePromptWeightDifficultyForCurrentExercise(state: WorkoutState, exerciseId: Int, section: Section): WorkoutState {
    val tasksList = state.tasks.toMutableList().filterIndexed { index, task ->
        val content = (task as? Prompt)?.content
        !(index > state.taskIndex && content is Prompt.Content.WeightDifficulty && task.section == section && content.trainingSessionExerciseId == exerciseId)
    }
    return state.copy(tasks = tasksList)
}

/**
 * Keeps the tasks before taskIndex and drops EnableVoiceCoach prompts from taskIndex onward,
 * including the current one. Example: with [A, VoicePrompt, B] at index 1, the result is [A, B] at
 * index 0, so the next NavigateToNext lands on B. At index 0 the result is -1.
 */
fun removePromptVoiceCoach(state: WorkoutState): WorkoutState {
    val tasksList = state.tasks.subList(0, state.taskIndex).toMutableList()
    val remainingTasks = state.tasks.subList(state.taskIndex, state.tasks.size).toMutableList().filter { !(it is Prompt && it.content is Prompt.Content.EnableVoiceCoach) }
    tasksList.addAll(state.taskIndex, remainingTasks)
    // Step back one task, as the removed prompts shifted the following tasks.
    return state.copy(tasks = tasksList, taskIndex = state.taskIndex - 1)
}

/**
 * Works like removePromptVoiceCoach, but removes the EvaluationMaxExplanation prompts from the
 * current task onward.
 */
fun removePromptEvalExplanation(state: WorkoutState): WorkoutState {
    val tasksList = state.tasks.subList(0, state.taskIndex).toMutableList()
    val remainingTasks = state.tasks.subList(state.taskIndex, state.tasks.size).toMutableList().filter { !(it is Prompt && it.content is Prompt.Content.EvaluationMaxExplanation) }
    tasksList.addAll(state.taskIndex, remainingTasks)
    // Step back one task, as the removed prompts shifted the following tasks.
    return state.copy(tasks = tasksList, taskIndex = state.taskIndex - 1)
}

/**
 * Splices the chosen recommendation's tasks in right after the current task and removes it from
 * the available list. The remaining choices are then renumbered: picking 1 from [R0, R1, R2]
 * leaves [R0, R2] with values 0 and 1.
 */
fun addRecommendedSection(state: WorkoutState, recommendationIndex: Int): WorkoutState {
    val availableRecommendations = state.recommendations.toMutableList()
    val tasksList = state.tasks.toMutableList()
    tasksList.addAll(state.taskIndex + 1, state.recommendations[recommendationIndex].tasks)
    availableRecommendations.removeAt(recommendationIndex)
    // When no recommendations remain, updateRecommendations removes every task in the
    // OptionalRecommendations prompt's section.
    return updateRecommendations(state.copy(tasks = tasksList, recommendations = availableRecommendations), availableRecommendations)
}

/**
 * Inserts a SetRM prompt right after the current task, in the current exercise's section. Without
 * a current exercise, the tasks stay as they were.
 */
fun addRMSelectorPrompt(state: WorkoutState, weightValues: WeightValues?, rm: RM, trainingSessionExerciseId: Int): WorkoutState {
    val tasksList = state.tasks.toMutableList()
    state.currentExercise?.section?.let { section ->
        val prompt = Prompt(
            title = rm.nextPromptTitle,
            shouldDisplayBackButton = true,
            content = Prompt.Content.SetRM(
                trainingSessionExerciseId = trainingSessionExerciseId,
                rmPercentage = rm.percentage,
                values = weightValues,
            ),
            section = section,
        )
        tasksList.add(state.taskIndex + 1, prompt)
    }
    return state.copy(tasks = tasksList)
}

/**
 * Inserts a SectionPreview prompt at the current index, which pushes the current task one slot
 * later. It then navigates to that same index, so the preview becomes current and gets its start
 * time. The start choice carries the recommendation index, which a later SectionPreview answer
 * passes to addRecommendedSection.
 */
fun addRecommendedPromptSectionPreview(state: WorkoutState, recommendation: Recommendation, index: Int, timeInMillis: Long): WorkoutState {
    val tasksList = state.tasks.toMutableList()
    // Uses the section of the first exercise, or else of the first task. For an empty
    // recommendation no prompt is inserted, but navigation still runs.
    val section = recommendation.tasks.firstOrNull { it is Exercise }?.section ?: recommendation.tasks.firstOrNull()?.section
    section?.let {
        val prompt = Prompt(
            recommendation.name,
            0L,
            arrayListOf(recommendation.startButton.copy(value = index)),
            false,
            true,
            content = Prompt.Content.SectionPreview(
                exercisePreviews = recommendation.exercisePreviews,
                index = index,
            ),
            section = section,
        )
        tasksList.add(state.taskIndex, prompt)
    }
    val newState = state.copy(tasks = tasksList)
    return navigateTo(state.taskIndex, newState, timeInMillis)
}

/**
 * Only the first OptionalRecommendations prompt in the list is updated. Without such a prompt, the
 * state is returned as is and the new recommendations are not stored.
 */
fun updateRecommendations(state: WorkoutState, recommendations: List<Recommendation>): WorkoutState {
    var tasksList = state.tasks.toMutableList()
    val promptIndex = tasksList.indexOfFirst { it.let { it is Prompt && it.content is Prompt.Content.OptionalRecommendations } }
    if (promptIndex == -1) return state
    val prompt = tasksList[promptIndex] as Prompt
    // Each choice value is the recommendation's position. Because indexOf compares by equality,
    // equal recommendations share the position of the first one.
    val choices = recommendations.map { Choice(label = it.name, value = recommendations.indexOf(it)) }
    if (recommendations.isEmpty()) {
        // With nothing left to offer, every task in the prompt's section is removed, the prompt
        // included.
        tasksList = tasksList.filter { it.section != prompt.section }.toMutableList()
    } else {
        // With recommendations left, the prompt gets the new choices, is marked not presented and
        // receives a copy of its content.
        tasksList[promptIndex] = prompt.copy(
            choices = choices,
            isPresented = false,
            content = prompt.content.createCopy(),
        )
    }

    return state.copy(tasks = tasksList, recommendations = recommendations)
}

/**
 * Removes the tasks of block blockId that lie after endIndex. A null blockId keeps all tasks but
 * still marks the current section skipped. endIndex is the current index when the current task is
 * a Prompt. Otherwise it is the first exercise whose id matches currentExercise, or -1 when there
 * is none.
 */
fun skipSection(state: WorkoutState, blockId: Int?, timeInMillis: Long): WorkoutState {
    val lastExerciseIndex = state.tasks.indexOfFirst { it is Exercise && state.currentExercise?.id == it.id }
    val endIndex = if (state.tasks[state.taskIndex] is Prompt) state.taskIndex else lastExerciseIndex

    val newTasks = state.tasks.filterIndexed { index, task ->
        if (blockId == null) true else task.section.blockId != blockId || index <= endIndex
    }.toMutableList()

    // newState holds this same list object, so the rest replaced below shows up in it.
    var newState = state.copy(tasks = newTasks)

    // Counts the exercises up to and including the current position. When at most one has been
    // reached, the next rest outside the skipped block is capped at MINIMUM_REST_TIME.
    val exerciseCount = newTasks.subList(0, state.taskIndex + 1).count { it is Exercise }

    if (exerciseCount <= 1) {
        // A failed search gives -1 + taskIndex, which the next check rejects.
        val restIndex = (newTasks.subList(state.taskIndex, newTasks.size)).indexOfFirst { it is Rest && (if (blockId == null) true else it.section.blockId != blockId) } + state.taskIndex
        if (restIndex >= state.taskIndex) {
            val rest = newTasks[restIndex] as Rest
            // A 30 s rest becomes 10 s and its SOUND audio moves to 10 * 1000 - 200 = 9800 ms. A 6
            // s rest keeps 6 s and moves its sound to 5800.
            val duration = minOf(rest.duration, MINIMUM_REST_TIME)
            newTasks[restIndex] = rest.copy(
                duration = duration,
                audios = rest.audios?.map {
                    if (it.type == AudioType.SOUND)
                        it.copy(timestamp = duration.toInt() * 1000 - AUDIO_DELTA)
                    else it
                },
            )
        }
    }

    // Marks the current task's section as skipped, and replace applies it to every task with the
    // same blockId.
    val oldSection = newState.tasks[newState.taskIndex].section
    val newSection = oldSection.copy(isSkipped = true)
    newState = replace(newState, oldSection, newSection)
    val oldBlockId = oldSection.blockId
    // Navigation happens only when the current task belongs to the skipped block. It then jumps to
    // endIndex + 1, the first task after the kept part.
    return if (blockId == null || oldBlockId != blockId) {
        newState
    } else {
        navigateTo(endIndex + 1, newState, timeInMillis)
    }
}

/**
 * Matches tasks by blockId, not by the whole section. It assigns the section on the task objects
 * themselves, so any other list holding those tasks sees the change as well.
 */
fun replace(state: WorkoutState, section: Section, newSection: Section): WorkoutState {
    if (section == newSection) return state

    val tasks = state.tasks.toMutableList()

    for (task in tasks) {
        if (task.section.blockId == section.blockId) {
            task.section = newSection
        }
    }

    return state.copy(tasks = tasks)
}

fun navigateForward(state: WorkoutState, time: Long): WorkoutState {
    return navigateTo(state.taskIndex + 1, state, time)
}

/**
 * An index past the last task gives Finished, clears currentExercise, nextExercise and prompt, and
 * still stores the index. A negative index throws at tasks[index].
 */
fun navigateTo(index: Int, state: WorkoutState, time: Long): WorkoutState {
    val tasks = state.tasks.toMutableList()
    var mode: WorkoutStateMode? = if (index > tasks.lastIndex) WorkoutStateMode.Finished else null
    var nextExercise: Exercise? = null
    var prompt: Prompt? = null

    var currentExercise: Exercise? = null
    var isWarmup = false

    if (mode != WorkoutStateMode.Finished) {
        val newTask = tasks[index]
        // A previous task at index 0 is never treated as a prior prompt.
        val oldTask = if (state.taskIndex > 0) tasks[state.taskIndex] else null

        currentExercise = getExercise(index, tasks)
        prompt = getPrompt(index, tasks)

        // isWarmup stays true for every task up to the last warmup exercise, which drives the
        // skip-warmup button.
        val warmupIndex = tasks.indexOfLast { it is Exercise && it.section.isWarmup }
        isWarmup = index <= warmupIndex

        val shouldDisplayNextButton = if (newTask is Rest && newTask.video != null) false else null

        // A Rest carrying a video sets Finished. A rest before the first exercise gives Start. If
        // the list has no exercise, indexOfFirst returns -1 and the mode is Ongoing.
        mode = when {
            shouldDisplayNextButton == false -> {
                WorkoutStateMode.Finished
            }
            newTask is Rest && index < tasks.indexOfFirst { it is Exercise } -> {
                WorkoutStateMode.Start
            }
            else -> {
                WorkoutStateMode.Ongoing
            }
        }

        // The prompt being entered is stamped with the navigation time and gets its own copy of
        // the content.
        if (newTask is Prompt) {
            tasks[index] = newTask.copy(
                startTime = time,
                content = newTask.content.createCopy(),
            )
        }

        if (oldTask is Prompt) {
            // Reduce the rest duration by the time spent in the previous prompt.
            if (oldTask.startTime != 0L) {
                if (newTask is Rest) {
                    // Subtracts the seconds spent in the previous prompt, but never goes below 10
                    // s or above the original length. A 60 s rest after 25000 ms gives 35 s. After
                    // 55000 ms it gives max(5, 10) = 10. An 8 s rest stays 8.
                    val restDuration = minOf(newTask.duration, maxOf(newTask.duration - (time - oldTask.startTime) / 1000.0, MINIMUM_REST_TIME))
                    // The new rest is built from currentExercise.rest, which getExercise fills
                    // only for a rest without a video. A video rest leaves tasks[index] unchanged.
                    val newRest = currentExercise?.rest?.let {
                        it.copy(
                            duration = restDuration,
                            audios = it.audios?.map {
                                // SOUND audios are pulled earlier when they would fall past the
                                // shortened end. A 35 s rest caps them at 34800 ms.
                                it.takeIf { it.type == AudioType.SOUND }?.copy(
                                    timestamp = minOf(it.timestamp, (restDuration).toInt() * 1000 - AUDIO_DELTA),
                                ) ?: it
                            },
                        )
                    }

                    if (newRest != null) {
                        tasks[index] = newRest
                    }
                    currentExercise = currentExercise?.copy(rest = newRest)
                }
                // The new prompt takes over the previous prompt's start time instead of the one
                // stamped above. Over a chain of prompts, time is therefore measured from the
                // first prompt.
                if (newTask is Prompt) {
                    // Record the prompt start time, so we can track how long it took the user.
                    tasks[index] = newTask.copy(
                        startTime = oldTask.startTime,
                        content = newTask.content.createCopy(),
                    )
                }
            }
        }
        // The next exercise preview is built only for an Exercise that has no following prompt and
        // is not the last task.
        if (index + 1 <= tasks.lastIndex && tasks[index] is Exercise && prompt == null) {
            // The target is the next Exercise, Rest or ExerciseWeight prompt. getExercise then
            // resolves that target to an exercise.
            val nextTaskIndex = tasks.subList(index + 1, tasks.size).indexOfFirst { it is Exercise || it is Rest || (it is Prompt && it.content is Prompt.Content.ExerciseWeight) }
            if (nextTaskIndex != -1) {
                nextExercise = getExercise(index + 1 + nextTaskIndex, tasks)
            }
        }
    }

    // Every navigation resets the navigate flag, the next button and the animated hint.
    val newState = state.copy(
        currentExercise = currentExercise,
        nextExercise = nextExercise,
        prompt = prompt,
        shouldNavigateToNextTask = false,
        mode = mode,
        shouldDisplayNextButton = false,
        shouldDisplaySkipWarmupButton = isWarmup,
        shouldDisplayNextExerciseAnimatedHint = false,
        tasks = tasks,
        taskIndex = index,
    )
    return newState
}

fun isVideoTask(task: Task): Boolean {
    return task is Exercise || (task is Rest && task.video != null)
}

/**
 * An out-of-range index yields null. An Exercise is returned itself. A Rest or Prompt resolves to
 * a neighbouring task, and any other task type yields null.
 */
fun getExercise(index: Int, tasks: List<Task>): Exercise? {
    if (index < 0 || index >= tasks.size) {
        return null
    }

    val task = tasks[index]
    val exercise = when {
        task is Exercise -> task
        task is Rest || task is Prompt -> {
            // This is true for every Rest and for weight or RM prompts. Other prompts fall to the
            // branch that tracks the previous exercise first.
            val shouldOnlyDisplayVideo = task !is Prompt || task.content is Prompt.Content.ExerciseWeight || task.content is Prompt.Content.ChooseRM || task.content is Prompt.Content.SetRM
            val exercise = if (shouldOnlyDisplayVideo) {
                // For rests and exercise weight prompts, track the next exercise video, or else the previous one.
                tasks.subList(index, tasks.size).firstOrNull { isVideoTask(it) } ?: tasks.subList(0, index).lastOrNull { isVideoTask(it) }
            } else {
                // Otherwise track the previous exercise, or else the next one.
                tasks.subList(0, index).lastOrNull { it is Exercise } ?: tasks.subList(index, tasks.size).firstOrNull { it is Exercise }
            }
            // A Rest found as the video task is wrapped through the Exercise constructor so that
            // callers always get an Exercise.
            if (exercise is Rest) Exercise(exercise) else exercise as Exercise?
        }
        else -> null
    }

    // The result carries the task at index as its rest only when that task is a Rest without a
    // video. Otherwise rest is null.
    return exercise?.copy(
        rest = (task as? Rest)?.takeIf { it.video == null }?.copy(),
    )
}

/**
 * An out-of-range index yields null. A Prompt task yields a presented copy. An Exercise followed
 * by a Prompt yields a not-presented copy of that next prompt.
 */
fun getPrompt(index: Int, tasks: List<Task>): Prompt? {
    if (index < 0 || index >= tasks.size) {
        return null
    }

    val currentTask = tasks[index]
    return when {
        currentTask is Prompt -> {
            (currentTask as Prompt).copy(
                isPresented = true,
                content = currentTask.content.createCopy(),
            )
        }
        currentTask is Exercise && index < tasks.lastIndex -> {
            val nextIndex = index + 1
            if (tasks[nextIndex] is Prompt) (tasks[nextIndex] as Prompt).copy(
                isPresented = false,
                content = (tasks[nextIndex] as Prompt).content.createCopy(),
            ) else null
        }
        else -> null
    }
}

/**
 * A null or empty string yields an empty list. Each value is kept as its raw JSON value, and a
 * malformed array makes the JSONArray constructor throw.
 */
fun getChoices(values: String?): List<Choice> {
    if (values == null || values.isEmpty()) return listOf()

    val json = JSONArray(values)
    return (0 until json.length()).map {
        Choice(label = json.optJSONObject(it).optString("label"), value = json.optJSONObject(it).opt("value"))
    }
}

/**
 * A missing percentage reads as NaN through optDouble, and a missing title reads as an empty
 * string.
 */
fun getRMChoices(values: JSONArray?): List<RM> {
    if (values == null || values.length() == 0) return listOf()

    return (0 until values.length()).map {
        RM(
            percentage = values.optJSONObject(it).optDouble("percentage"),
            nextPromptTitle = values.optJSONObject(it).optString("next_prompt_title"),
        )
    }
}

fun getEvaluationChoices(values: String?): List<Choice> {
    if (values == null || values.isEmpty()) return listOf()

    val json = JSONArray(values)
    return (0 until json.length()).map {
        // A missing value reads as 0 through optInt. Any value that fromInt does not map becomes
        // Easy.
        val value = EvaluationChoice.fromInt(json.optJSONObject(it).optInt("value")) ?: EvaluationChoice.Easy
        Choice(label = json.optJSONObject(it).optString("label"), value = value)
    }
}

/**
 * Entry 0 is taken under imperial units and entry 1 otherwise. The numbers are truncated to Int,
 * so 12.7 becomes 12. The unit is uppercased with Locale.US to match the enum names, and an
 * unknown unit or a missing entry throws.
 */
fun getWeightInLocalUnit(values: String): WeightValues {
    val json = JSONArray(values)
    val usesImperial = MetricUtils.usesImperial()
    val value = json.getJSONObject(if (usesImperial) 0 else 1)
    val min = value.optDouble("min").toInt()
    val max = value.optDouble("max").toInt()
    val recommended = value.optDouble("recommended").toInt()
    val unit = WeightUnit.valueOf(value.optString("unit").uppercase(Locale.US))
    return WeightValues(min = min, max = max, recommended = recommended, unit = unit)
}
