/*
 * Evaluation holding repetitions and session-exercise id, plus a choice and duration.
 */
package com.torlano.workoutkit.models

data class ExerciseEvaluationQuartile(
    override val repetitions: Int,
    override val trainingSessionExerciseId: Int,
    val choice: Int,
    val duration: Double
): ExerciseEvaluation
