/*
 * Describes a photo by URL, resource id and optional download, exposing that download's file
 * promise only while it has not yet settled.
 */
package com.torlano.workoutkit.models

import com.downloader.Error
import com.downloader.Progress
import com.torlano.utils.download.DownloadItem
import java.io.File
import java.io.Serializable
import org.jdeferred.Promise

data class Photo(
    val url: String = "",
    val resourceId: Int = 0,
    val download: DownloadItem? = null
) : Serializable {
    fun getPromiseIfPending(): Promise<File, Error, Progress>? {
        // Yields null when there is no download or promise, or once the promise has resolved or
        // rejected.
        download?.promise?.apply {
            if (isPending)
                return download!!.promise
        }
        return null
    }
}
