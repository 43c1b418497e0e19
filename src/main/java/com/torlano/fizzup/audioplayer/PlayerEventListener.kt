/*
 * Reacts to player callbacks for the audio fragment, keeping its duration, view model progress,
 * play or pause display and activity notifications in step. Playback state changes refresh the
 * duration and the progress. Playing changes start or stop the fragment's progress updater on its
 * handler. Two flags make the started and stopped notifications fire at most once per listener,
 * and the stop notice only after a start.
 */
package com.torlano.fizzup.audioplayer

import androidx.media3.common.Player

class PlayerEventListener internal constructor(
    private val fragment: AudioPlayerFragment,
    private val sessionInfo: SessionInfo
): Player.Listener {

    private var startedPlayback = false
    private var stoppedPlayback = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        // A reported 120000 ms is kept as is, while a reported 50 ms gives the session's seconds
        // times 1000.
        fragment.duration = if (fragment.player?.duration?.toInt()?.let { it >= 100 } == true) fragment.player?.duration?.toInt() ?: 0
        else sessionInfo.seconds() * 1_000 // The session's duration is used when the player reports less than 100 ms

        fragment.viewModel.updateProgress(playbackState, fragment.duration, fragment.player?.currentPosition?.toInt() ?: 0)

        // Once started, the player going idle (stopped) or reaching its end stops the audio, once.
        if (startedPlayback && !stoppedPlayback && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED)) {
            stoppedPlayback = true
            fragment.audioActivityInterface.onAudioStopped()
        }
    }
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        fragment.audioActivityInterface.onPlaybackChanged(isPlaying)
        if (isPlaying) {
            // Periodically retrieving player position for UI
            fragment.handler.post(fragment.progressUpdater)
            if (!startedPlayback) {
                startedPlayback = true
                fragment.audioActivityInterface.onPlaybackStarted()
            }
        } else fragment.handler.removeCallbacks(fragment.progressUpdater)

        // Skipped while buffering; when paused, a saving state stays shown.
        if (fragment.player?.playbackState != Player.STATE_BUFFERING) {
            if (fragment.player?.playWhenReady == true) fragment.viewModel.showPlaying()
            else if (fragment.viewModel.playbackState.value != PlaybackState.SAVING) fragment.viewModel.showPaused()
        }
    }
}
