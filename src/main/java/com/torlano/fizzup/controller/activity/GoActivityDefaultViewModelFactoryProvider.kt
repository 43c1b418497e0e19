/*
 * Supplies the given activity's default ViewModel factory each time it is invoked.
 */
package com.torlano.fizzup.controller.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GoActivityDefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
