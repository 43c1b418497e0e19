/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface

internal object LoginErrorCancelOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, i: Int) {
        dialog.cancel()
    }
}
