/*
 * Dialog button listener that finishes the sign-in activity held by the given platform login
 * callback, whichever button index is passed.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface

internal class FinishOnClickListener(private val callback: PlatformLoginCallback)
    : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        this.callback.activity.finish()
    }
}
