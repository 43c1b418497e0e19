/*
 * When the uniqueness check fails, shows a dialog whose message includes the returned string. The
 * "use" button applies that string through UsernameAlternativeClickListener, and "cancel" goes to
 * UsernameInvalidCancelClickListener.
 */
package com.torlano.fizzup.controller.settings

import androidx.appcompat.app.AlertDialog
import com.torlano.fizzup.R
import org.jdeferred.FailCallback

internal class UsernameInvalidFailCallback(val listener: UsernameChangeListener) : FailCallback<String> {
    override fun onFail(s: String) {
        val builder: AlertDialog.Builder =
                AlertDialog.Builder(listener.fragment.requireContext())

        builder.setMessage(listener.fragment.getString(R.string.member_username_invalid, s))
                .setPositiveButton(R.string.common_use, UsernameAlternativeClickListener(this, s))
                .setNegativeButton(R.string.common_cancel, UsernameInvalidCancelClickListener)

        // Create the AlertDialog object and show it
        builder.create().show()
    }
}
