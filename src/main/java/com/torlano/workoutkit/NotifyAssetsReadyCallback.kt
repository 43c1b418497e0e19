/*
 * Promise callback that dispatches an assets-ready action once the asset pack promise settles,
 * whether it resolved or was rejected; neither the state nor the values are inspected.
 */
package com.torlano.workoutkit

import com.torlano.utils.download.FizzupAssetPackLocation
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.utils.DispatcherUtils
import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

internal object NotifyAssetsReadyCallback : AlwaysCallback<FizzupAssetPackLocation?, Void?> {
    override fun onAlways(state: Promise.State, resolved: FizzupAssetPackLocation?, rejected: Void?) {
        DispatcherUtils.dispatch(GoAction.Workout.NotifyAssetsReady())
    }
}
