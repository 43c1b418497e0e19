/*
 * Records the superman-message analytics event, then shows a non-cancelable error dialog with the
 * go_workout_superman text. Its only OK button closes go mode on the GoActivity given at
 * construction.
 */
package com.torlano.fizzup.controller.activity

import androidx.appcompat.app.AlertDialog

import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.FizzupKissMetrics

internal class SupermanAlertRunnable(private val activity: GoActivity) : Runnable {

    override fun run() {
        FizzupKissMetrics.recordSupermanMessageDisplayed()
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(activity.getString(R.string.common_error))
        alertDialogBuilder.setMessage(activity.getString(R.string.go_workout_superman))
        alertDialogBuilder.setNeutralButton(activity.getString(R.string.common_ok)) {
            dialog, which -> activity.closeGoMode()
        }
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.show()
    }

}
