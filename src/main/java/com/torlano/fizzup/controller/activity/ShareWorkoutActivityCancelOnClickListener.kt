/*
 * Stateless shared dialog button listener that cancels whichever dialog invoked it.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface

internal object ShareWorkoutActivityCancelOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
