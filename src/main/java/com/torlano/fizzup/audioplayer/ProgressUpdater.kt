/*
 * Pushes the player state, duration and position to the view model, then reposts itself every 100
 * ms until its callbacks are removed.
 */
package com.torlano.fizzup.audioplayer

import androidx.media3.common.Player

class ProgressUpdater internal constructor(
    private val fragment: AudioPlayerFragment
) : Runnable {

    override fun run() {
        fragment.viewModel.updateProgress(
            fragment.player?.playbackState ?: Player.STATE_IDLE,
            fragment.duration,
            fragment.player?.currentPosition?.toInt() ?: 0
        )
        fragment.handler.postDelayed(this, 100)
    }
}
