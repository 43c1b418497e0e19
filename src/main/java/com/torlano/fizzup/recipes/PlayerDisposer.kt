/*
 * Releases the ExoPlayer when its DisposableEffect leaves composition or restarts on a key change.
 */
package com.torlano.fizzup.recipes

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposer(private val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
