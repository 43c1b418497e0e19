/*
 * Wraps the activity as a zero-argument function that reads its ViewModelStore on every invocation
 * rather than capturing it once.
 */
package com.torlano.fizzup.programlist.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
