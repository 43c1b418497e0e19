package com.torlano.workoutkit.utils

import java.io.Serializable

/** A named span (an exercise) of a streamed workout video, times in milliseconds. */
data class VideoMetadataItem(val name: String, val start: Int, val end: Int) : Serializable
