/*
 * Turns exercise video, preview and cover file names into Video and Photo models. Each is looked
 * up in three places in turn: a resource bundled in the app, an asset-pack file through
 * DynamicAssetsManager, and finally a CDN download cached under the app's files directory.
 * Download URLs join the base URL, a resolution segment and a CDN directory, and each cache file
 * is named by the MD5 of its URL. Every new download updates shared started and finished counts,
 * which drive progress and resourcesReadyDeferred.
 */
package com.torlano.fizzup.utils.download

import android.content.Context

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.assetpacks.WorkoutResourcesUtils
import com.torlano.fizzup.utils.DynamicAssetsManager
import com.torlano.utils.LogUtils
import com.torlano.utils.SystemUtils
import com.torlano.utils.download.DownloadItem
import com.torlano.utils.download.DownloadUtils
import com.torlano.workoutkit.models.Photo
import com.torlano.workoutkit.models.Video

import java.io.File

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

object AssetManager
{
    var BaseUrl = "https://cdn.workout-app.example/"
        private set
    var ExerciseVideoCdnDirectory = "/exercise_videos/"
        private set
    var VocalInstructionsCdnDirectory = "/vocal_instructions/"
        private set
    var CoverCdnDirectory = "/exercises/"
        private set

    var ResolutionFull = "full"
        private set
    var ResolutionMedium = "720x720"
        private set
    var ResolutionTablet = "1920x1080"
        private set
    var ResolutionCover = "300,q80"
        private set

    var ExerciseVideoDirectory = "/Exercises/Videos"
        private set
    var ExercisePreviewDirectory = "/Exercises/Preview"
        private set
    var ExerciseCoverDirectory = "/Exercises/Cover"
        private set

    private var downloadCountTotal: Int = 0
    private var downloadCountFinished: Int = 0
    private var resourcesReadyDeferred: DeferredObject<Void, Void, Int> = DeferredObject()
    // Screen width in pixels, read when the object is first used. getResourceId compares it with
    // 720 to decide whether bundled resources are tried at all.
    var deviceResolution: Int = FizzupApplication.getInstance().resources.displayMetrics.widthPixels

    // Percentage of counted downloads that have ended, whatever their outcome.
    val progress: Int
        get()
        {
            // Reports complete when nothing has started or everything has ended, which also avoids
            // dividing by zero.
            if (downloadCountTotal == 0 || downloadCountFinished == downloadCountTotal)
                return 100

            // For example, 1 of 3 finished gives 1 / 3.0 * 100 = 33.3, truncated to 33. Nothing
            // here resets the counters, so the ratio covers every download since first use.
            return (downloadCountFinished / downloadCountTotal.toDouble() * 100).toInt()
        }

    // Reassigns the same values that the property declarations already hold.
    init
    {
        ExerciseVideoDirectory = "/Exercises/Videos"
        ExercisePreviewDirectory = "/Exercises/Preview"
        ExerciseCoverDirectory = "/Exercises/Cover"

        BaseUrl = "https://cdn.workout-app.example/"
        ExerciseVideoCdnDirectory = "/exercise_videos/"
        VocalInstructionsCdnDirectory = "/vocal_instructions/"
        CoverCdnDirectory = "/exercises/"

        ResolutionFull = "full"
        ResolutionMedium = "720x720"
        ResolutionTablet = "1920x1080"
        ResolutionCover = "300,q80"
    }

    private fun getVideoResolution(isTablet: Boolean) = if (isTablet)
            ResolutionTablet
        else
            ResolutionMedium

    private val audioResolution: String
        get() = ResolutionFull

    // For example, on a phone, squat.mp4 becomes base URL + 720x720 + /exercise_videos/ +
    // squat.mp4. Tablets get the 1920x1080 segment instead.
    private fun getVideoUrl(fileName: String, isTablet: Boolean) = BaseUrl + getVideoResolution(isTablet) + ExerciseVideoCdnDirectory + fileName

    fun getAudioUrl(fileName: String) = BaseUrl + audioResolution + VocalInstructionsCdnDirectory + fileName

    private fun getCoverUrl(cover: String) = BaseUrl + ResolutionCover + CoverCdnDirectory + cover

    private fun getPreviewResourceId(fileName: String) = getResourceId("preview_", fileName, "drawable")

    private fun getCoverResourceId(fileName: String) = getResourceId("cover_", fileName, "drawable")

    private fun getVideoResourceId(fileName: String) = getResourceId("video_", fileName, "raw")

    // Looks up a resource named prefix plus the MD5 of the file name, so a bundled video for X
    // must be a raw resource named video_ followed by the MD5 of X. On screens narrower than 720
    // px it returns 0, the same value getIdentifier gives for a missing resource, so callers go on
    // to the asset pack and then the CDN.
    private fun getResourceId(namePrefix: String, fileName: String, type: String): Int
    {
        return if (deviceResolution >= 720)
        {
            FizzupApplication.getInstance().resources.getIdentifier(namePrefix + SystemUtils.md5Hash(fileName), type, FizzupApplication.getInstance().packageName)
        } else 0
    }


    // region Video

