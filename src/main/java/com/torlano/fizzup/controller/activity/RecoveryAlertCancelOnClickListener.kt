/*
 * Cancel button listener for the recovery alert; its body is empty.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface

internal object RecoveryAlertCancelOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {

    }
}
