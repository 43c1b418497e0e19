package com.torlano.fizzup.coaches

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torlano.fizzup.model.applicationState.FizzupApplication

/** Where each coach video was left and how long it is, kept in the app's preferences. */
object CoachDao {
    private val prefs get() = FizzupApplication.getInstance().getSharedPreferences("CoachVideos", Context.MODE_PRIVATE)
    fun position(coachId: Int) = prefs.getLong("position_$coachId", 0L)
    fun save(coachId: Int, position: Long, duration: Long) =
        prefs.edit().putLong("position_$coachId", position).putLong("duration_$coachId", duration).apply()
}

/** The coaches' source of data for the video screen (their saved video progress). */
class CoachApi(private val dao: CoachDao = CoachDao) {
    fun position(coachId: Int) = dao.position(coachId)
    fun save(coachId: Int, position: Long, duration: Long) = dao.save(coachId, position, duration)
}

/** A coach video's progress: read when the coach is loaded, saved when the video stops. */
class CoachViewModel(private val api: CoachApi, private val dao: CoachDao) : ViewModel() {
    private var coachId = 0
    var savedPosition = 0L
        private set

    fun loadCoach(id: Int) {
        coachId = id
        savedPosition = dao.position(id)
    }

    fun savePosition(position: Long) {
        savedPosition = position
    }

    fun saveDuration(duration: Long) = api.save(coachId, savedPosition, duration)

    class Factory(private val api: CoachApi, private val dao: CoachDao) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CoachViewModel(api, dao) as T
    }
}

/** An ExoPlayer (media3) for one video address, shown in a PlayerView. */
class VideoPlayer private constructor(private val file: String) {
    enum class VideoFormat { MP4, M3U8 }

    var exoPlayer: ExoPlayer? = null
        private set

    fun attach(activity: Activity, playerView: PlayerView, mode: VideoFormat) {
        val item = MediaItem.Builder().setUri(Uri.parse(file))
            .setMimeType(if (mode == VideoFormat.M3U8) MimeTypes.APPLICATION_M3U8 else MimeTypes.VIDEO_MP4).build()
        exoPlayer = ExoPlayer.Builder(activity).build().also {
            playerView.player = it
            it.setMediaItem(item)
            it.prepare()
            it.playWhenReady = true
        }
    }

    fun seekTo(position: Long) = exoPlayer?.seekTo(position)

    fun reset() {
        exoPlayer?.release()
        exoPlayer = null
    }

    companion object {
        fun create(file: String) = VideoPlayer(file)
    }
}
