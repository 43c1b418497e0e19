/*
 * Wraps one ExoPlayer instance and a preview ImageView in a vertical layout, keeping the still
 * image visible until the player is both asked to play and ready, then fading the image out. A
 * video is given either as a File or as a raw resource; for a raw resource, the first frame is
 * also decoded as the preview image. setExercise fetches the preview and video files through
 * AssetManager and hands them on when they arrive. The player is built with the view, loops, and
 * starts paused; startVideo and pauseVideo only flip its play flag. release frees the player for
 * good, after which the component cannot play again.
 */
package com.torlano.workoutkit.components

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.torlano.utils.AnimationUtils
import com.torlano.utils.download.AssetManager
import com.torlano.workoutkit.AssetsUtils
import com.torlano.workoutkit.R
import com.torlano.workoutkit.models.Exercise
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource

import java.io.File

class MediaPlayerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = MediaPlayerComponent::class.java.simpleName
    }

    /**
     * One player per view, reused for every source: each setVideo call re-prepares it with new
     * media rather than building another player.
     */
    private val exoplayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()

    private var videoFile: File? = null
    private var videoRawId = -1

    init {
        // Starting paused means preparing a source never autoplays; startVideo must be called
        // explicitly.
        exoplayer.playWhenReady = false
        exoplayer.repeatMode = Player.REPEAT_MODE_ALL

        // Below API 24 the texture-view layout is inflated, otherwise the surface-view layout;
        // both must contain the ids exoPlayerView and image, since every lookup below uses them.
        val layout = if (Build.VERSION.SDK_INT < 24) R.layout.media_player_texture_view else R.layout.media_player_surface_view
        LayoutInflater.from(context).inflate(layout, this, true)

        orientation = VERTICAL

        findViewById<PlayerView>(R.id.exoPlayerView).apply {
            useController = false
            requestFocus()
            player = exoplayer
            // Hidden until a source is set, so only the image shows at first.
            visibility = View.GONE
        }

        exoplayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Only the combination "play requested and ready" fades the image out; paused,
                // buffering, idle or ended all put the image back to VISIBLE on top.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    displayPlayerWithAnimation()
                } else {
                    setImageVisibility(View.VISIBLE)
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                when (error.type) {
                    ExoPlaybackException.TYPE_SOURCE ->
                        Log.e(TAG, "TYPE_SOURCE: " + error.sourceException.message)
                    ExoPlaybackException.TYPE_RENDERER ->
                        Log.e(TAG, "TYPE_RENDERER: " + error.rendererException.message)
                    ExoPlaybackException.TYPE_UNEXPECTED ->
                        Log.e(TAG, "TYPE_UNEXPECTED: " + error.unexpectedException.message)
                    ExoPlaybackException.TYPE_REMOTE ->
                        Log.e(TAG, "TYPE_REMOTE: " + error.message)
                }
            }
        })

        // Load and player errors are also forwarded to the dispatcher by this listener.
        exoplayer.addAnalyticsListener(WorkoutKitAnalyticsListener())
    }

    /**
     * The file is stored until stop clears it; no preview frame is extracted here, unlike
     * setVideoRaw.
     */
    fun setVideoWithFile(f: File?) {
        videoFile = f
        exoplayer.prepare(AssetsUtils.getMediaSourceFromFile(context, f))
        findViewById<PlayerView>(R.id.exoPlayerView)?.visibility = VISIBLE
    }

    fun setVideoRaw(videoRawId: Int) {
        this.videoRawId = videoRawId
        val mediaContentPrefix = RawResourceDataSource.buildRawResourceUri(videoRawId)
        exoplayer.prepare(AssetsUtils.getMediaSourceFromResource(context, mediaContentPrefix))
        findViewById<PlayerView>(R.id.exoPlayerView)?.visibility = VISIBLE
        // Show the first frame of the video as a preview image
        var retriever: MediaMetadataRetriever? = null
        var assetFileDescriptor: AssetFileDescriptor? = null
        try {
            retriever = MediaMetadataRetriever()
            assetFileDescriptor = resources.openRawResourceFd(videoRawId)
            retriever.setDataSource(
                assetFileDescriptor!!.fileDescriptor,
                assetFileDescriptor.startOffset,
                assetFileDescriptor.length
            )
            val frame = retriever.getFrameAtTime(0)
            findViewById<ImageView>(R.id.image).setImageBitmap(frame)
        } catch (exc: RuntimeException) {
            //silently disregard
        } finally {
            retriever?.release()
            assetFileDescriptor?.close()
        }
    }

    fun startVideo() {
        exoplayer.playWhenReady = true
    }

    fun pauseVideo() {
        exoplayer.playWhenReady = false
    }

    /**
     * Reports the requested state, so it is true even while the player is still buffering.
     */
    fun isVideoPlaying(): Boolean {
        return exoplayer.playWhenReady
    }

    /**
     * With the play flag false, the listener shows the image again once the state changes.
     */
    fun stop() {
        exoplayer.playWhenReady = false
        exoplayer.stop()
        videoRawId = -1
        videoFile = null
    }

    fun setImageVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.image).visibility = visibility
    }

    fun setImageWithFile(file: File) {
        setImageVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.image).setImageURI(Uri.fromFile(file))
    }

    fun setImageWithResource(resourceId: Int) {
        setImageVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.image).setImageResource(resourceId)
    }

    fun displayPlayerWithAnimation() {
        // Fades the image over 100 ms, revealing the player view underneath.
        AnimationUtils.fadeOutAnimation(findViewById<ImageView>(R.id.image), 100L)
    }

    val image: ImageView
        get() = findViewById<ImageView>(R.id.image)

    val exoplayerViewSurface: View
        get() = findViewById<PlayerView>(R.id.exoPlayerView)

    /**
     * Without a video the player is stopped and a placeholder image shown; with one, the video is
     * played only once AssetManager's done callback supplies the file.
     */
    fun setExercise(exercise: Exercise) {
        setExerciseImage(exercise)
        if (exercise.video !== null) {
            AssetManager.getVideoFile(context, exercise.video!!.name)
                .done { file ->
                    setVideoWithFile(file)
                }
        } else {
            stop()
        }
    }

    private fun setExerciseImage(exercise: Exercise) {
        if (exercise.video !== null) {
            AssetManager.getPreviewFile(context, exercise.video!!.name)
                .done { file ->
                    setImageWithFile(file)
                }
        } else {
            setImageWithResource(R.drawable.ic_no_picture)
        }
    }

    fun release() {
        // Passing true also clears the current media before the player is released.
        exoplayer.stop(true)
        exoplayer.release()
    }
}
