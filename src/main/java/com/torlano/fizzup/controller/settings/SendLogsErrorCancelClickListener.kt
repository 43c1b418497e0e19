/*
 * Cancel handler for the send-logs error dialog; unlike the no-op handlers, it dismisses the
 * dialog explicitly.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

object SendLogsErrorCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
