package com.torlano.fizzup.register.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Wraps an optional extras provider so callers always receive CreationExtras.
 */
class ViewModelCreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the activity's default extras when no provider is given or it yields null
        return extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
