/*
 * Zero-argument function that returns the activity's view model store, read from the activity each
 * time it is invoked.
 */
package com.torlano.fizzup.favorite

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return this@ViewModelStoreProvider.activity.viewModelStore
    }
}
