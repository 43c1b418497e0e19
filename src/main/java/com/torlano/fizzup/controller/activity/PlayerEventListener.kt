package com.torlano.fizzup.controller.activity

import z5.o0_2
import z5.q0_2

class PlayerEventListener(private val activity: AdvertissementActivity) :
    q0_2.d_2 {

    override fun F(state: Int) {
        // State 4 is the ended state; the player is paused there rather than released.
        if (state == 4) {
            activity.player?.pause()
        }
    }

    /**
     * Any playback error closes the ad.
     */
    override fun n0(error: o0_2) {
        activity.finish()
    }
}
