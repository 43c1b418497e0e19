/*
 * Detaches the player listener when its effect ends. It reads activity.player at disposal time,
 * and nothing happens if that player is null.
 */
package com.torlano.fizzup.controller.activity

import androidx.compose.runtime.DisposableEffectResult

class AdvertissementPlayerDisposable(
    private val activity: AdvertissementActivity,
    private val listener: PlayerEventListener,
) : DisposableEffectResult {
    override fun dispose() {
        activity.player?.removeListener(listener)
    }
}
