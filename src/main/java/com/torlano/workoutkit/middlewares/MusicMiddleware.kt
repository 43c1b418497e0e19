/*
 * Reacts to workout actions by dispatching music actions. It sends playlist updates on init and
 * when the music prompt is answered, and Play on navigation while an exercise is running. State is
 * read once before forwarding the action and again after, so the choice branch sees the prompt as
 * it was before the answer. With no interface, only the Navigation branch can dispatch.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutStateMode
import org.rekotlin.Action
import org.rekotlin.DispatchFunction

fun musicMiddleware(
    workoutKitInterface: WorkoutKitInterface? = null
) = { dispatch: DispatchFunction,
       getState: () -> GoState? ->
    { next: DispatchFunction ->
        { action: Action ->
            val state = getState()

            next(action)

            when (action) {
                is GoAction.Workout.Init -> {
                    // Music setup runs if music is already activated or the workout contains an
                    // enable-music prompt.
                    if (workoutKitInterface?.hasActivatedMusic() == true ||
                        getState()?.workoutState?.tasks?.any { it is Prompt && it.content is Prompt.Content.EnableMusic } == true) {

                        // The sample playlist is sent first, so one is available before the
                        // fetched playlists arrive through done.
                        workoutKitInterface?.musicSample()?.let {
                            dispatch(GoAction.Music.UpdatePlaylist(it))
                        }

                        // Remote playlists are fetched only when music is already activated, not
                        // merely because the prompt exists.
                        if (workoutKitInterface?.hasActivatedMusic() == true) {
                            workoutKitInterface.getPlaylists()?.done {
                                dispatch(GoAction.Music.UpdatePlaylist(it))
                            }
                        }
                    }
                }
                is GoAction.Navigation -> {
                    getState()?.workoutState?.let { workoutState ->
                        if (workoutState.mode == WorkoutStateMode.Ongoing &&
                                workoutState.currentExercise?.rest == null &&
                                workoutState.prompt?.isPresented != true) {
                            dispatch(GoAction.Music.Play())
                        }
                    }
                }
                is GoAction.Prompt.Answer.Choice -> {
                    // This uses the pre-forward snapshot, since the prompt may no longer be
                    // current after the answer is reduced.
                    if (state?.workoutState?.prompt?.content is Prompt.Content.EnableMusic){
                        action.value?.let { workoutKitInterface?.enableMusicStyle(it) }

                        workoutKitInterface?.musicSample(action.value)?.let {
                            dispatch(GoAction.Music.UpdatePlaylist(it))
                        }

                        workoutKitInterface?.setHasSeenMusicScreen(true)

                        workoutKitInterface?.getPlaylists()?.done {
                            dispatch(GoAction.Music.UpdatePlaylist(it))
                        }
                    }
                }
            }
        }
    }
}
