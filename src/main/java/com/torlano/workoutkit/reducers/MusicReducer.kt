/*
 * Reduces music actions into a MusicState holding a queue, the selected index and track, and
 * whether playback is on. UpdatePlaylist rebuilds the queue, and Play and Resume select a track
 * and switch playback on when something can play. End advances through the queue with wraparound,
 * while Pause and Saving only switch playback off.
 */
package com.torlano.workoutkit.reducers

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.states.MusicState
import org.rekotlin.Action

/**
 * Reducer of [MusicState]
 */
internal fun musicReducer(
    action: Action,
    musicState: MusicState?
): MusicState {
    var state = musicState ?: MusicState()

    state = when (action) {
        is GoAction.Music.Play,
        is GoAction.Workout.Resume -> {
            // If music is not already playing
            // and musicQueue contains musics then we play.
            val shouldPlayMusic = state.isMusicPlaying || state.musicQueue.any()

            // With no current track, selection restarts at index 0 with the queue head, which is
            // null on an empty queue.
            when (state.currentMusic) {
                null -> state.copy(
                    currentIndex = 0,
                    currentMusic = state.musicQueue.firstOrNull(),
                    musicQueue = state.musicQueue,
                    isMusicPlaying = shouldPlayMusic
                )
                else -> state.copy(
                    currentMusic = state.currentMusic,
                    musicQueue = state.musicQueue,
                    isMusicPlaying = shouldPlayMusic
                )
            }
        }
        is GoAction.Music.End -> {
            val maxIndex = state.musicQueue.size
                // Wraps to the start after the last track, e.g. index 2 in a queue of 3 gives 0;
                // an empty queue also gives 0 and a null track.
                val nextIndex = (state.currentIndex + 1)
                    .takeIf { it < maxIndex }
                    ?: 0

            state.copy(
                currentIndex = nextIndex,
                currentMusic = state.musicQueue.getOrNull(nextIndex)
            )
        }
        is GoAction.Workout.Saving,
        is GoAction.Workout.Pause -> {
            when (state.isMusicPlaying) {
                true -> state.copy(
                    isMusicPlaying = false
                )
                else -> state
            }
        }
        is GoAction.Music.UpdatePlaylist -> {

            // The new files are shuffled on every update, and the current track, when present
            // among them, is moved to the front so playback continues with it.
            val mutableQueue = action.files.shuffled().toMutableList()
            state.currentMusic?.let { currentTrack ->
                // If we can remove `currentTrack` from the shuffled playlist then we add it as the first track
                if (mutableQueue.remove(currentTrack)) {
                    mutableQueue.add(0, currentTrack)
                }
            }

            val firstTrack = mutableQueue.firstOrNull()

            state.copy(
                currentIndex = 0,
                currentMusic = firstTrack,
                musicQueue = ArrayList(mutableQueue),
                // Start music immediately only if playing was enabled
                // before and we have music to play
                isMusicPlaying = state.isMusicPlaying && mutableQueue.any()
            )
        }
        else -> state
    }

    return state
}
