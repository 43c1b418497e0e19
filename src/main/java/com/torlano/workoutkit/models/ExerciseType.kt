/*
 * Four kinds of exercise step: calibration start, calibration end, duration and repetition.
 */
package com.torlano.workoutkit.models

enum class ExerciseType {
    CalibrationStart,
    CalibrationEnd,
    Duration,
    Repetition
}
