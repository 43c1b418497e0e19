/*
 * Serializable recommendation grouping a block's tasks, previews, mode and duration; every field
 * has a default, so an empty one can be built.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

data class Recommendation(
    val name: String = "",
    val blockId: Int = 0,
    val tasks: List<Task> = emptyList(),
    val mode: ExecutionMode = ExecutionMode.Simple,
    val exercisePreviews: List<ExercisePreview> = emptyList(),
    val duration: Int = 0,
    val startButton: Choice = Choice("")
): Serializable
