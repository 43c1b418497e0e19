/*
 * Returns the activity's view model store on each invocation, so view models stored there share
 * the activity's lifetime.
 */
package com.torlano.fizzup.controller.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class WorkoutDetailActivityViewModelStoreProvider(private val activity:ComponentActivity) : () -> ViewModelStore {
        override fun invoke() = activity.viewModelStore
}