    fun downloadVideo(context: Context, fileName: String, tintColor: Int = 0xFFFFFF): Video
    {
        // The preview is resolved on its own and may come from a different source than the video.
        var videoResourceId = getVideoResourceId(fileName)
        if (videoResourceId != 0)
            return Video(resourceId = videoResourceId, preview = downloadPreview(context, fileName), tintColor = tintColor)

        val assetFile = DynamicAssetsManager.getInstance().getAsset(WorkoutResourcesUtils.getAssetsPackName(), WorkoutResourcesUtils.getRelativeVideoAssetPath(fileName))
        if (assetFile != null)
            return Video(download = downloadAsset("", assetFile, ""), preview = downloadPreview(context, fileName), tintColor = tintColor)

        val videoUrl = getVideoUrl(fileName, context.resources.getBoolean(R.bool.isTablet))
        // The hash covers the full URL, resolution included, so phone and tablet copies of the
        // same video get separate cache files.
        val name = "${SystemUtils.md5Hash(videoUrl)}.mp4"
        val downloadDirectory = File(context.filesDir, ExerciseVideoDirectory)

        return Video(url = videoUrl, download = downloadAsset(videoUrl, downloadDirectory, name),
                preview = downloadPreview(context, fileName), tintColor = tintColor)
    }

    // endregion

    // region Preview

    fun downloadPreview(context: Context, fileName: String): Photo
    {
        // The name is hashed with .jpg appended, so the bundled resource is named preview_ plus
        // the MD5 of that longer string.
        var previewResourceId = getPreviewResourceId("$fileName.jpg")
        if (previewResourceId != 0)
            return Photo(resourceId = previewResourceId)

        val assetFile = DynamicAssetsManager.getInstance().getAsset(WorkoutResourcesUtils.getAssetsPackName(), WorkoutResourcesUtils.getRelativePreviewAssetPath(fileName))
        if (assetFile != null)
            return Photo(download = downloadAsset("", assetFile, ""))

        // Previews are built with the video URL builder, so they come from the video CDN directory
        // at the same resolution as the video.
        val previewUrl = getVideoUrl("$fileName.jpg", context.resources.getBoolean(R.bool.isTablet))
        val name = "${SystemUtils.md5Hash(previewUrl)}.jpg"
        val directory = File(context.filesDir, ExercisePreviewDirectory)

        return Photo(url = previewUrl, download = downloadAsset(previewUrl, directory, name))
    }

    // endregion

    // region Cover

    fun downloadCover(context: Context, cover: String): Photo
    {
        var coverResourceId = getCoverResourceId(cover)
        if (coverResourceId != 0)
            return Photo(resourceId = coverResourceId)

        val assetFile = DynamicAssetsManager.getInstance().getAsset(WorkoutResourcesUtils.getAssetsPackName(), WorkoutResourcesUtils.getRelativeCoverAssetPath(cover))
        if (assetFile != null)
            return Photo(download = downloadAsset("", assetFile, ""))

        // Covers use the fixed cover resolution segment, whatever the device type.
        val coverUrl = getCoverUrl(cover)
        val name = "${SystemUtils.md5Hash(coverUrl)}.png"
        val directory = File(context.filesDir, ExerciseCoverDirectory)

        return Photo(url = coverUrl, download = downloadAsset(coverUrl, directory, name))
    }

    // endregion

    // region common

    private fun downloadAsset(url: String, dir: File, cacheName: String): DownloadItem
    {
        // Currently using deferred promise to finish already existing asset, but it would be easier to return the existing file ...
        val deferred = DeferredObject<File, Any, Any>()

        if (!dir.exists())
            dir.mkdir()

        val file = File(dir, cacheName)
        // A cached file resolves at once and is not counted, so it never changes progress or
        // resourcesReadyDeferred.
        if (file.exists())
        {
            LogUtils.logDebug("VideoDownload", "File already existing! $cacheName")

            deferred.resolve(file)
            return DownloadItem(0, deferred.promise(), file)
        }

        // A deferred that has already finished cannot be notified or resolved again, so a new one
        // is made for the next batch. A pending one is reused, so its listeners see the combined
        // batch.
        if (resourcesReadyDeferred.isRejected || resourcesReadyDeferred.isResolved)
            resourcesReadyDeferred = DeferredObject()

        downloadCountTotal++
        val item = DownloadUtils.startDownload(url, dir.path, cacheName)
        // Runs whether the download resolves or is rejected, so every started download ends up
        // counted as finished. Progress below 100 is sent as a notification, and 100 resolves the
        // deferred.
        item.promise.always { _: Promise.State?, _: File?, _: com.downloader.Error? ->
            downloadCountFinished++

            if (progress < 100)
                resourcesReadyDeferred.notify(progress)
            else
                resourcesReadyDeferred.resolve(null)
        }

        return item
    }

    // endregion

    fun cleanCacheOfExercises(context: Context)
    {
        // Only the video cache is emptied. Cached previews and covers stay in their own
        // directories.
        val directory = File(context.filesDir, ExerciseVideoDirectory)
        SystemUtils.deleteDirectoryContent(directory)
    }
}
