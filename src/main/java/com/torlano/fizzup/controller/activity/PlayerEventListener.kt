/*
 * Listens to the ad player: it pauses playback once it ends and finishes the activity on any
 * playback error.
 */
package com.torlano.fizzup.controller.activity

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerEventListener(private val activity: AdvertissementActivity) :
    Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        // 4 is the value of Player.STATE_ENDED.
        if (state == 4) {
            activity.player?.pause()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.finish()
    }
}
