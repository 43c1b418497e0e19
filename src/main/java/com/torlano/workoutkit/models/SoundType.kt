/*
 * Four sound cues: a countdown, start and end bells, and workout end.
 */
package com.torlano.workoutkit.models

enum class SoundType {
    COUNTDOWN, BELL_START, BELL_END, END_OF_WORKOUT
}
