/*
 * Cancel handler for the logout dialog; the member stays logged in.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

object LogoutCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //Do nothing
    }
}
