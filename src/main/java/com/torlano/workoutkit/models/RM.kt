/*
 * Serializable pair of a percentage and the title for the next prompt.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

data class RM(
    val percentage: Double,
    val nextPromptTitle: String
): Serializable
