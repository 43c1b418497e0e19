/*
 * Resolves exercise videos, previews and covers to local files by trying an asset pack first, then
 * a cache in the app's files directory, then a CDN download. Each getter returns a jdeferred
 * promise. Files that are already available come back as an already-resolved promise. Missing ones
 * return the download's promise, which saves the file under the cache name that later calls check.
 * URLs are built by joining a base, a resolution segment chosen by device type, and a CDN folder.
 * A download-progress percentage is derived from two shared counters.
 */
package com.torlano.utils.download

import android.content.Context
import com.downloader.Error
import com.downloader.Progress
import com.torlano.utils.DynamicAssetsManager
import com.torlano.utils.R
import com.torlano.utils.SystemUtils
import java.io.File
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

object AssetManager {

    private val ExerciseVideoDirectory = "/Exercises/Videos"
    private val ExercisePreviewDirectory = "/Exercises/Preview"
    private val ExerciseCoverDirectory = "/Exercises/Cover"
    private val WorkoutDirectory = "/Workout"

    private var downloadCountTotal = 0
    private var downloadCountFinished = 0

    /**
     * Reports 100 when nothing is counted or everything has finished; otherwise it reports the
     * floored percentage, so 1 of 3 finished gives 33.
     */
    val progress: Int
        get() = if (downloadCountTotal == 0 || downloadCountFinished == downloadCountTotal) 100 else (downloadCountFinished / downloadCountTotal.toDouble() * 100).toInt()

    fun getVideoUrl(fileName: String, isTablet: Boolean): String {
        return BaseUrl + getVideoResolution(isTablet) + ExerciseVideoCdnDirectory + fileName
    }

    fun getAudioUrl(fileName: String): String {
        return BaseUrl + getAudioResolution() + VocalInstructionsCdnDirectory + fileName
    }

    fun getCoverUrl(cover: String): String {
        return BaseUrl + ResolutionCover + CoverCdnDirectory + cover
    }

    /**
     * Deletes the contents of the video cache only; the preview and cover caches are left as they
     * are.
     */
    fun cleanCacheOfExercises(context: Context) {
        val directory = File(context.filesDir, ExerciseVideoDirectory)
        SystemUtils.deleteDirectoryContent(directory)
    }

    fun cleanCacheOfWorkouts(context: Context) {
        val directory = File(context.filesDir, WorkoutDirectory)
        SystemUtils.deleteDirectoryContent(directory)
    }

    fun getVideoFile(context: Context, videoName: String): Promise<File, Error, Progress> {
        val deferred = DeferredObject<File, Error, Progress>()

        val de = DynamicAssetsManager.getInstance(context)
        // An asset-pack hit wins over both the local cache and the network, and the early return
        // skips both.
        de.getAsset(WorkoutResourcesUtils.getAssetsPackName(context), WorkoutResourcesUtils.getRelativeVideoAssetPath(context, videoName))?.let {
            deferred.resolve(
                it
            )
            return deferred.promise()
        }

        // Cached files are named by the MD5 of the video name, so the download below writes to the
        // exact file that the exists check looks for on the next call.
        val hash = SystemUtils.md5Hash(videoName) ?: ""

        val directory = File(context.filesDir, ExerciseVideoDirectory)
        val file = File(directory, hash)

        if (file.exists()) {
            deferred.resolve(file)
            return deferred.promise()
        } else {
            // Tablets get the larger video resolution segment in the URL.
            val isTablet = context.resources.getBoolean(R.bool.isTablet)
            return DownloadUtils.startDownload(getVideoUrl(videoName, isTablet), directory.path, hash).promise
        }
    }

    fun getPreviewFile(context: Context, videoName: String): Promise<File, Error, Progress> {
        val deferred = DeferredObject<File, Error, Progress>()

        // Previews are fetched through the video URL builder with a .jpg suffix, and the hashed
        // cache name includes that suffix.
        val fileName = "$videoName.jpg"


        val de = DynamicAssetsManager.getInstance(context)
        de.getAsset(WorkoutResourcesUtils.getAssetsPackName(context), WorkoutResourcesUtils.getRelativePreviewAssetPath(context, videoName))?.let {
            deferred.resolve(
                it
            )
            return deferred.promise()
        }


        val hash = SystemUtils.md5Hash(fileName) ?: ""

        val directory = File(context.filesDir, ExercisePreviewDirectory)
        val file = File(directory, hash)

        if (file.exists()) {
            deferred.resolve(file)
            return deferred.promise()
        } else {
            val isTablet = context.resources.getBoolean(R.bool.isTablet)
            return DownloadUtils.startDownload(getVideoUrl(fileName, isTablet), directory.path, hash).promise
        }
    }


    fun getCoverFile(context: Context, coverName: String): Promise<File, Error, Progress> {
        val deferred = DeferredObject<File, Error, Progress>()

        val de = DynamicAssetsManager.getInstance(context)
        de.getAsset(WorkoutResourcesUtils.getAssetsPackName(context), WorkoutResourcesUtils.getRelativeCoverAssetPath(context, coverName))?.let {
            deferred.resolve(
                it
            )
            return deferred.promise()
        }

        val hash = SystemUtils.md5Hash(coverName) ?: ""

        val directory = File(context.filesDir, ExerciseCoverDirectory)
        val file = File(directory, hash)

        if (file.exists()) {
            deferred.resolve(file)
            return deferred.promise()
        } else {
            // Covers use one fixed resolution segment whatever the device type.
            return DownloadUtils.startDownload(getCoverUrl(coverName), directory.path, hash).promise
        }
    }

    /**
     * Creates the workout folder if needed but never the file itself, so callers get a path that
     * may not exist yet.
     */
    fun getWorkoutFile(context: Context, fileName: String): File {
        val directory = File(context.filesDir, WorkoutDirectory)
        if (!directory.exists()) {
            directory.mkdir()
        }

        return File(directory, "/$fileName")
    }

    private fun getAudioResolution(): String {
        return ResolutionFull
    }

    /**
     * Chooses between the two video resolution segments; audio always uses the full one.
     */
    private fun getVideoResolution(isTablet: Boolean): String {
        return if (isTablet) ResolutionTablet else ResolutionMedium
    }

    /**
     * These pieces are joined as base, then resolution, then CDN folder, then file name.
     */
    private val BaseUrl = "https://cdn.workout-app.example/"
    private val ResolutionMedium = "720x720"
    private val ResolutionTablet = "1920x1080"
    private val ResolutionCover = "300,q80"
    private val ResolutionFull = "full"
    private val ExerciseVideoCdnDirectory = "/exercise_videos/"
    private val CoverCdnDirectory = "/exercises/"
    private val VocalInstructionsCdnDirectory = "/vocal_instructions/"
}
