/*
 * Serializable description of one workout block, with flags derived from its type string; expanded
 * and isSkipped can change after construction.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

data class Section (
    val blockId: Int,
    val name: String = "",
    val type: String = "",
    val subtitle: String = "",
    val calories: Double = 0.0,
    val duration: Int = 0,
    val mode: ExecutionMode = ExecutionMode.Simple,
    val rounds: Int = 1,
    val badge: String = "",
    val exercises: List<ExercisePreview> = emptyList(),
    var expanded: Boolean = false,
    var isSkipped: Boolean = false
) : Serializable {
    val isWarmup get() = type == "warmup"
    /**
     * Matches any type containing "rest" anywhere, not only one exact value.
     */
    val isRest get() = type.contains("rest")
    val isPrompt get() = type.startsWith("prompt_")
    val isYoga get() = type == "yoga"
}
