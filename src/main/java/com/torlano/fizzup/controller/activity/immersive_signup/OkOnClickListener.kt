/*
 * Shared dialog button listener that ignores clicks, leaving dismissal to the dialog.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import android.content.DialogInterface

internal object OkOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }
}
