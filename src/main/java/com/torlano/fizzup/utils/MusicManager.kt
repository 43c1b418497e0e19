/*
 * Manages the workout music playlists, each backed by a dynamically downloaded asset pack, plus a
 * default pack that bundles a subfolder of files per playlist. Turning a style on or off records
 * an analytics event and then persists the choice in AppSettings. File lookups go through
 * FizzupDynamicAssetsManager: each playlist resolves with the downloaded pack's files or, failing
 * that, the default pack's copies, and playlistsFilesPromise merges those per-playlist lists into
 * one.
 */
package com.torlano.fizzup.utils

import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.utils.DynamicAssetsManager
import com.torlano.utils.download.FizzupAssetPackLocation
import com.torlano.utils.download.FizzupDynamicAssetsManager
import java.io.File
import org.jdeferred.Promise
import org.jdeferred.impl.DefaultDeferredManager
import org.jdeferred.impl.DeferredObject

object MusicManager {
    /**
     * packname names both the asset pack and its folder; trackedStyle is the label sent to
     * analytics.
     */
    enum class Playlist(val packname: String, val trackedStyle: String) {
        POP("musicPackPop", "pop"),
        ROCK("musicPackRock", "rock"),
        ELECTRO("musicPackElectro", "electronica"),
        HIP_HOP("musicPackHipHop", "hiphoprap")
    }

    /**
     * Holds fallback copies under "musicPackDefault/<packname>" for each playlist.
     */
    private const val DEFAULT_PACK_NAME = "musicPackDefault"

    /**
     * Starts or resumes the default pack download; the returned promise is not kept, so callers
     * cannot observe completion.
     */
    fun checkOrResumeDefaultPackDownload() {
        val instance = ((DynamicAssetsManager.getInstance(FizzupApplication.getInstance())) as FizzupDynamicAssetsManager)
        instance.getOrDownloadAssetsPack(DEFAULT_PACK_NAME)
    }

    fun isMusicStyleEnabled(playlist: Playlist): Boolean {
        return AppSettings.isMusicStyleEnabled(playlist)
    }

    fun enableMusicStyle(playlist: Playlist) {
        FizzupKissMetrics.recordMusicActivated(playlist.trackedStyle)
        AppSettings.setIsMusicStyleEnabled(playlist, true)
    }

    fun disableMusicStyle(playlist: Playlist) {
        FizzupKissMetrics.recordMusicDeactivated(playlist.trackedStyle)
        AppSettings.setIsMusicStyleEnabled(playlist, false)
    }

    /**
     * Only checks whether the pack is already present and never triggers a download.
     */
    fun isPlaylistAvailable(playlist: Playlist): Boolean {
        return DynamicAssetsManager.getInstance(FizzupApplication.getInstance()).getAssetsPack(playlist.packname) != null
    }

    fun requestPlaylistDownloadSize(playlist: Playlist): Promise<Long, Exception, Void> {
        val instance = DynamicAssetsManager.getInstance(FizzupApplication.getInstance()) as FizzupDynamicAssetsManager
        return instance.getAssetsPackSize(playlist.packname)
    }

    fun getOrDownloadPlaylist(playlist: Playlist): Promise<FizzupAssetPackLocation, Void, Double> {
        val instance = DynamicAssetsManager.getInstance(FizzupApplication.getInstance()) as FizzupDynamicAssetsManager
        return instance.getOrDownloadAssetsPack(playlist.packname)
    }

    /**
     * The returned promise always resolves and never rejects: both the success and the failure
     * branch end in resolve, with an empty list when no files are found.
     */
    private fun getFilesOfPlaylist(playlist: Playlist): Promise<ArrayList<File>, Void, Double> {
        val filesDeferred = DeferredObject<ArrayList<File>, Void, Double>()
        val filesPromise = filesDeferred.promise()

        // If the download fails, the playlist's files bundled in the default pack are used.
        getOrDownloadPlaylist(playlist).done { result ->
            val dynamicAssets = DynamicAssetsManager.getInstance(FizzupApplication.getInstance()) as FizzupDynamicAssetsManager
            // Falls back to the playlist's files bundled in the default pack
            val files = dynamicAssets.getPackAssetsList(playlist.packname, playlist.packname) ?: dynamicAssets.getPackAssetsList(DEFAULT_PACK_NAME, "$DEFAULT_PACK_NAME/${playlist.packname}") ?: emptyList()
            // For ROCK, files come from the "musicPackRock" folder of musicPackRock, else from
            // "musicPackDefault/musicPackRock", else an empty list.
            filesDeferred.resolve(ArrayList(files))
        }.fail {
            val dynamicAssets = DynamicAssetsManager.getInstance(FizzupApplication.getInstance()) as FizzupDynamicAssetsManager
            val files = dynamicAssets.getPackAssetsList(DEFAULT_PACK_NAME, "$DEFAULT_PACK_NAME/${playlist.packname}") ?: emptyList()
            filesDeferred.resolve(ArrayList(files))
        }

        return filesPromise
    }

    /**
     * Synchronous and ignores downloaded packs, reading only the default pack's subfolders;
     * results are appended in input order, so a repeated playlist repeats its files.
     */
    fun getDefaultFileOfPlaylists(playlists: List<Playlist>): ArrayList<File> {
        val files: MutableList<File> = mutableListOf()
        for (playlist in playlists) {
            val dynamicAssets = DynamicAssetsManager.getInstance(FizzupApplication.getInstance()) as FizzupDynamicAssetsManager
            val defaultFiles = dynamicAssets.getPackAssetsList(DEFAULT_PACK_NAME, "$DEFAULT_PACK_NAME/${playlist.packname}") ?: emptyList()
            files.addAll(defaultFiles)
        }

        return ArrayList(files)
    }

    fun playlistsFilesPromise(playlists: List<Playlist> ): Promise<ArrayList<File>, Void, Double> {
        val filesDeferred = DeferredObject<ArrayList<File>, Void, Double>()
        val promiseManager = DefaultDeferredManager()

        val promises = ArrayList<Promise<ArrayList<File>, Void, Double>>(playlists.size)

        for (playlist in playlists) {
            promises.add(getFilesOfPlaylist(playlist))
        }

        // An empty input resolves at once with an empty list instead of going through the deferred
        // manager.
        if (promises.isEmpty()) {
            filesDeferred.resolve(ArrayList())
            return filesDeferred.promise()
        }

        // Waits for every per-playlist promise; for [POP, ROCK] the final list combines POP's and
        // ROCK's files, gathered from the resolved results.
        promiseManager.`when`(*promises.toTypedArray()).always { state, resolved, rejected ->
            // Errors are ignored
            val resultList: MutableList<File> = mutableListOf()
            for (fileList in resolved) {
                // The combined results lose their element type, so each result is cast back to the
                // list built by getFilesOfPlaylist.
                @Suppress("UNCHECKED_CAST")
                resultList.addAll(fileList.result as ArrayList<File>)
            }
            filesDeferred.resolve(ArrayList(resultList))
        }

        return filesDeferred.promise()
    }

}
