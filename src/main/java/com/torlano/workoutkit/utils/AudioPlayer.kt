/*
 * Plays the audio sequences named in the store's audio state, track by track, either speaking a
 * track's text through TextToSpeech or playing a sound from a resource id or an asset file through
 * MediaPlayer. A change of currentAudio starts its first track, and the remaining tracks wait in
 * trackQueue. Sounds are chained with setNextMediaPlayer and completion listeners, while speech
 * advances from the utterance's onDone callback. When a sequence finishes or fails, a Speech.End
 * or Audio.End action is dispatched and speech audio focus is abandoned. release() unsubscribes
 * from the store, frees the players and the engine, and reports the errors collected along the
 * way.
 */
package com.torlano.workoutkit.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.torlano.utils.LogUtils
import com.torlano.workoutkit.AssetsUtils
import com.torlano.workoutkit.GoFragment
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Audio
import com.torlano.workoutkit.models.AudioTrack
import com.torlano.workoutkit.states.AudioState

import java.util.HashMap

import org.rekotlin.StoreSubscriber

class AudioPlayer(context: Context, private val forceSpeechSynthesis: Boolean) : TextToSpeech.OnInitListener,
    StoreSubscriber<AudioState> {

    companion object {
        const val CHANNEL_ID = "AudioPlayer"
        const val TTS_UTTERANCE_ID = "utteranceId"
    }

    /**
     * Set from each state's shouldLowerMusicVolume; when true, a track without a soundType must be
     * granted transient ducking focus before it plays, while sound tracks never request focus.
     */
    private var audioFocusEnabled = false
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val audioAttributes = AudioAttributesCompat.Builder()
        .setUsage(AudioAttributesCompat.USAGE_ASSISTANT)
        .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
        .build()
    private var currentAudio: Audio? = null

    /**
     * Losing focus, transiently or for good, stops speech; any other focus change, including a
     * duck request, is ignored.
     */
    private var focusRequestSpeech = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
        .setAudioAttributes(audioAttributes)
        .setOnAudioFocusChangeListener(object : AudioManager.OnAudioFocusChangeListener {
            override fun onAudioFocusChange(focusChange: Int) {
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        textToSpeech?.stop()
                    }
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        textToSpeech?.stop()
                    }
                }
            }
        })
        .build()

    private var textToSpeech: GoTextToSpeech? = null
    private var context: Context? = null
    /**
     * The sound currently playing, or about to start; a new sound stops and releases it first.
     */
    private var soundMediaPlayer: MediaPlayer? = null
    /**
     * Chained behind soundMediaPlayer with setNextMediaPlayer so it starts when the current sound
     * completes; chaining another player releases this one.
     */
    private var nextSoundMediaPlayer: MediaPlayer? = null
    /**
     * Tracks of the current audio that have not started yet; new audio replaces the whole list, so
     * older pending tracks are dropped.
     */
    private var trackQueue: List<AudioTrack> = listOf()
    /**
     * Collected during playback and dispatched as one error action in release().
     */
    private val errorLogs = mutableMapOf<String, String>()

    init {
        this.context = context
        //Set up TTS
        textToSpeech = GoTextToSpeech(context, this)
        //Set up Listeners
        Executor.background {
            // Only the audioState slice is observed, and skipRepeats keeps newState from running
            // when that slice is unchanged.
            GoFragment.store.subscribe(this) {
                it.select { state -> state.audioState }.skipRepeats()
            }
        }
    }

    fun release() {
        //Unsubscribe from updates
        Executor.background { GoFragment.store.unsubscribe(this) }

        // stop() can throw IllegalStateException when the player is in a state that does not allow
        // it; the catch lets release continue with the rest of the cleanup.
        try {
            // Make sure any audio playback has been stopped
            soundMediaPlayer?.stop()
            soundMediaPlayer?.reset()
            soundMediaPlayer?.release()
            soundMediaPlayer = null
        } catch (exc: IllegalStateException) {
            // Ignored
        }
        nextSoundMediaPlayer?.release()
        nextSoundMediaPlayer = null

        // Release TextToSpeech object
        if (textToSpeech != null) {
            // The engine's errors are copied into this player's log before shutdown so they are
            // reported below.
            if (textToSpeech?.errorLogs!!.isNotEmpty()) {
                val errorLog = textToSpeech?.errorLogs.toString()
                errorLogs["TextToSpeech Errors"] = errorLog
            }

            // Don't forget to shutdown tts!
            textToSpeech?.shutdown()
        }

        // Both end actions are dispatched even when nothing was playing.
        DispatcherUtils.dispatch(GoAction.Speech.End())
        DispatcherUtils.dispatch(GoAction.Audio.End())
        if (errorLogs.isNotEmpty()) DispatcherUtils.dispatch(GoAction.Log.Error("AudioPlayer failed", errorLogs))
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            //Get Current Locale
            context?.let { context ->
                val locale =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and later the first entry of the configured locale list is used,
                    // falling back to the single legacy locale when the list is empty.
                    if (!context.resources.configuration.locales.isEmpty) {
                        context.resources.configuration.locales[0]
                    } else {
                        context.resources.configuration.locale
                    }
                } else {
                    context.resources.configuration.locale
                }

                // Set languages etc.
                textToSpeech?.let { tts ->
                    val languageAvailable = tts.isLanguageAvailable(locale)
                    // Values of at least LANG_AVAILABLE mean the language is supported, at
                    // language, country or variant level; negative results mean it is missing or
                    // unsupported, and the engine keeps its default language.
                    if (languageAvailable >= TextToSpeech.LANG_AVAILABLE) {
                        tts.language = locale
                        tts.setSpeechRate(0.9f)
                    } else {
                        tts.errorLogs.add(
                            "Language unavailable: $languageAvailable" + ", " +
                                    "language:${locale.language}" + ", " +
                                    "country:${locale.country}" + ", " +
                                    "variant:${locale.variant}"
                        )
                    }
                }
            }
        } else {
            textToSpeech?.errorLogs?.add("onInit failed " +
                    "resultCode: $status" )
        }
    }

    override fun newState(state: AudioState?) {
        state?.let { newState ->

            // Read by the playAudioTrack calls that follow; a change here does not affect speech
            // already playing.
            audioFocusEnabled = newState.shouldLowerMusicVolume

            // Play New Audio if different from currentAudio
            if (currentAudio != newState.currentAudio) {
                // A null currentAudio does not stop playback; only a new non-null audio starts
                // anything.
                newState.currentAudio?.let { newAudio ->
                    playAudio(newAudio)
                }
            }

            // Update state
            if (currentAudio != newState.currentAudio) {
                currentAudio = newState.currentAudio
            }
        }
    }

    /**
     * For tracks [A, B, C]: if nothing is playing, A starts now and the queue becomes [B, C]; if a
     * sound is playing, the queue becomes all three and A is chained behind that sound.
     */
    private fun playAudio(audio: Audio) {
        // Queue all tracks behind the sound already playing
        if (soundMediaPlayer?.isPlaying == true) {
            trackQueue = audio.tracks
            prepareNextTrack()
        } else {
            trackQueue = audio.tracks.drop(1)
            playAudioTrack(audio.tracks.firstOrNull())
        }
    }

    private fun playAudioTrack(track: AudioTrack?){
        // A null track reaches the speech branch, has no utterance and ends speech; a denied focus
        // request ends speech without playing anything.
        val shouldPlaySound = track?.soundType != null || !audioFocusEnabled || AudioManagerCompat.requestAudioFocus(audioManager, focusRequestSpeech) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

        if (!shouldPlaySound) {
            // Audio focus could not be obtained
            endTts()
        } else if ((forceSpeechSynthesis && track?.soundType == null) || (track?.uriStr == null && track?.resId == null)) {
            val utterance = track?.textToSpeech
            if (utterance == null || utterance.isBlank()) {
                endTts()
            } else {
                speak(utterance)
            }
        } else {
            playSound(track)
        }
    }

    /**
     * endTts and endAudio both give up speech focus; they differ only in which end action they
     * dispatch.
     */
    private fun endTts() {
        DispatcherUtils.dispatch(GoAction.Speech.End())
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequestSpeech)
    }

    private fun endAudio() {
        DispatcherUtils.dispatch(GoAction.Audio.End())
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequestSpeech)
    }

    private fun speak(text: String?) {
        text?.let {
            LogUtils.logDebug(this::class.java.simpleName,"AUDIO \uD83C\uDFB6 - Speak: $text")

            // Replaced on every utterance; all utterances share one id, so any completion plays the
            // next queued track, or ends speech when none is left.
            textToSpeech?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(p0: String?) {
                }

                override fun onDone(p0: String?) {
                    if (trackQueue.isEmpty()) endTts() else playAudioTrack(trackQueue.first().also { trackQueue = trackQueue.drop(1) })
                }

                override fun onError(p0: String?) {
                    endTts()
                    textToSpeech?.errorLogs?.add("Error in setOnUtteranceProgressListener")
                }
            })

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //SDK_INT 21
                val result = textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, TTS_UTTERANCE_ID) ?:  endTts()
                if (result == TextToSpeech.ERROR) endTts()

            } else {
                val ttsMap = HashMap<String, String>()
                ttsMap[TTS_UTTERANCE_ID] = TTS_UTTERANCE_ID

                val result = textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, ttsMap) ?:  endTts()
                if (result == TextToSpeech.ERROR) endTts()
            }
        } ?: endTts()
    }

    private fun playSound(track: AudioTrack?){
        track?.let { sound ->
            LogUtils.logDebug(this::class.java.simpleName,"AUDIO \uD83C\uDFB6 - Play $sound")

            soundMediaPlayer?.stop()
            soundMediaPlayer?.reset()
            soundMediaPlayer?.release()
            soundMediaPlayer = null

            if (sound.resId != null) {
                soundMediaPlayer = MediaPlayer.create(context, sound.resId!!)
                // The following track, or the end handler, is attached to the new player before it
                // starts.
                prepareNextTrack()
                (soundMediaPlayer?.start() ?: endAudio())
                if (soundMediaPlayer == null) {
                    errorLogs["Sound Player Errors"] = "MediaPlayer creation failed: res $sound"
                }
            } else if (sound.uriStr != null){
                // The asset is fetched asynchronously; the player is created and started only in
                // done, and a failure ends the audio.
                AssetsUtils.getAudio(sound.uriStr!!)
                    .done { file ->
                        soundMediaPlayer = MediaPlayer.create(context, Uri.parse(file.absolutePath))
                        prepareNextTrack()
                        (soundMediaPlayer?.start() ?: endAudio())
                        if (soundMediaPlayer == null) {
                            errorLogs["Sound Player Errors"] = "MediaPlayer creation failed: res $sound"
                        }
                    }
                    .fail {
                        endAudio()
                    }
            } else {
                endAudio()
            }
        } ?: endAudio()
    }

    /**
     * For a queue of [B, C] while A plays: B is chained behind A; when A completes it is released,
     * B becomes current and prepareNextTrack chains C.
     */
    private fun enqueueNextPlayer(nextPlayer: MediaPlayer){
        soundMediaPlayer?.setNextMediaPlayer(nextPlayer)
        nextSoundMediaPlayer?.release()
        nextSoundMediaPlayer = nextPlayer
        soundMediaPlayer?.setOnCompletionListener {
            it.release()
            soundMediaPlayer = nextPlayer
            nextSoundMediaPlayer = null
            prepareNextTrack()
        }
    }

    /**
     * With nothing left in the queue, Audio.End is dispatched when the current sound completes, or
     * at once if no player exists.
     */
    private fun prepareNextTrack() {
        if (trackQueue.isEmpty()) {
            soundMediaPlayer?.setOnCompletionListener {
                endAudio()
            } ?: endAudio()
        } else {
            enqueueNextTrack()
        }
    }

    private fun enqueueNextTrack(){
        trackQueue.firstOrNull()?.let { nextTrack ->
            trackQueue = trackQueue.drop(1)

            // Uses the same test for a spoken track as playAudioTrack.
            if ((forceSpeechSynthesis && nextTrack.soundType == null) || (nextTrack.uriStr == null && nextTrack.resId == null)) {
                // A spoken track starts once the sound before it ends
                soundMediaPlayer?.setOnCompletionListener { playAudioTrack(nextTrack) } ?: playAudioTrack(nextTrack)
            } else if (nextTrack.resId != null) {
                // Resource sounds are created synchronously and chained right away.
                enqueueNextPlayer(MediaPlayer.create(context, nextTrack.resId!!))
            } else if (nextTrack.uriStr != null) {
                // Asset sounds are chained only once the file resolves; a failed fetch ends the
                // audio.
                AssetsUtils.getAudio(nextTrack.uriStr!!)
                    .done { file ->
                        enqueueNextPlayer(MediaPlayer.create(context, Uri.parse(file.absolutePath)))
                    }
                    .fail {
                        endAudio()
                    }
            }
        }
    }
}
