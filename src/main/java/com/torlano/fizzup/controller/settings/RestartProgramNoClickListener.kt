package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

/**
 * Stateless, so one shared instance serves every alert.
 */
internal object RestartProgramNoClickListener : DialogInterface.OnClickListener {
    // Dismisses the alert without further action
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }

}
