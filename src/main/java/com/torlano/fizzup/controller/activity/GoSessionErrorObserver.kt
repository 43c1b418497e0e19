/*
 * Shows the same non-cancelable server-error dialog for any error, since the error's content is
 * never read. Its only button, OK, closes go mode on the GoActivity the observer was built with.
 */
package com.torlano.fizzup.controller.activity

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.torlano.fizzup.R
import com.torlano.utils.errorManagement.Error

internal class GoSessionErrorObserver(private val activity: GoActivity) : Observer<Error> {
    override fun onChanged(error: Error) {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(activity.getString(R.string.common_error))
        alertDialogBuilder.setMessage(activity.getString(R.string.FizzupErrorServerMessage))
        alertDialogBuilder.setNeutralButton(activity.getString(R.string.common_ok)) {
            dialog, which -> activity.closeGoMode()
        }
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.show()
    }

}
