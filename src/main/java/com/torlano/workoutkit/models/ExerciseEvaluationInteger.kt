/*
 * Evaluation holding repetitions and session-exercise id, plus an AsymType.
 */
package com.torlano.workoutkit.models

data class ExerciseEvaluationInteger(
    override val repetitions: Int,
    override val trainingSessionExerciseId: Int,
    val asymType: AsymType
): ExerciseEvaluation
