/*
 * Serializable audio cue made of tracks with a timestamp and type; promisesIfPending reports which
 * track downloads are still running.
 */
package com.torlano.workoutkit.models

import com.downloader.Progress
import com.torlano.workoutkit.AssetsUtils
import org.jdeferred.Promise
import java.io.File
import java.io.Serializable

data class Audio(val tracks: List<AudioTrack> = emptyList(), val timestamp: Int = 0, val type: AudioType = AudioType.SOUND) : Serializable {
    /**
     * Recomputed on each access; tracks without uriStr are skipped and settled promises are
     * dropped, so an empty list means nothing is left to wait for.
     */
    val promisesIfPending: List<Promise<File, com.downloader.Error, Progress>> get() {
        val promises = arrayListOf<Promise<File, com.downloader.Error, Progress>>()
        val tracks = this.tracks.mapNotNull { it.uriStr }
        tracks.forEach {
            val mediaPromise = AssetsUtils.getAudio(it)
            if (mediaPromise.isPending) {
                promises.add(mediaPromise)
            }
        }
        return promises
    }
}
