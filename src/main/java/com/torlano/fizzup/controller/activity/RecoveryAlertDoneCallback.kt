/*
 * Success handler for the password-recovery request: it hides the HUD, then shows an alert with
 * the recovery message and one OK button, built on the click listener's activity.
 */
package com.torlano.fizzup.controller.activity

import androidx.appcompat.app.AlertDialog
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.view.HUDUtils
import org.jdeferred.DoneCallback

internal class RecoveryAlertDoneCallback<D>(private val clickListener: RecoveryAlertOkOnClickListener)
    : DoneCallback<D> {

    override fun onDone(result: D) {
        HUDUtils.dismissHUD()
        val builder = AlertDialog.Builder(this.clickListener.activity)
        builder.setTitle("")
        builder.setMessage(this.clickListener.activity.getString(R.string.signin_password_recovery_alert_message))
        builder.setNegativeButton(this.clickListener.activity
                .getString(R.string.common_ok),
                OkOnClickListener)
        builder.show()
    }
}
