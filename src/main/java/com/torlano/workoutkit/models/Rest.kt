/*
 * Rest task with optional video, audios and colours that collects the media promises still
 * outstanding. getMediaPromises asks AssetManager for the video's preview and video files and adds
 * each audio's pending promises; an empty list means nothing is left to wait on.
 */
package com.torlano.workoutkit.models

import android.content.Context
import com.torlano.utils.download.AssetManager
import org.jdeferred.Promise

data class Rest(
    override var section: Section,
    val duration: Double = 0.0,
    val video: Video? = null,
    val textPrimaryColor: Int = 0,
    val textSecondaryColor: Int = 0x606060,
    val audios: List<Audio>? = null
) : Task {
    override fun getMediaPromises(applicationContext: Context): List<Promise<*, *, *>> {
        val promises = mutableListOf<Promise<*, *, *>>()
        if (video != null) {
            // Promises that are no longer pending are skipped, so only unfinished work is
            // returned.
            AssetManager.getPreviewFile(applicationContext, video.name).also { promise ->
                if (promise.isPending) promises.add(promise)
            }
            AssetManager.getVideoFile(applicationContext, video.name).also { promise ->
                if (promise.isPending) promises.add(promise)
            }
        }
        audios?.forEach { audio ->
            promises.addAll(audio.promisesIfPending)
        }
        return promises
    }
}
