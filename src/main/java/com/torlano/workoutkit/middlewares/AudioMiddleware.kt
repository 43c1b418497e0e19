/*
 * Builds a ReKotlin middleware that drives workout audio from GoState. Each action is passed to
 * next first, so getState already reflects that action's reducer result. Navigation loads the
 * current task's audios as the playlist. Each stopwatch tick takes the earliest due audio off the
 * playlist and enqueues it if its type is allowed, with track sounds resolved from the host's
 * AudioPack. Saving plays the pack's end-of-workout sound.
 */
package com.torlano.workoutkit.middlewares

import android.content.Context
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.AudioType
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.models.SoundType
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.AudioPack
import org.rekotlin.Middleware

fun audioMiddleware(context: Context?, workoutkitInterface: WorkoutKitInterface? = null): Middleware<GoState> =
    { dispatch, getState ->
        { next ->
            middleware@{ action ->
                next(action)

                when (action) {
                    // On navigation, we extract the audios of the current task
                    is GoAction.Navigation -> {
                        val state = getState() ?: return@middleware
                        val workoutState = state.workoutState ?: return@middleware

                        // getOrNull turns an out-of-range taskIndex into null. That null, like a
                        // task that is neither Exercise nor Rest, dispatches SetPlaylist(null).
                        val task = workoutState.tasks.getOrNull(workoutState.taskIndex)
                        val audios = when (task) {
                            is Exercise -> task.audios
                            is Rest -> task.audios
                            else -> null
                        }
                        dispatch(GoAction.Audio.SetPlaylist(audios))
                    }

                    // When the stopwatch ticks, if the audio must be played, we send it.
                    is GoAction.Stopwatch.Tick -> {
                        val state = getState() ?: return@middleware
                        // Audio fires only in Ongoing or Start mode with a task stopwatch; in any
                        // other mode due audios stay in the playlist until a later qualifying
                        // tick.
                        if (state.workoutState == null
                            || (state.workoutState.mode != WorkoutStateMode.Ongoing && state.workoutState.mode != WorkoutStateMode.Start)
                            || state.taskStopwatch == null) return@middleware

                        // Only the earliest audio is checked per tick. For example, with
                        // timestamps 3000 and 5000 and the stopwatch at 5200, the 3000 one is sent
                        // now and the 5000 one on the next tick. An empty or null playlist gives
                        // null.
                        val nextAudio = state.audioState?.playlist?.minByOrNull { it.timestamp }
                        if (nextAudio != null && state.taskStopwatch.valueInMillis >= nextAudio.timestamp) {
                            // Removal happens before the type and pack checks, so a disabled audio
                            // is dropped rather than retried.
                            dispatch(GoAction.Audio.Remove(nextAudio))

                            val wki = workoutkitInterface
                            val enabledAudioTypes = wki?.getEnabledAudioTypes()

                            // SOUND audios skip the user's enabled types; a null interface or list
                            // blocks every other type.
                            if (nextAudio.type == AudioType.SOUND
                                || enabledAudioTypes?.contains(nextAudio.type) == true) {

                                // Get audio pack to resolve sound resources
                                val audioPack = wki?.getAudioPack()

                                // If pack is defined, attempt to resolve sound resource ID
                                if (audioPack != null) {
                                    // Without an audio pack, nothing is enqueued. Otherwise only
                                    // the tracks are replaced: tracks with a soundType get their
                                    // resId from the pack, and the rest are kept as they are.
                                    val audio = nextAudio.copy(
                                        tracks = nextAudio.tracks.map { track ->
                                            if (track.soundType != null) {
                                                track.copy(resId = getAudioResId(audioPack, track.soundType))
                                            } else track
                                        }
                                    )
                                    dispatch(GoAction.Audio.Enqueue(audio))
                                }
                            }
                        }


                    }

                    is GoAction.Workout.Saving -> {
                        val wki = workoutkitInterface
                        val audioPack = wki?.getAudioPack()
                        // The context is only checked for null and is never passed on.
                        if (context != null && audioPack != null) {
                            dispatch(GoAction.Audio.Play(audioPack.endOfWorkout))
                        }
                    }

                }
            }
        }
    }

/**
 * An expression when with no else must cover every SoundType, so adding a value fails compilation
 * here until it is mapped.
 */
internal fun getAudioResId(audioPack: AudioPack, type: SoundType) =
    when(type) {
        SoundType.COUNTDOWN -> audioPack.countdown
        SoundType.BELL_START -> audioPack.startBell
        SoundType.BELL_END -> audioPack.endBell
        SoundType.END_OF_WORKOUT -> audioPack.endOfWorkout
    }
