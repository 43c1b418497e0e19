/*
 * Holds four Int values as a Serializable data class with value-based equality.
 */
package com.torlano.workoutkit.utils

import java.io.Serializable

data class AudioPack(
    val countdown: Int,
    val startBell : Int,
    val endBell: Int,
    val endOfWorkout: Int
    ) : Serializable
