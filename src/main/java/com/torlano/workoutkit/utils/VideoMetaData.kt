/*
 * Describes one video: its id, optional title and cover, start and end, navigation groups,
 * metadata items, and optional display fields. It is Serializable as a whole.
 */
package com.torlano.workoutkit.utils

import java.io.Serializable

data class VideoMetaData(
        val identifier: Int,
        val title: String?,
        val cover: String?,
        val start: Int,
        val end: Int,
        val navigationGroups: List<VideoMetadataNavigationGroup>,
        val metaData: List<VideoMetadataItem>,
        val durationLabel: String? = null,
        val textPrimaryColor: Int? = null,
        val backgroundColor: Int? = null,
        val subtitle: String? = null,
        val posterUrl: String? = null,
) : Serializable
