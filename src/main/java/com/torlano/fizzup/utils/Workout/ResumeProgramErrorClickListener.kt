package com.torlano.fizzup.utils.Workout

import android.content.DialogInterface

/**
 * Click listener of the "Resume program error" dialog; it performs no action.
 */
internal object ResumeProgramErrorClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
