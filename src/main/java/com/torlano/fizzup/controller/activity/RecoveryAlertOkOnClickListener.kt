/*
 * OK button listener for the recovery dialog: it reads the typed text, starts the activity's
 * forgot-password chain and attaches RecoveryAlertDoneCallback and RecoveryAlertFailCallback to
 * its promise.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface
import android.widget.EditText

internal class RecoveryAlertOkOnClickListener(
        val activity: SignInActivity, val recoveryText: EditText)
    : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        this.activity.forgotPassword(this.recoveryText.text.toString())
                .done(RecoveryAlertDoneCallback<Any>(this))
                .fail(RecoveryAlertFailCallback<Any>(this))
    }
}
