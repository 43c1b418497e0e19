/*
 * Lists the modes a WorkoutState can be in; new states start in Launcher.
 */
package com.torlano.workoutkit.states

enum class WorkoutStateMode {
    Launcher,
    Start,
    Ongoing,
    Paused,
    ExerciseList,
    Finished,
    Left
}
