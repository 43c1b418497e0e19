package com.torlano.fizzup.audioplayer

/**
 * What AudioPlayerFragment needs from the screen that hosts it (AudioWorkoutActivity,
 * AudioMeditationActivity): the session to play and the playback callbacks.
 */
interface AudioPlayerListener {
    val sessionInfo: SessionInfo

    fun onPlaybackStarted() {}

    /** The player stopped: the user ended the session, or it reached its end. */
    fun onAudioStopped() {}

    /**
     * Playback stopped past half of the session: the position reached, in milliseconds. Unless the
     * host takes it here, it is handed on in seconds to onWorkoutFinished.
     */
    fun onProgressSaved(progressMilliseconds: Int) = onWorkoutFinished(progressMilliseconds / 1000)

    /** The session ended with its progress saved: the time listened, in seconds. */
    fun onWorkoutFinished(duration: Int) {}

    /** Playback stopped before half of the session, or the user quit. */
    fun onSessionEnded()

    fun onMusicToggled(active: Boolean)

    /** The music / coach switch of the paused player (the fragment's name for it): on means music. */
    fun setSaving(saving: Boolean) = onMusicToggled(saving)
}

/**
 * One audio session: local files (music, coach voice, or both mixed) are played when present,
 * otherwise streamUrl. duration is in seconds.
 */
data class SessionInfo(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val duration: Int = 0,
    val savingEnabled: Boolean = true,
    val streamUrl: String = "",
    val category: String = "",
    val nativeContent: String? = null,
    val coachContent: String? = null,
    val mixedContent: String? = null
) {
    fun seconds(): Int = duration
}
