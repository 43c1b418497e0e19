package com.torlano.fizzup.controller.activity

import t0.v1_2

class PlaybackToggleAction(
    private val activity: AdvertissementActivity,
    private val mutedState: v1_2<Boolean>
) : () -> Unit {

    fun togglePlayback() {
        // Volume 1 is treated as unmuted; any other volume is raised to 1.
        if(activity.player?.a0() == 1f) {
            activity.player?.f(0f)
        } else {
            activity.player?.f(1f)
        }
        // Flipped independently of the volume, so it can drift if the volume is changed elsewhere.
        mutedState.value = !mutedState.value
    }

    override fun invoke() {
        togglePlayback()
    }
}
