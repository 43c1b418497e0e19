/*
 * Serializable ReKotlin state for audio playback: the current item, a mutable queue and an
 * optional playlist, all empty by default.
 */
package com.torlano.workoutkit.states

import com.torlano.workoutkit.models.Audio

import java.io.Serializable

import org.rekotlin.StateType

data class AudioState(
    var currentAudio: Audio? = null,
    var audioQueue: MutableList<Audio> = mutableListOf(),
    var playlist: MutableList<Audio>?= null,
    val shouldLowerMusicVolume: Boolean = false
):StateType, Serializable
