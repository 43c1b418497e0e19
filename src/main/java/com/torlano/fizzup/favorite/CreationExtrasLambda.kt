package com.torlano.fizzup.favorite

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class CreationExtrasLambda(
    private val extrasProducer: Function0<u5.a_2?>?,
    private val activity: ComponentActivity
) :
    Lambda<u5.a_2>(0), () -> u5.a_2 {
    /**
     * Caller-supplied extras take precedence; when the producer is absent or returns null, the
     * activity's default creation extras are used.
     */
    override fun invoke(): u5.a_2 {
        val function = this@CreationExtrasLambda.extrasProducer
        if (function != null) {
            val result = function.invoke()
            if (result != null) {
                return result
            }
        }

        return this@CreationExtrasLambda.activity.defaultViewModelCreationExtras
    }
}
