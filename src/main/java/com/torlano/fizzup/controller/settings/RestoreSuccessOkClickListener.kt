/*
 * OK handler for the restore-success message; the dialog simply closes with no other effect.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

object RestoreSuccessOkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //Do nothing
    }
}
