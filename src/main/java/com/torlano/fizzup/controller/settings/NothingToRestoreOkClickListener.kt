/*
 * OK handler for the nothing-to-restore notice; the dialog closes with no further action.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

object NothingToRestoreOkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //Do nothing but dismiss
    }
}
