/*
 * A WorkManager coroutine worker that downloads a playlist URL into "<workoutId>.mp4" under the
 * app's external movies "play" folder. doWork reads the input data, fills the lateinit fields and
 * gets or creates a PlaylistDownloader for the URL in a companion map shared by all workers. It
 * then calls downloadPlaylist, and the downloader reports back through the Listener callbacks.
 * Those callbacks update a progress notification and the stored download progress, and they rely
 * on fields that doWork sets before the download starts. If the downloader asks for a retry, a new
 * request with the same input is queued.
 */
package com.torlano.core.hls

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import com.torlano.core.R
import com.torlano.core.db.DatabaseHolder
import com.torlano.core.db.dao.AudioDownloadDao
import com.torlano.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log as Logger
import preferences.AudioPreferences
import java.io.File
import java.util.Collections
import kotlin.properties.Delegates

class VideoWorkoutDownloader(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), PlaylistDownloader.Listener {
    companion object {
        /**
         * This is shared by all workers and set by createNotificationChannel; until then it is
         * null and notify calls are skipped.
         */
        private var notificationManager: NotificationManager? = null

        fun createNotificationChannel(context:Context) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26. On older devices only the manager is
            // stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = context.getString(R.string.download_notification)
                val importance = NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel("VideoWorkoutDownloader.Notification", name, importance)
                notificationManager?.createNotificationChannel(mChannel)
            }
        }

        /**
         * Holds one downloader per URL across workers. onProgress resets an entry to null when it
         * reaches 100, so the next doWork for that URL creates a new downloader.
         */
        private val playlistDownloaders: MutableMap<String, PlaylistDownloader?> =
                Collections.synchronizedMap(HashMap<String, PlaylistDownloader?>())
    }

    private var notificationBuilder: NotificationCompat.Builder? = null

    lateinit var url: String
    private var title: String? = null
    lateinit var workoutId: String
    lateinit var outFileUrl: String
    /**
     * Set by onCancelDownload. It picks "cancel" rather than "complete" text for the final
     * notification.
     */
    private var cancelled = false

    private lateinit var offlineDao: AudioDownloadDao

    /**
     * The notNull delegate throws if this is read before doWork assigns it.
     */
    var notificationId: Int by Delegates.notNull()

    override fun onStartDownload(url: String?) {
        Logger.d("debugdownload", "onStartDownload: " + url)

        val context = applicationContext
        createNotificationChannel(context)
        // If no title was given, title.toString() shows the text "null".
        notificationBuilder = NotificationCompat.Builder(
                context, "VideoWorkoutDownloader.Notification"
        )
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(context.getString(R.string.download_notification)).setContentText(title.toString())
    }

    override fun onProgress(progress: Int) {
        Logger.d("debugdownload", "progress: " + progress)

        val notificationBuilder: NotificationCompat.Builder? = this.notificationBuilder
        if (notificationBuilder != null) {
            // At 100 or more, the progress bar is removed and the text changes to cancelled or
            // complete.
            if (progress >= 100) {
                val context = applicationContext

                val string: String = if(cancelled)
                    context.getString(R.string.download_cancel)
                else
                    context.getString(R.string.download_complete)

                notificationBuilder.setContentText(string)
                        .setProgress(0, 0, false)
                playlistDownloaders.put(url, null)
            } else {
                notificationBuilder.setProgress(100, progress, false)
            }
            notificationManager?.notify(notificationId, notificationBuilder.build())
        }

        // Only even percentages are written to the database; for example 37 is skipped and 38 is
        // written. Because 100 is even, completion is always stored, as null.
        if (progress % 2 == 0) {
            // A finished download is stored without a percentage
            CoroutineScope(Dispatchers.Main).launch() {
                var downloadPercent: Int? = progress
                if(downloadPercent == 100)
                    downloadPercent = null

                offlineDao.updateDownloadProgress(workoutId, downloadPercent)
            }
        }
    }

    override fun onCancelDownload() {
        cancelled = true
        // Removes the partly written output file.
        FileUtils.deleteFile(outFileUrl)
        Log.d("debugdownload", "onCancelDownload: " + workoutId)
    }

    override suspend fun doWork(): Result {
        val inputData = inputData
        url = inputData.getString("VideoWorkoutDownloader.ARG_VIDEO_URL").orEmpty()
        title = inputData.getString("VideoWorkoutDownloader.ARG_VIDEO_TITLE")
        workoutId = inputData.getString("VideoWorkoutDownloader.ARG_WORKOUT_ID").orEmpty()

        Logger.d("debugdownload", "doWork")
        Logger.d("debugdownload", "workoutId: $workoutId")

        offlineDao = DatabaseHolder.getInstance().getDatabase().audioDownloadDao()

        outFileUrl = "${applicationContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES)}/play/"
        outFileUrl += workoutId + ".mp4"

        // Cuts the path at its last slash to get the "play" folder and creates that folder if it
        // is missing.
        if(!File(outFileUrl.substring(0, outFileUrl.lastIndexOf("/"))).exists()) {
            File(outFileUrl.substring(0, outFileUrl.lastIndexOf("/"))).mkdirs()
        }
        // The check and the put run under the map's lock, so two workers for the same URL cannot
        // each create a downloader.
        synchronized(playlistDownloaders) {
            if (playlistDownloaders.get(url) == null) {
                Logger.d("debugdownload", "PlaylistDownloader")
                playlistDownloaders.put(url, PlaylistDownloader(url, this
                ))
            }
        }
        // Using the URL hash means repeated downloads of one URL update the same notification.
        notificationId = url.hashCode()
        val px = applicationContext.resources.displayMetrics.widthPixels
        val playlistResult = playlistDownloaders.get(url)?.downloadPlaylist(
                outFileUrl, null, AudioPreferences.getDownloadQuality(), px
        )

        // Schedule the same download again when the downloader asks for it
        if(playlistResult != null
                && playlistDownloaders.get(url)?.needsRetry(
                        playlistResult
                ) == true
        ) {
            // The retry uses the same three input keys, so the new worker rebuilds the same path
            // and URL.
            val data: Data = Data.Builder()
                    .putString("VideoWorkoutDownloader.ARG_VIDEO_URL", url)
                    .putString(
                            "VideoWorkoutDownloader.ARG_VIDEO_TITLE", title
                    )
                    .putString(
                            "VideoWorkoutDownloader.ARG_WORKOUT_ID", workoutId
                    )
                    .build()

            val webTvWorker: WorkRequest = OneTimeWorkRequest.Builder(
                    VideoWorkoutDownloader::class.java
            )
                    .setInputData(data)
                    .build()
            WorkManager.getInstance(applicationContext).enqueue(webTvWorker);
        }

        // Success is returned even when a retry was queued.
        return Result.success()
    }
}
