package com.torlano.core.db.models

import androidx.annotation.Keep

/** Where an audio workout's offline download stands (stored by value). */
enum class DownloadStatus(val value: Int) {
    NONE(0), DOWNLOADING(1), DOWNLOADED(2);

    companion object {
        fun fromValue(value: Int): DownloadStatus = values().firstOrNull { it.value == value } ?: NONE
    }
}

/**
 * The download task of an audio workout, keyed by the workout id (table "AudioDownloadTask"):
 * data holds the workout's JSON (its streamingUrl), filePaths the local voice and music files once
 * downloaded, saves the last played session, progress the download percent (null when done).
 */
@Keep
class AudioDownloadTask(
    val id: String,
    var status: DownloadStatus,
    var title: String,
    var data: String?,
    var filePaths: String?,
    var saves: String?,
    var progress: Int? = null
) {
    companion object {
        const val TableName = "AudioDownloadTask"
    }
}
