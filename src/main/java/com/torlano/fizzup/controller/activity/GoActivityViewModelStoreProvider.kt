/*
 * Returns the given activity's ViewModelStore each time it is invoked.
 */
package com.torlano.fizzup.controller.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GoActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
