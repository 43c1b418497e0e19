/*
 * Cancel handler for the data-reset dialog; it leaves everything unchanged.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

object DataResetCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //Do nothing
    }
}
