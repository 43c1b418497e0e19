/*
 * Final callback for the playlist download-size request: whether it resolves or fails, it
 * dismisses the HUD.
 */
package com.torlano.fizzup.controller.settings

import com.torlano.fizzup.utils.view.HUDUtils

import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

object PlaylistDownloadSizeAlwaysCallback: AlwaysCallback<Long, Exception> {
    override fun onAlways(state: Promise.State?, size: Long?, error: Exception?) {
        HUDUtils.dismissHUD()
    }
}
