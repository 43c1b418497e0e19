/*
 * Completion handler for a platform sign-in attempt. A null error stores the platform access token
 * and opens home. Any error shows an alert about the missing account, where yes finishes the
 * activity and cancel signs out of the platform.
 */
package com.torlano.fizzup.controller.activity

import androidx.appcompat.app.AlertDialog
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback
import com.torlano.fizzup.utils.PlatformServiceConnectManager
import com.torlano.fizzup.utils.ResourcesResolver
import com.torlano.utils.errorManagement.Error

class PlatformLoginCallback(val activity: SignInActivity) : BasicCallback() {
    override fun completionHandler(error: Error?) {
        if (error == null) {
            PlatformServiceConnectManager.setUserAccessToken()
            this.activity.goToHome()
        } else {
            val alertDialogBuilder = AlertDialog.Builder(this.activity)
                    .setMessage(this.activity.getString(R.string.signin_social_no_account_alert_message,
                            PlatformServiceConnectManager.getPlatformName()))
                    .setTitle(R.string.signin_social_no_account_alert_title)
                    .setPositiveButton(R.string.common_yes, FinishOnClickListener(this))
                    .setNegativeButton(R.string.common_cancel, SignOutOnClickListener(this))
            val alert = alertDialogBuilder.create()
            // Android calls the dismiss listener whenever the alert closes, including after either
            // button, so sign-out runs on every way of closing it.
            alert.setOnDismissListener(SignOutOnDismissListener(this))
            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alert)
        }
    }
}
