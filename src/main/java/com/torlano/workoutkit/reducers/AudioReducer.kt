/*
 * Reduces audio actions into an AudioState that holds one current Audio, a queue of Audio waiting
 * behind it and an optional playlist. Speak and Play replace the current audio directly, and End
 * actions promote the head of the queue. Enqueue goes through updateQueue, which starts the audio
 * at once when nothing is current and otherwise appends it. A null incoming state starts from a
 * default AudioState.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.AssetsUtils
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Audio
import com.torlano.workoutkit.models.AudioTrack
import com.torlano.workoutkit.models.AudioType
import com.torlano.workoutkit.states.AudioState
import org.rekotlin.Action

internal fun audioReducer(
    action: Action,
    audioState: AudioState?
): AudioState {
    var state = audioState ?: AudioState()

    // Speak and Play overwrite currentAudio without touching audioQueue, so queued items still
    // follow once the new audio ends.
    state = when (action) {
        is GoAction.Speech.Speak -> state.copy(
            currentAudio = Audio(listOf(AudioTrack(textToSpeech = action.phoneticString)))
        )
        is GoAction.Audio.Play -> state.copy(
            currentAudio = Audio(listOf(AudioTrack(resId = action.resId)))
        )
        is GoAction.Audio.End,
        is GoAction.Speech.End -> state.copy(
            currentAudio = state.audioQueue.firstOrNull(),
            audioQueue = state.audioQueue.drop(1).toMutableList()
        )
        is GoAction.Audio.SetPlaylist -> {
            // Only instruction or sound audio survives a playlist change; anything else that is
            // current is dropped, and the queue is always emptied.
            val audio = when {
                state.currentAudio?.type == AudioType.INSTRUCTION -> state.currentAudio
                state.currentAudio?.type == AudioType.SOUND -> state.currentAudio
                else -> null
            }

            state.copy(
                currentAudio = audio,
                audioQueue = mutableListOf(),
                playlist = action.playlist?.toMutableList()
            )
        }
        is GoAction.Audio.Remove -> {
            val playlist = state.playlist
                ?.filter { action.audio != it }?.toMutableList()
            state.copy(
                playlist = playlist
            )
        }
        is GoAction.Audio.Enqueue -> {
            val resourceIds = action.audio.tracks

            val hasOnlyOneResId = resourceIds.size == 1
                    && resourceIds.firstOrNull()?.resId != null

            // True only when every track has a uriStr that AssetsUtils.getAudio resolves; all() is
            // also true for an empty track list, so an Audio with no tracks is queued unchanged.
            val canPlayBundledAudio = resourceIds.all { it.uriStr != null && AssetsUtils.getAudio(it.uriStr).isResolved }

            when {
                hasOnlyOneResId || canPlayBundledAudio -> {
                    state = updateQueue(state, action.audio)
                }
                else -> {
                    // Tracks that can't all be played from bundled files are merged into one
                    // spoken track, joined by spaces; tracks without text are skipped.
                    val audio = Audio(
                        listOf(
                            AudioTrack(
                                textToSpeech = resourceIds.mapNotNull { it.textToSpeech }.joinToString(" ")
                            )
                        )
                    )
                    state = updateQueue(state, audio)
                }
            }
            state
        }
        is GoAction.Audio.SetFocus -> state.copy(
            shouldLowerMusicVolume = action.shouldLowerMusicVolume
        )
        is GoAction.Workout.Init -> state.copy(
            shouldLowerMusicVolume = action.shouldLowerMusicVolume
        )
        else -> state
    }

    return state
}

/**
 * Sets the audio as current when nothing is current, appends it when it equals neither the current
 * audio nor any queued entry, and otherwise returns the state unchanged, so equal audio is never
 * queued twice.
 */
internal fun updateQueue(state: AudioState, audio: Audio): AudioState {
    val audioQueue = when {
        state.currentAudio == null -> return state.copy(currentAudio = audio)
        !state.audioQueue.contains(audio) && state.currentAudio != audio -> {
            state.audioQueue.toMutableList()
                .apply { add(audio) }
        }
        else -> return state
    }

    return state.copy(audioQueue = audioQueue)
}
