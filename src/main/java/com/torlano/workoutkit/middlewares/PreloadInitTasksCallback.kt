/*
 * Callback run once an asset-pack promise settles; whether it resolved or failed, it preloads
 * media for the tasks of the given workout state.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.utils.download.FizzupAssetPackLocation
import com.torlano.workoutkit.states.WorkoutState
import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

internal class PreloadInitTasksCallback(private val workoutState: WorkoutState, private val outer: WorkoutDispatchFunction) : AlwaysCallback<FizzupAssetPackLocation?, Void?> {
    /**
     * The state, result and rejection arguments are all ignored, so even a failed asset-pack
     * download still starts task preloading.
     */
    override fun onAlways(state: Promise.State?, result: FizzupAssetPackLocation?, t: Void?) {
        preloadTasks(outer.workoutkitInterface, workoutState.tasks, outer.dispatch)
    }
}
