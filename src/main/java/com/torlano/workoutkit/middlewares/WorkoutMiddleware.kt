/*
 * Builds the rekotlin middleware that wraps dispatch in a WorkoutDispatchFunction, and holds the
 * helpers that preload task media. preloadTasks picks which tasks to fetch, combines their media
 * downloads into one promise and dispatches FinishTasksAssetsDownload once it settles, or at once
 * when there is nothing to wait for.
 */
package com.torlano.workoutkit.middlewares

import android.content.Context
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.states.GoState
import org.jdeferred.Promise
import org.jdeferred.impl.DefaultDeferredManager
import org.jdeferred.multiple.MasterProgress
import org.jdeferred.multiple.MultipleResults
import org.jdeferred.multiple.OneReject
import org.rekotlin.DispatchFunction
import org.rekotlin.Middleware

fun workoutMiddleware(workoutkitInterface: WorkoutKitInterface? = null): Middleware<GoState> = { dispatch, getState ->
    { next ->
        WorkoutDispatchFunction(getState, dispatch, workoutkitInterface, next)
    }
}

/**
 * Returns -1 when no task is a prompt with optional recommendations.
 */
fun getPromptRecommendationsIndex(tasks: List<Task>) : Int{
    return tasks.indexOfFirst { it is Prompt && it.content is Prompt.Content.OptionalRecommendations }
}

internal fun preloadTasks(workoutkitInterface: WorkoutKitInterface?, tasks: List<Task>, dispatch: DispatchFunction) {
    // A null interface, a null context or a null promise (no media to fetch) falls through to the
    // elvis branch, which dispatches the finish action immediately.
    workoutkitInterface?.getApplicationContext()?.let { getPreloadTasksPromise(it, tasks) }
            ?.run {
                // always fires on both resolve and reject, so a failed download still ends the
                // preload phase.
                always { _, _, _ ->
                    dispatch(GoAction.Workout.FinishTasksAssetsDownload())
                }
            }
            ?: dispatch(GoAction.Workout.FinishTasksAssetsDownload())
}

private fun getPreloadTasksPromise(applicationContext: Context, tasks: List<Task>): Promise<MultipleResults, OneReject, MasterProgress>? {
    //Groups the tasks by section because we want to skip download if the section is a rest or prompt
    val sectionsWithTasks = tasks
            .groupBy { it.section }
            .filterNot { it.key.isRest || it.key.isPrompt }
    val preLoadTasks = mutableListOf<Task>()
    //Takes the tasks of the first section, plus those of the second one when the first is a warmup
    if (sectionsWithTasks.isNotEmpty()) {
        // groupBy keeps sections in the order they first appear, so with sections Warmup, Rest,
        // Main, Cooldown the filtered map is Warmup, Main, Cooldown.
        preLoadTasks.addAll(sectionsWithTasks.entries.elementAt(0).value)
        // In that example, the Warmup and Main tasks are preloaded.
        if (sectionsWithTasks.entries.elementAt(0).key.isWarmup && sectionsWithTasks.size > 1) {
            preLoadTasks.addAll(sectionsWithTasks.entries.elementAt(1).value)
        }
    }
    // A task may add several promises; the combined promise rejects as soon as any one of them
    // rejects.
    val promises = preLoadTasks.flatMap { it.getMediaPromises(applicationContext) }.toTypedArray()
    return if (promises.isNotEmpty())
        DefaultDeferredManager().`when`(*promises)
    else null
}

const val DISPLAY_NEXT_BUTTON_TIME_PERCENTAGE = 1.0
