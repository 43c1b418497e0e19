/*
 * Invoking it finishes the held activity; with a null activity, nothing happens.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity

class FinishActivityAction(private val activity: Activity?) : () -> Unit {

    fun finishActivity() {
        activity?.finish()
    }

    override fun invoke() {
        finishActivity()
    }
}
