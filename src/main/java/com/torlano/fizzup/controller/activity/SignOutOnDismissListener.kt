/*
 * Dismiss listener that signs out of the connected platform whenever the dialog closes, using the
 * platform login callback's activity.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface
import com.torlano.fizzup.utils.PlatformServiceConnectManager

internal class SignOutOnDismissListener(private val callback: PlatformLoginCallback)
    : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        PlatformServiceConnectManager.signOut(this.callback.activity)
    }
}
