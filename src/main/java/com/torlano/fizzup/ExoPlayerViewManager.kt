/*
 * Keeps one ExoPlayer manager per video URI string in a static registry, so a player built for an
 * HLS stream can be moved between player views. prepareExoPlayer builds and prepares the player on
 * first use, then attaches it to the given view. play, goToBackground and goToForeground drive
 * playback through playWhenReady, with isPlayerPlaying remembering whether playback should resume.
 * releaseVideoPlayer frees the player and nulls it, so a later prepareExoPlayer builds a fresh one
 * while the registry keeps the manager itself.
 */
package com.torlano.fizzup

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

/** Singleton model to access the exoplayer, one instance per video URI */
class ExoPlayerViewManager private constructor(videoUri: String) {


    private var player: SimpleExoPlayer? = null
    private val videoUri = Uri.parse(videoUri)
    /**
     * The wanted play state that goToForeground applies; goToBackground overwrites it with the
     * player's actual playWhenReady before pausing.
     */
    private var isPlayerPlaying = false

    companion object {
        private const val TAG = "ExoPlayerViewManager"
        const val EXTRA_VIDEO_URI = "video_uri"

        private val instances: MutableMap<String, ExoPlayerViewManager> = HashMap()

        /**
         * Managers are keyed on the raw string, so two spellings of the same URI get separate
         * managers.
         */
        fun getInstance(videoUri: String): ExoPlayerViewManager {
            var instance = instances[videoUri]

            if (instance == null) {
                instance = ExoPlayerViewManager(videoUri)
                instances[videoUri] = instance
            }

            return instance
        }

    }

    fun prepareExoPlayer(context: Context?, exoPlayerView: PlayerView?) {
        if (context == null || exoPlayerView == null) return

        if (player == null) {
            player =
                SimpleExoPlayer.Builder(context)
                    .build()
            val dataSourceFactory = DefaultHttpDataSourceFactory(Util.getUserAgent(context, "fizzup"))
            val videoSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri)
            player?.prepare(videoSource)
        }

        player?.let {
            // Any previous surface is detached before the new view's surface is bound.
            it.clearVideoSurface()
            it.setVideoSurfaceView(exoPlayerView.videoSurfaceView as SurfaceView)
            it.seekTo(it.currentPosition + 1)
            exoPlayerView.player = it
        }
    }

    fun reset() {
        player?.seekTo(0 )
    }

    fun play(position: Long? = null) {
        if (position != null) player?.seekTo(position)
        isPlayerPlaying = true
        goToForeground()
    }

    fun releaseVideoPlayer() {
        player?.release()
        player = null
    }

    fun goToBackground() {
        player?.let {
            isPlayerPlaying = it.playWhenReady
            it.playWhenReady = false
        }
    }

    fun goToForeground() {
        player?.let {
            it.playWhenReady = isPlayerPlaying
        }
    }
}
