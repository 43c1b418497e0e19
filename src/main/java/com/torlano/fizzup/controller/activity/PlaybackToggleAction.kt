/*
 * Each call switches the ad player between full volume and silence and flips mutedState so the UI
 * can follow.
 */
package com.torlano.fizzup.controller.activity

import androidx.compose.runtime.MutableState

class PlaybackToggleAction(
    private val activity: AdvertissementActivity,
    private val mutedState: MutableState<Boolean>
) : () -> Unit {

    fun togglePlayback() {
        // Any volume other than exactly 1f, for example 0.5f, goes to 1f. mutedState flips even
        // when the player is null.
        if(activity.player?.volume == 1f) {
            activity.player?.volume = 0f
        } else {
            activity.player?.volume = 1f
        }
        mutedState.value = !mutedState.value
    }

    override fun invoke() {
        togglePlayback()
    }
}
