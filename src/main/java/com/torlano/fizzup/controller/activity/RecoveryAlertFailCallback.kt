/*
 * Failure handler for the password-recovery request: it hides the HUD, casts the rejection value
 * to Error and passes it with the activity to the shared error manager.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error
import org.jdeferred.FailCallback

internal class RecoveryAlertFailCallback<F>(
        private val clickListener: RecoveryAlertOkOnClickListener)
    : FailCallback<F> {

    override fun onFail(result: F) {
        HUDUtils.dismissHUD()
        FizzupErrorManager.handleFizzupError(
                this.clickListener.activity, result as Error?)
    }
}
