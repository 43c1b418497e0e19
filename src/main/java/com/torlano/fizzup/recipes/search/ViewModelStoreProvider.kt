/*
 * Returns the activity's view model store each time it is invoked, reading it at call time rather
 * than at construction.
 */
package com.torlano.fizzup.recipes.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore


class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
