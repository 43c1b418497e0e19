package com.torlano.workoutkit.utils

import java.io.Serializable

/** A section of a streamed workout video (times in milliseconds); optional ones can be skipped. */
data class VideoMetadataNavigationGroup(
    val name: String,
    val skipLabel: String?,
    val isOptional: Boolean,
    val type: String,
    val calories: Int,
    val start: Int,
    val end: Int
) : Serializable
