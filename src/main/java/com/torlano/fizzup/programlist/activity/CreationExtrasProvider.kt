/*
 * Produces CreationExtras on each call, preferring the optional extrasProvider's result and
 * otherwise using the activity's defaults.
 */
package com.torlano.fizzup.programlist.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A missing provider and a provider that returns null both lead to the fallback below.
        val extras = extrasProvider?.invoke()

        if (extras != null) return extras

        // Fall back to the activity's default extras
        return activity.defaultViewModelCreationExtras
    }
}
