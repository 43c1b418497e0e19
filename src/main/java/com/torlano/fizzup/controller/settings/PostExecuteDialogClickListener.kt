/*
 * Button listener with an empty body; AlertDialog still dismisses itself on the click.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

internal object PostExecuteDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {}
}
