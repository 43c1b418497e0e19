/*
 * Shared jdeferred always-callback that hides the HUD once a promise settles, whether it was
 * resolved or rejected.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.utils.view.HUDUtils
import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

internal object DismissHUDAlwaysCallback : AlwaysCallback<Any?, Any?> {

    override fun onAlways(state: Promise.State, resolved: Any?, rejected: Any?) {
        HUDUtils.dismissHUD()
    }
}
