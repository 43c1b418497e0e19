/*
 * Dismisses the HUD once the promise settles: onAlways runs for resolved and rejected states
 * alike, so the loading overlay is removed after success or failure.
 */
package com.torlano.fizzup.controller.settings

import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import com.torlano.fizzup.utils.view.HUDUtils

import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

/**
 * On Settings Fragment
 */
internal object GiftCodeActivationAlwaysCallback : AlwaysCallback<FizzupAPIResponse, String> {
    override fun onAlways(state: Promise.State,
                          response: FizzupAPIResponse?,
                          rejected: String?) {
        HUDUtils.dismissHUD()
    }
}
