package com.torlano.fizzup.audioplayer

/**
 * What AudioPlayerFragment needs from the screen that hosts it (AudioWorkoutActivity,
 * AudioMeditationActivity): the session to play and the playback callbacks.
 */
interface AudioPlayerListener {
    fun getSessionInfo(): SessionInfo

    /** Playback started; the audio workout answers in onSessionStarted. */
    fun onPlaybackStarted() = onSessionStarted()

    fun onSessionStarted() {}

    /** The player started or stopped playing. */
    fun onPlaybackChanged(isPlaying: Boolean) {}

    /** The player stopped: the user ended the session, or it reached its end. */
    fun onAudioStopped() {}

    /** Playback stopped past half of the session: the position reached, in milliseconds (onSaveProgress). */
    fun onProgressSaved(progressMilliseconds: Int) = onSaveProgress(progressMilliseconds)

    /** Unless the host takes the position here, it is handed on in seconds to onWorkoutFinished. */
    fun onSaveProgress(progressMilliseconds: Int) = onWorkoutFinished(progressMilliseconds / 1000)

    /** The session ended with its progress saved: the time listened, in seconds. */
    fun onWorkoutFinished(duration: Int) {}

    /** Playback stopped before half of the session, or the user quit: the audio workout answers in onQuit, the meditation in onMeditationQuit. */
    fun onSessionEnded() {
        onQuit()
        onMeditationQuit()
    }

    fun onQuit() {}

    fun onMeditationQuit() {}

    fun onMusicToggled(active: Boolean) {}

    /** The music / coach switch of the paused player (the fragment's name for it): on means music. */
    fun setSaving(saving: Boolean) = onMusicToggled(saving)
}

/** The session the host plays (the player fragment reads it as a property). */
val AudioPlayerListener.sessionInfo: SessionInfo get() = getSessionInfo()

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
