package com.torlano.fizzup.audioplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

enum class PlaybackState { PLAYING, PAUSED, SAVING }

/** State of the audio player screen: playing / paused / saving, position and the chosen track. */
class AudioPlayerViewModel : ViewModel() {
    private val state = MutableLiveData<PlaybackState>()
    val playbackState: LiveData<PlaybackState> get() = state
    val progress = MutableStateFlow(0f)
    val positionText = MutableStateFlow(format(0))
    val durationText = MutableStateFlow(format(0))
    val selectedTrack = MutableStateFlow<String?>(null)
    private val seek = MutableLiveData<Int>()
    val seekPosition: LiveData<Int> get() = seek
    private var position = 0
    private var duration = 0

    fun showPlaying() { state.value = PlaybackState.PLAYING }

    fun showPaused() { if (state.value != PlaybackState.SAVING) state.value = PlaybackState.PAUSED }

    /** Stops playback: the fragment then saves the progress or ends the session. */
    fun quit() { state.value = PlaybackState.SAVING }

    /** Position and duration in milliseconds, as the player reports them; the player's end stops playback as Quit does. */
    fun updateProgress(playerState: Int, max: Int, value: Int) {
        position = value
        if (max > 0) duration = max
        progress.value = if (duration > 0) (value.toFloat() / duration).coerceIn(0f, 1f) else 0f
        positionText.value = format(value)
        durationText.value = format(duration)
        if (playerState == Player.STATE_ENDED && state.value != PlaybackState.SAVING) quit()
    }

    fun seekTo(fraction: Float) {
        position = (fraction * duration).toInt()
        seek.value = position
    }

    /** The track played from now on, from the current position. */
    fun selectTrack(track: String) {
        seek.value = position
        selectedTrack.value = track
    }

    private fun format(ms: Int): String = String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60)
}
