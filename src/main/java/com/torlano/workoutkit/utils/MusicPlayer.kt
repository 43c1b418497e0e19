/*
 * Plays one music file at a time, following the music part of the shared store: each new
 * MusicState first swaps or releases the MediaPlayer for the chosen file, then starts or stops
 * playback. Starting asks for audio focus and fades the volume in, and stopping gives focus up and
 * fades out before pausing. One Timer drives each fade and is cancelled whenever another fade, a
 * duck or a release takes over, so only one ramp moves the volume at a time. release must be
 * called at the end to free the player, drop focus, report collected errors and unsubscribe.
 */
package com.torlano.workoutkit.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.torlano.utils.LogUtils
import com.torlano.workoutkit.GoFragment
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.states.MusicState
import java.io.File
import java.util.Timer
import java.util.TimerTask
import org.rekotlin.StoreSubscriber

class MusicPlayer(private val context: Context) : StoreSubscriber<MusicState> {

    // Private Properties
    private var currentMusic: File? = null
    private var isMusicPlaying = false
    private var musicMediaPlayer: MediaPlayer? = null
    /**
     * Keyed by error kind, so a repeated failure overwrites the earlier entry, and the map is
     * reported only once, in release.
     */
    private val errorLogs = mutableMapOf<String, String>()

    private var volumeTimer: Timer? = null
    private val volumeMax = 0.8f
    private val volumeMin = 0.2f

    // Audio Manager
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val audioAttributes = AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .build()

    /**
     * A full loss or a short loss pauses playback. A duck cancels any running fade so that it
     * cannot raise the volume again, then drops straight to volumeMin. Regaining focus fades up
     * from the current volume, so after a duck the ramp starts at 0.2.
     */
    private val focusRequestSpeech = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener {
                when (it) {
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        musicMediaPlayer?.pause()
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        musicMediaPlayer?.pause()
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        cancelVolumeTimer()
                        volume = volumeMin
                    }
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        fade(true)
                    }
                }
            }.build()

    /**
     * The player is only told about a change, so assigning the same value again does nothing.
     */
    private var volume = 0.8f
        set(value) {
            if (field != value) {
                musicMediaPlayer?.setVolume(value, value)
                field = value
            }
        }

    // Communication
    init {
        // skipRepeats makes newState fire only when musicState itself changes, not on every store
        // update.
        Executor.background {
            GoFragment.store.subscribe(this) { state ->
                state.select { it.musicState }.skipRepeats()
            }
        }
    }

    // User Interface METHODS
    fun release() {
        // Frees the player, gives up focus, reports any collected errors, then unsubscribes so
        // newState stops arriving.
        releaseMediaPlayer()
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequestSpeech)
        if (errorLogs.isNotEmpty()) {
            DispatcherUtils.dispatch(GoAction.Log.Error("AudioPlayer failed", errorLogs as Map<String, String>))
        }

        Executor.background {
            GoFragment.store.unsubscribe(this)
        }
    }

    // State Observer METHOD
    override fun newState(state: MusicState?) {
        // The file is handled first. If the file and the play flag change together,
        // prepareMediaPlayer still sees the old false flag and does not start, and setMusicPlaying
        // then starts the player through fade.
        state?.apply {
            setCurrentMusic(currentMusic)
            setMusicPlaying(isMusicPlaying)
        }
    }

    // Private METHODS
    private fun setCurrentMusic(value: File?) {
        // A non-null file that does not exist is still recorded, and any existing player is kept
        // as it is.
        if (currentMusic != value) {
            if (value == null) {
                releaseMediaPlayer()
            } else if (value.exists()) {
                prepareMediaPlayer(value)
            }
            currentMusic = value
        }
    }

    private fun setMusicPlaying(value: Boolean) {
        // The flag is updated even when focus is refused or cannot be abandoned, but the fade runs
        // only when the focus call returns GRANTED.
        if (isMusicPlaying != value) {
            if (value) {
                val result = AudioManagerCompat.requestAudioFocus(audioManager, focusRequestSpeech)
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    fade(true)
                }
            } else {
                val result = AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequestSpeech)
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    fade(false)
                }
            }
            isMusicPlaying = value
        }
    }

    private fun prepareMediaPlayer(file: File) {
        LogUtils.logDebug(this::class.java.simpleName,"MUSIC 🎶 - Play " + file.absoluteFile)

        // * Release
        releaseMediaPlayer()

        musicMediaPlayer = MediaPlayer.create(context, Uri.fromFile(file))
        // The setter skips equal values, so after an earlier player already ran at 0.8 the new
        // player would not get a volume. The next line sets it directly.
        volume = volumeMax
        musicMediaPlayer?.setVolume(volumeMax, volumeMax)

        if(isMusicPlaying) {
            musicMediaPlayer?.start()
        }
        // MediaPlayer.create returns null when it cannot prepare the file. That failure is only
        // logged, and newState calls then act on a null player.
        if (musicMediaPlayer == null) errorLogs["Music Player Errors"] = "MediaPlayer creation failed: res ${file.absoluteFile}"
        musicMediaPlayer?.setOnCompletionListener {
            DispatcherUtils.dispatch(GoAction.Music.End())
        }
    }

    private fun releaseMediaPlayer() {
        cancelVolumeTimer()
        musicMediaPlayer?.release()
        musicMediaPlayer = null
    }

    // Ramps the volume up (starting playback) or down (then pausing) by 0.01 every 20 ms
    private fun fade(styleIn: Boolean) {
        // The ramp starts from the present volume, so a fade-out from 0.8 takes about 80 ticks,
        // roughly 1.6 s, and a fade-in from 0.2 about 60 ticks, roughly 1.2 s.
        var currentVolume = volume

        if (styleIn) {
            try {
                if (musicMediaPlayer?.isPlaying == false) {
                    musicMediaPlayer?.start()
                }
            } catch (e: IllegalStateException) {
            }
        }

        cancelVolumeTimer()
        // A cancelled Timer cannot be scheduled again, so each fade makes its own. The task runs
        // on the Timer's thread, not the caller's.
        val timer = Timer()
        volumeTimer = timer
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                try {
                    volume = currentVolume
                } catch (e: IllegalStateException) {
                }

                if(styleIn) {
                    if (currentVolume >= volumeMax) {
                       timer.cancel()
                    }
                    currentVolume += 0.01f
                } else {
                    // The player pauses only when the ramp reaches zero, so playback is heard
                    // fading before it stops.
                    if (currentVolume <= 0f) {
                        timer.cancel()
                        try {
                            if (musicMediaPlayer?.isPlaying == true) {
                                musicMediaPlayer?.pause()
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    currentVolume -= 0.01f
                }
            }
        }
        volumeTimer?.apply {
            schedule(task, 20, 20.toLong())
        }

    }

    private fun cancelVolumeTimer() {
        // purge drops the cancelled tasks from the timer's queue.
        volumeTimer?.cancel()
        volumeTimer?.purge()
    }
}
