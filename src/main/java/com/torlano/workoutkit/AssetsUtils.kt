/*
 * Loads workout media: vocal instruction audio cached under the app files directory, ExoPlayer
 * media sources for local files and raw resources, and cover or preview pictures shown in
 * ImageViews. The context field must be set before getAudio runs. The image methods show a
 * placeholder until the asset's promise resolves, then load the file with Glide.
 */
package com.torlano.workoutkit

import android.app.Application
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.downloader.Error
import com.downloader.Progress
import com.torlano.utils.ImageUtils
import com.torlano.utils.download.AssetManager
import com.torlano.utils.download.DownloadUtils
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import java.io.File
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

object AssetsUtils {

    private const val VocalInstructionsCdnDirectory = "/vocal_instructions/"

    /**
     * getAudio reads filesDir from this, so using it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Application

    fun getAudio(uriStr: String): Promise<File, Error, Progress> {
        val deferred = DeferredObject<File, Error, Progress>()

        val musicsDir = File(context.filesDir, VocalInstructionsCdnDirectory)
        if (!musicsDir.exists()) {
            musicsDir.mkdir()
        }
        val parsedUri = Uri.parse(uriStr)
        // The cache file name is the URI's last path segment, so a path ending in /a/b/intro.mp3
        // maps to intro.mp3 in the vocal_instructions folder, and two URIs ending in the same name
        // share one file.
        val foundFile = parsedUri.lastPathSegment?.let { File(musicsDir, it) }
        if ((foundFile != null) && foundFile.exists()) {
            deferred.resolve(foundFile)
        } else {
            // A cached file gives an already resolved promise; otherwise the caller gets the
            // promise from DownloadUtils.startDownload, aimed at the same folder and file name.
            return DownloadUtils.startDownload(uriStr, musicsDir.path, parsedUri.lastPathSegment).promise
        }
        return deferred.promise()
    }

    fun getMediaSourceFromFile(context: Context, file: File?): MediaSource {
        return ProgressiveMediaSource
            .Factory(DefaultDataSourceFactory(context, Util.getUserAgent(context, "fizzup")))
            .createMediaSource(Uri.parse(file?.path))
    }

    fun getMediaSourceFromResource(context: Context, videoUri: Uri): MediaSource {
        val dataSpec = DataSpec(videoUri)
        val rawResourceDataSource = RawResourceDataSource(context)
        // Opening the data source resolves the resource URI into the uri it exposes; the source is
        // then closed, and the same instance is handed to the player factory to open again.
        rawResourceDataSource.open(dataSpec)
        val resolvedUri = rawResourceDataSource.uri!!
        rawResourceDataSource.close()
        val factory = object : DataSource.Factory {
            override fun createDataSource(): DataSource {
                return rawResourceDataSource
            }
        }
        return ProgressiveMediaSource.Factory(factory)
            .createMediaSource(resolvedUri)
    }

    fun displayCoverPhoto(coverName: String?, imageView: ImageView) {
        // Names starting with http are loaded directly as remote images; other names go through
        // AssetManager, and the placeholder is shown only while that cover is not yet resolved.
        if ((coverName != null) && coverName.startsWith("http")) {
            ImageUtils.safeLoadWithGlide(imageView, coverName)
        } else if (coverName != null) {
            if (!AssetManager.getCoverFile(imageView.context, coverName).isResolved()) {
                imageView.setImageResource(R.drawable.ic_no_picture)
            }
        } else {
            imageView.setImageResource(R.drawable.ic_no_picture)
        }
        // Once the cover promise resolves, Glide replaces the placeholder with the file at its
        // path.
        coverName?.let {
            AssetManager.getCoverFile(imageView.context, it).done {
                ImageUtils.safeLoadWithGlide(imageView, it.path)
            }
        }
    }

    fun displayPreviewPhoto(videoName: String?, imageView: ImageView) {
        videoName?.let {
            // Uses the same placeholder-then-load pattern as displayCoverPhoto, without a remote
            // URL case.
            if (!AssetManager.getPreviewFile(imageView.context, it).isResolved()) {
                imageView.setImageResource(R.drawable.ic_no_picture)
            }
        } ?: imageView.setImageResource(R.drawable.ic_no_picture)

        videoName?.let {
            AssetManager.getPreviewFile(imageView.context, it).done {
                ImageUtils.safeLoadWithGlide(imageView, it.path)
            }
        }
    }
}
