package com.torlano.workoutkit.utils

import com.torlano.workoutkit.GoFragment
import org.rekotlin.Action

/** Sends an action to the workout store, on the store's thread. */
object DispatcherUtils {

    @JvmStatic
    fun dispatch(action: Action) {
        Executor.background {
            try {
                GoFragment.store.dispatch(action)
            } catch (e: UninitializedPropertyAccessException) {
                // No workout is playing yet: there is no store to act on.
            }
        }
    }
}
