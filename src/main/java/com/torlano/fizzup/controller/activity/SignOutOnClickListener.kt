/*
 * Dialog button listener that signs the user out of the connected platform, using the activity
 * held by the platform login callback.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface
import com.torlano.fizzup.utils.PlatformServiceConnectManager

internal class SignOutOnClickListener(private val callback: PlatformLoginCallback)
    : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        PlatformServiceConnectManager.signOut(this.callback.activity)
    }
}
