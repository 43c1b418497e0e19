/*
 * Dialog button listener that cancels the dialog regardless of which button was pressed.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface

internal object ShareActivityCancelOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
