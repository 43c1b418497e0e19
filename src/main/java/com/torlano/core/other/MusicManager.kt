/*
 * Manages workout music playlists: switching each one on or off in AudioPreferences with a
 * matching analytics event, and finding or loading its track files through the PackStorage
 * returned by Storage.holder. loadAllTracks starts one loadTracksAsync per playlist, joins them
 * with a Combiner and flattens the per-playlist lists into one. Track lookup tries the playlist's
 * own pack folder first and falls back to a subfolder named after it inside musicPackDefault.
 */
package com.torlano.core.other

import a10.Combiner
import a10.CombinerImpl
import a10.Deferred
import android.content.Context
import androidx.annotation.Keep
import b10.ResultList
import b10.ResultMeta
import bi.AudioPreferences
import dn.Storage
import hn.PackResult
import hn.PackStorage
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsEvent
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsParam
import z00.Promise
import java.io.File

object MusicManager {
    fun deactivate(playlist: Playlist) {
        AnalyticsTracker.track(
                AnalyticsEvent.WORKOUT_MUSIC_DEACTIVATED.value(),
                mapOf(AnalyticsParam.MUSIC_TYPES.value() to playlist.trackedStyle)
        )
        AudioPreferences.setActive(playlist.packname, false)
    }

    fun activate(playlist: Playlist) {
        AnalyticsTracker.track(
                AnalyticsEvent.WORKOUT_MUSIC_ACTIVATED.value(),
                mapOf(AnalyticsParam.MUSIC_TYPES.value() to playlist.trackedStyle)
        )
        AudioPreferences.setActive(playlist.packname, true)
    }

    fun isActive(playlist: Playlist): Boolean {
        return AudioPreferences.isEnabled(playlist.packname)
    }

    fun isDownloaded(context: Context, playlist: Playlist): Boolean {
        // A playlist counts as downloaded when findFiles returns any non-null value for its pack
        // name.
        return pack(context).findFiles(playlist.packname) != null
    }

    fun listTracks(context: Context, playlists: List<Playlist>): ArrayList<File> {
        val files = mutableListOf<File>()
        for (playlist in playlists) {
            // Only the musicPackDefault subfolder is read here, and a playlist whose listing is
            // null adds nothing; for POP the path is musicPackDefault/musicPackPop.
            val list = pack(context).listFiles("musicPackDefault", "musicPackDefault/${playlist.packname}") ?: listOf()
            files.addAll(list)
        }
        return ArrayList(files)
    }

    fun clearDefaultPack(context: Context) {
        // Calls loadFiles on the default pack and drops the returned promise.
        pack(context).loadFiles("musicPackDefault")
    }

    fun loadPlaylist(context: Context, playlist: Playlist): Promise<PackResult?> {
        return pack(context).loadFiles(playlist.packname)
    }

    fun loadPlaylistFiles(context: Context, playlist: Playlist): Promise<PackResult?> {
        return pack(context).loadFilesAsync(playlist.packname)
    }

    fun loadAllTracks(context: Context, playlists: List<Playlist>): Promise<ArrayList<File>> {
        val deferred = Deferred<ArrayList<File>>()
        val combiner: Combiner = CombinerImpl()
        val promises = mutableListOf<Promise<ArrayList<File>>>()
        for (playlist in playlists) {
            promises.add(loadTracksAsync(context, playlist))
        }
        // With no playlists the promise resolves at once with an empty list instead of going
        // through the combiner.
        if (promises.isEmpty()) {
            deferred.resolve(arrayListOf())
        } else {
            // collectTracks is attached through always, so it is called whatever state the
            // combined promise ends in.
            combiner.combine(*promises.toTypedArray()).always { state, results, rejection ->
                collectTracks(deferred, state, results, rejection)
            }
        }
        return deferred.promise()
    }

    private fun collectTracks(deferred: Deferred<ArrayList<File>>, state: Promise.State?, results: ResultList?, rejection: ResultMeta?) {
        val files = mutableListOf<File>()
        for (result in results!!) {
            // Each value comes from a loadTracksAsync promise, which resolves with an
            // ArrayList<File>, so the cast matches.
            val tracks = result.value() as ArrayList<File>
            files.addAll(tracks)
        }
        deferred.resolve(ArrayList(files))
    }

    private fun loadTracksAsync(context: Context, playlist: Playlist): Promise<ArrayList<File>> {
        val deferred = Deferred<ArrayList<File>>()
        val promise = deferred.promise()
        // Runs whatever the state, so a failed pack load still resolves this deferred.
        loadPlaylist(context, playlist).always { _, packResult, _ ->
            resolveTracks(context, playlist, deferred, packResult)
        }
        return promise
    }

    private fun resolveTracks(context: Context, playlist: Playlist, deferred: Deferred<ArrayList<File>>, packResult: PackResult?) {
        // For ROCK the lookup is listFiles("musicPackRock", "musicPackRock"), then
        // listFiles("musicPackDefault", "musicPackDefault/musicPackRock") when that is null, then
        // an empty list, so the deferred always resolves.
        val files: List<File> = pack(context).listFiles(playlist.packname, playlist.packname)
                ?: (pack(context).listFiles("musicPackDefault", "musicPackDefault/${playlist.packname}") ?: listOf())
        deferred.resolve(ArrayList(files))
    }

    private fun pack(context: Context): PackStorage {
        return Storage.holder.getInstance(context)
    }

    @Keep
    enum class Playlist(val packname: String, val trackedStyle:String) {
        POP("musicPackPop", "Pop"),
        ROCK("musicPackRock", "Rock"),
        ELECTRO("musicPackElectro", "Electronica"),
        HIP_HOP("musicPackHipHop", "Hiphop Rap");
    }
}
