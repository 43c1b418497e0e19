/*
 * Button listener with an empty body; the alert closes on its own.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface

internal object OkOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {

    }
}
