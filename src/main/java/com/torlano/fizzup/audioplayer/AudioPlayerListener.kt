package com.torlano.fizzup.audioplayer

/**
 * What AudioPlayerFragment needs from the screen that hosts it (AudioWorkoutActivity,
 * AudioMeditationActivity): the session to play and the playback callbacks.
 */
interface AudioPlayerListener {
    val sessionInfo: SessionInfo

    fun onPlaybackStarted()

    /** Playback stopped past half of the session: the position reached, in milliseconds. */
    fun onProgressSaved(progressMilliseconds: Int)

    /** Playback stopped before half of the session, or the user quit. */
    fun onSessionEnded()

    fun onMusicToggled(active: Boolean)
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
