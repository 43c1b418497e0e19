/*
 * Serializable contract exposing a session exercise id and its repetitions count.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

interface ExerciseEvaluation: Serializable {
    val trainingSessionExerciseId: Int
    val repetitions: Int
}
