/*
 * Combines three timer states with the workout, save, audio and music states into one serializable
 * ReKotlin state; every part is nullable and null by default.
 */
package com.torlano.workoutkit.states

import java.io.Serializable

import org.rekotlin.StateType

data class GoState(
    val taskChrono: ChronoState? = null,
    val workoutChrono: ChronoState?= null,
    val taskStopwatch: ChronoState? = null,
    val workoutState: WorkoutState? = null,
    val saveWorkoutState: SaveWorkoutState? = null,
    val audioState: AudioState? = null,
    val musicState: MusicState? = null
): StateType, Serializable
