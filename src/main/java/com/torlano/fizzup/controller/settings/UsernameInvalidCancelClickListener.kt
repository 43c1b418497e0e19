/*
 * Button listener with an empty body; the dialog's own dismissal handles the click.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

internal object UsernameInvalidCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {}
}
