/*
 * Dialog button handler that takes the alternative string from the failed uniqueness check. It
 * sets that string as the member's name and flags "first_name", reaching both through the fail
 * callback's listener.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

internal class UsernameAlternativeClickListener(
        private val failCallback: UsernameInvalidFailCallback,
        private val alternativeUsername: String
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        failCallback.listener.appMember.name = alternativeUsername
        failCallback.listener.fragment.addModifiedSettingToList("first_name")
    }
}
