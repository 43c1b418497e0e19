package com.torlano.core.db.dao

import com.torlano.core.db.models.AudioDownloadTask
import com.torlano.core.db.models.DownloadStatus

/** The download tasks of audio workouts (implementation: model.database.AudioDownloadDao_Impl). */
interface AudioDownloadDao {
    /** Inserts the task or replaces the one with the same id. */
    fun insert(task: AudioDownloadTask)

    fun getTask(id: String): AudioDownloadTask?

    fun getTasks(status: DownloadStatus): List<AudioDownloadTask>

    /** Stores a download's percent; null once it is finished. */
    suspend fun updateDownloadProgress(workoutId: String, percent: Int?)
}
