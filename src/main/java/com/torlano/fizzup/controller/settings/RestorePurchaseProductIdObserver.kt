/*
 * Observer that dismisses the HUD whenever a restore-purchase value is emitted, ignoring the
 * value's content.
 */
package com.torlano.fizzup.controller.settings

import androidx.lifecycle.Observer

import com.torlano.fizzup.utils.view.HUDUtils

object RestorePurchaseProductIdObserver : Observer<String> {
    override fun onChanged(restoreErrorMessage: String) {
        HUDUtils.dismissHUD()
    }
}
