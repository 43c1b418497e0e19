/*
 * Supplies CreationExtras for a view model lookup: the producer's result when a producer is given
 * and returns non-null, otherwise the activity's default view model creation extras.
 */
package com.torlano.fizzup.favorite

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) :
    Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val function = this@CreationExtrasProvider.extrasProducer
        if (function != null) {
            val result = function.invoke()
            // A null producer and a null result both fall through to the default.
            if (result != null) {
                return result
            }
        }

        return this@CreationExtrasProvider.activity.defaultViewModelCreationExtras
    }
}
