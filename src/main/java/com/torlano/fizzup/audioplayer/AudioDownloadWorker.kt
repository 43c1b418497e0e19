/*
 * Downloads an HLS-style audio playlist in a WorkManager coroutine worker and records the result
 * in the local database. doWork reads the URL, directory, id, key and file name from its input
 * data. It sets up a notification channel shared by all workers and a builder for this worker,
 * then calls downloadPlaylist. That fetches the playlist text, expands nested .m3u8 entries
 * recursively into a flat segment list, and appends each segment's bytes to one output file while
 * updating the notification's progress. When progress reaches 100 the track and its download task
 * are marked as downloaded; a missing remote file deletes the partial output and fails the work.
 */
package com.torlano.fizzup.audioplayer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.audioplayer.AudioWorkoutViewModel.Segment
import com.torlano.core.db.dao.AudioDao
import com.torlano.core.db.dao.AudioDownloadDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import com.torlano.core.db.models.Availability
import com.torlano.core.db.models.AudioDownloadTask
import com.torlano.core.db.models.DownloadStatus
import com.torlano.core.db.models.MeditationTrack
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.net.URL
import java.util.Locale
import kotlin.properties.Delegates

class AudioDownloadWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(
    ctx,
    params
) {
    companion object {
        /**
         * Held in the companion, so one manager is shared by every worker in the process; once it
         * is set, later calls return at once and only the first call creates the channel.
         */
        private var notificationManager: NotificationManager? = null

        fun ensureNotificationChannel(context: Context) {
            if (notificationManager != null) {
                return
            }

            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26; on older versions the manager is still cached, so
            // this block never runs again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name: CharSequence = context.getString(R.string.settings_downloads)
                val importance = NotificationManager.IMPORTANCE_LOW
                // This channel id must match the one given to the builder in doWork, or
                // notifications posted there have no channel on API 26 and later.
                val mChannel = NotificationChannel(
                    "VideoWorkoutDownloader.Notification", name, importance
                )

                notificationManager?.createNotificationChannel(mChannel)
            }
        }
    }

    /**
     * Built once per worker in doWork; updateProgressNotification returns early while this is
     * null.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Assigned at the start of doWork and used afterwards as the notification id source and the
     * database key, so nothing may read it before doWork runs.
     */
    lateinit var uniqueId: String
    private var notificationId by Delegates.notNull<Int>()
    /**
     * Percent of segments written, from 0 to 100.
     */
    private var progress = 0
    /**
     * Kept as a field because updateDownloadRecord builds the final file paths from it after the
     * download.
     */
    private var saveDir = ""

    /**
     * Takes all the data provided in the `Data` input object, and proceeds to download the
     * playlist's segments from the remote server. It'll store the file in the provided `save_dir`
     * and report the progress in a notification.
     */
    override suspend fun doWork(): Result {
        // getString gives null for an absent key, and toString() then yields the text "null"
        // instead of failing.
        val url: String = inputData.getString("url").toString()
        saveDir = inputData.getString("save_dir").toString()
        uniqueId = inputData.getString("uniqueIdKey").toString()

        val title: String? = inputData.getString("title")
        val key: String? = inputData.getString("key")
        val filename: String = inputData.getString("filename").toString()

        notificationId = url.hashCode()

        val finalFilePathMp3: File =
            File(File(saveDir, filename).path.replace(".aac", ".mp3"))

        // Runs before any notification is posted, so the channel exists by the first notify call.
        ensureNotificationChannel(applicationContext)

        if (notificationBuilder == null) {
            notificationBuilder = NotificationCompat
                .Builder(applicationContext, "VideoWorkoutDownloader.Notification")
                .setContentTitle(applicationContext.getString(R.string.settings_downloads))
            notificationBuilder?.setContentText(title)?.setSmallIcon(R.drawable.ic_launcher)
        }

        // The download, the notifications and the database update all happen inside this call; any
        // exception it throws leaves doWork before the success result.
        downloadPlaylist(url, saveDir, filename, key)

        // Success is reported once downloadPlaylist returns; a missing file fails the work
        // because downloadPlaylist rethrows that case.
        return Result.success()
    }

    private fun ensureDirectory(path: String) {
        val directory = File(path)
        if (!directory.exists()) {
            directory.mkdirs()
        }
    }

    private suspend fun downloadSegments(
        segments: List<Segment>,
        saveDirectory: String,
    ): List<File> {
        val urlWithExistingFiles = emptyList<File>().toMutableList()

        // index counts the segments written, so a file left by an earlier run is removed before the
        // first download; later segments with the same name are appended to, which is how several
        // segment URLs build up one output file.
        var index = 0;
        // Every segment from resolveSegments carries the same filename, so all of them go into one
        // file in playlist order.
        segments.forEach {
            val path = File(saveDirectory, it.filename)
            // A file left by an earlier run is removed before the first segment is written
            if (path.exists() && index == 0) {
                path.delete()
            }
            index++
            withContext(Dispatchers.IO) {
                // The true flag opens the file in append mode, so each segment's bytes follow the
                // previous ones.
                FileOutputStream(path, true).use { stream ->
                Log.e("list", "\n[process]: $index/${segments.size}")
                Log.e("list", "[download]: $it")
                // A segment's URLs are read in list order, and each response is held fully in
                // memory before it is written.
                it.urls.forEach {
                    val url = URL(it)
                    val bytesReceived = url.readBytes()
                    stream.write(bytesReceived)
                }
                // Integer percent: with 3 segments this gives 33, 66, then 100; it reaches 100
                // only when index equals the segment count.
                progress = (index * 100) / segments.size
                updateProgressNotification()
                }
            }
        }

        return urlWithExistingFiles
    }

    private suspend fun downloadPlaylist(
        url: String,
        saveDirectory: String,
        filename: String,
        key: String?,
    ) {
        ensureDirectory(saveDirectory)
        val resolvedSegments = resolveSegments(url, key, filename)
        Log.e("list", resolvedSegments.toString())
        Log.e("list", "total file count: ${resolvedSegments.size}")

        try {
            // A missing remote resource surfaces as FileNotFoundException from readBytes; the
            // partial file is removed and the work fails; other I/O errors still propagate.
            downloadSegments(resolvedSegments, saveDirectory)
        } catch (e: FileNotFoundException) {
            Log.e("list", "file not found")
            // All segments share one filename, so this removes the single partial output file.
            resolvedSegments.forEach { File(saveDirectory, it.filename).delete() }
            throw e
        }
        return
    }

    private fun getBaseUrl(playlistUrl: String): String {
        val fileUrl = URL(playlistUrl)
        val onlyFileNamePart = fileUrl.path.substring(fileUrl.path.lastIndexOf('/'), fileUrl.path.length)
        // Query strings are dropped here, so only protocol, host (with its port) and directory path
        // make up the base.
        return fileUrl.protocol + "://" + fileUrl.authority + fileUrl.path.replace(onlyFileNamePart, "")
    }

    private fun fetchText(playlistUrl: String): String {
        Log.e("list", "read m3u8 file: $playlistUrl")
        val conn = URL(playlistUrl).openConnection()
        // Connecting or reading for longer than 10 seconds throws, and the exception propagates
        // out of the worker.
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        val stream = conn.getInputStream()
        // use closes the reader, which also closes the connection's stream; Kotlin's
        // bufferedReader decodes as UTF-8.
        return stream.bufferedReader().use { it.readText() }
    }

    private fun parseM3u8Entries(
        baseUrl: String,
        content: String,
        key: String?,
        filename: String,
    ): List<Segment> {
        val lines = content.split("\n")
        val directory = ArrayList<Segment>()
        for (line in lines) {
            // Without a key, every non-empty line that isn't a tag or comment is taken as a media
            // or playlist URL.
            if (!line.startsWith("#") && line.isNotEmpty() && key == null) {
                // Lines starting with http are kept as they are; any other line is treated as
                // relative to the base directory.
                val path = if (line.startsWith("http")) line else "$baseUrl/$line"
                directory.add(Segment(listOf(path), filename))
            }
            // With a key, only tag lines that contain both URI and the key are used, and plain URL
            // lines are ignored.
            if (line.contains("URI") && key != null && line.contains(key)) {
                // Example: the line GROUP-ID="voice",URI="voice/index.m3u8" with key voice yields
                // baseUrl/voice/index.m3u8; first() throws if the line has no URI="..." pair.
                val match = """URI="(.*?)"""".toRegex(RegexOption.MULTILINE)
                    .findAll(line)
                    .first()
                directory.add(
                    Segment(
                        listOf("$baseUrl/${match.groupValues[1]}"),
                        filename
                    )
                )
            }
        }

        return directory
    }

    private fun resolveSegments(
        url: String,
        key: String?, filename: String,
    ): List<Segment> {
        val content = fetchText(url)
        val baseUrl: String = getBaseUrl(url)
        val entries = parseM3u8Entries(baseUrl, content, key, filename)
        val files = ArrayList<Segment>()
        for (segment in entries) {
            // Only the first URL decides whether the entry is a nested playlist; the check ignores
            // case.
            val primary = segment.urls.first()
            if (primary.lowercase(Locale.US).endsWith(".m3u8")) {
                // Nested playlists are parsed with a null key, so every URL line in them becomes a
                // segment, to any depth.
                val segmentFiles = resolveSegments(primary, null, filename)
                files.addAll(segmentFiles)
            } else {
                files.add(Segment(segment.urls, segment.filename))
            }
        }
        return files
    }


    /**
     * Updates the download notification with the current progress. When the download is
     * complete, it also updates the stored records.
     */
    private suspend fun updateProgressNotification() {
        if (notificationBuilder == null) {
            return
        }

        // This branch runs only after the last segment, so the record update happens at most once
        // per run.
        if (progress == 100) {
            notificationBuilder?.setContentText(applicationContext.getString(R.string.indicator_download_ended))
            notificationBuilder?.setProgress(100, 100, false)

            updateDownloadRecord()
        } else {
            notificationBuilder?.setProgress(100, progress, false)
        }
        // The notification id comes from uniqueId, so each update replaces the same notification
        // for this track.
        notificationManager?.notify(uniqueId.hashCode(), notificationBuilder?.build())
    }

    // Marks the track as available locally and stores the local file paths in its download task
    private suspend fun updateDownloadRecord() {
        val dbDownloadTask: AudioDownloadDao =
            DatabaseHolder.getInstance().database().audioDownloadDao()
        val dbEpisodeTask: AudioDao =
            DatabaseHolder.getInstance().database().audioDao()


        // If no track has this id, the track update is skipped and the download task is still
        // updated.
        val episode: MeditationTrack? = dbEpisodeTask.findById(uniqueId)
        if (episode != null) {
            // update episode to be downloaded
            episode.availability = Availability.AVAILABLE_LOCALLY.value
            dbEpisodeTask.update(episode)
        }

        val task: AudioDownloadTask? = dbDownloadTask.getTask(uniqueId)
        if (task != null) {
            // update download task
            val jsonData = JSONObject(task.data)
            // Any existing sections value is replaced by an empty array.
            jsonData.putOpt("sections", JSONArray())
            task.data = jsonData.toString()
            // The voice and music paths are derived from uniqueId through the view model's naming
            // rule, not from the filename input.
            val musicFileName: String =
                AudioWorkoutViewModel.fileNames.fileName(uniqueId, false)
            val voiceFileName: String =
                AudioWorkoutViewModel.fileNames.fileName(uniqueId, true)
            val voiceFile = File(saveDir, voiceFileName)
            val musicFile = File(saveDir, musicFileName)
            task.filePaths = JSONObject()
                .put("voicePath", voiceFile.path)
                .put("musicPath", musicFile.path)
                .toString()
            task.status = DownloadStatus.DOWNLOADED

            // coroutineScope runs the StartDownload value as its block and suspends until that
            // block and any coroutines it starts have finished.
            coroutineScope(StartDownload(dbDownloadTask, task))
        }
    }
}
