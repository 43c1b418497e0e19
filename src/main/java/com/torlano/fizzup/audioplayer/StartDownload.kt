/*
 * Packages a single download task as a suspend function that, when invoked, inserts that task
 * through the download DAO.
 */
package com.torlano.fizzup.audioplayer

import com.torlano.core.db.dao.AudioDownloadDao
import kotlinx.coroutines.CoroutineScope
import com.torlano.core.db.models.AudioDownloadTask as AudioDownload

internal class StartDownload(private val dao: AudioDownloadDao, private val task: AudioDownload) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dao.insert(task)
    }
}
