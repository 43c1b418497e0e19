/*
 * Returns the activity's default view model factory each time it is invoked, so it can be passed
 * where a factory supplier function is expected.
 */
package com.torlano.fizzup.controller.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class WorkoutDetailActivityDefaultViewModelFactoryProvider(private val activity:ComponentActivity) : () -> ViewModelProvider.Factory {
        override fun invoke() = activity.defaultViewModelProviderFactory
}
