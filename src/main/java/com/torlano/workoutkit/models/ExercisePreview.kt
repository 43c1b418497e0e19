/*
 * Serializable exercise preview; every field has a default, so an empty preview can be built.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

data class ExercisePreview(
    val name: String = "",
    val coverName: String? = null,
    val detail: String = "",
    val highlighted: Boolean = false,
    val id: Long? = null
): Serializable
