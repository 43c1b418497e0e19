/*
 * Plays one looping ExoPlayer video inside whichever RecyclerView item is current, by moving a
 * single shared PlayerView into that item's media container. Setting currentVideo, or having a
 * current item's view attach, calls playVideo. playVideo records the item's views, fetches the
 * video file asynchronously and prepares the player. When the player reports READY the surface is
 * added, and the first rendered frame reveals it if isVideoPlaying is true. Video is shown and
 * hidden through surface alpha and cover-image visibility rather than by removing views. init()
 * must run before playback, because every player call is skipped while videoPlayer is null, and
 * releasePlayer() tears the player down. Scroll state also switches touch input through enable,
 * and a scroll that comes to rest with position 1 first dispatches navigation.
 */
package com.torlano.workoutkit.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.utils.download.AssetManager
import com.torlano.workoutkit.AssetsUtils
import com.torlano.workoutkit.ExerciseViewHolder
import com.torlano.workoutkit.R
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Video
import com.torlano.workoutkit.utils.DispatcherUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.EventLogger
import java.io.File
import org.jdeferred.DoneCallback

class ExoPlayerRecyclerView : RecyclerView {

    private var mediaCoverImage: ImageView? = null
    /**
     * The single surface shared by all items; it is moved into the current item's mediaContainer.
     */
    var videoSurfaceView: PlayerView? = null
    private var videoPlayer: SimpleExoPlayer? = null
    /**
     * Item view that currently hosts the surface; when this view is detached from the recycler,
     * the surface is removed.
     */
    private var viewHolderParent: View? = null
    private var mediaContainer: FrameLayout? = null
    var enable: Boolean = true
    var currentVideo: Video? = null
        get() = field
        set(video) {
            // playVideo runs before the field is updated and uses the first child view as the host
            // item; for a null video, playVideo returns at once.
            if (currentVideo != video) {
                playVideo(video, getChildAt(0))
                field = video
            }
        }

    var isVideoPlaying = false
        set(isVideoPlaying) {
            // Does nothing when the value is unchanged or no video is selected, so the flag cannot
            // turn true without a video.
            if (field == isVideoPlaying || currentVideo == null) {
                return
            }
            // Alpha and the cover change only while the surface is in a window; otherwise the
            // first-frame callback set up in init() calls showVideo later.
            if (videoSurfaceView?.isAttachedToWindow == true) {
                if (isVideoPlaying) {
                    showVideo()
                } else {
                    hideVideo()
                }
            }
            videoPlayer?.setPlayWhenReady(isVideoPlaying)
            field = isVideoPlaying
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated without a parent; it joins an item's container only later, through
        // addVideoView.
        val view: View = LayoutInflater.from(context).inflate(R.layout.player_view, null)
        videoSurfaceView = view as PlayerView
        videoSurfaceView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        videoSurfaceView?.useController = false
        videoSurfaceView?.setKeepContentOnPlayerReset(true)
        (videoSurfaceView as? PlayerView)?.setShutterBackgroundColor(Color.TRANSPARENT)
        // When the surface leaves the window it becomes transparent and the cover shows again, so
        // a re-added surface stays hidden until showVideo runs.
        videoSurfaceView?.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                hideVideo()
            }
        })

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Touch stays blocked from the settling state until the scroll is idle.
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        enable = false
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        mediaCoverImage?.visibility = View.VISIBLE
                        // findViewById also matches this view itself when its own id is
                        // exerciseRecycler; if nothing matches, enable stays false.
                        val recycler = findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)
                        recycler?.enable = true
                        val firstIndex = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // A scroll that comes to rest with position 1 as the first visible item
                        // dispatches navigation to the next task.
                        if (firstIndex == 1) {
                            DispatcherUtils.dispatch(GoAction.Task.NavigateToNext())
                        }
                    }
                }
            }
        })

        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // Only the item that currently hosts the surface triggers its removal.
                if (viewHolderParent == view) {
                    resetVideoView()
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
                val tag = view.tag
                // Views without an ExerciseViewHolder tag are ignored, which matters because
                // playVideo casts the tag without checking.
                if (tag !is ExerciseViewHolder) return
                if (tag.isCurrent) {
                    playVideo(currentVideo, view)
                }
            }
        })
    }

    companion object {
        private const val TAG = "ExoPlayerRecyclerView"
    }

    private val playerListener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    // The surface is inserted only after the player is ready, and only if it is
                    // not already in a window.
                    if (videoSurfaceView?.isAttachedToWindow == false) {
                        addVideoView()
                    }
                }
                else -> {
                }
            }
        }
    }

    fun init() {
        val builder = SimpleExoPlayer.Builder(context)
        videoPlayer = builder.build()
        // Every prepared video loops indefinitely.
        videoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        videoPlayer?.addAnalyticsListener(WorkoutKitAnalyticsListener())
        videoPlayer?.addAnalyticsListener(object : EventLogger(DefaultTrackSelector(context)) {
            override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, surface: Any, renderTimeMs: Long) {
                super.onRenderedFirstFrame(eventTime, surface, renderTimeMs)
                // Reveals the surface only once a frame has been drawn, and only if playback is
                // wanted.
                if (isVideoPlaying) {
                    showVideo()
                }
            }
        })
        videoPlayer?.addListener(playerListener)
        videoSurfaceView?.player = videoPlayer
    }

    fun addVideoView() {
        // A surface that still has another parent is not moved; playVideo detaches it first
        // through resetVideoView.
        if (videoSurfaceView?.parent == null) {
            mediaContainer?.addView(videoSurfaceView)
        }
    }

    private fun resetVideoView() {
        if (videoSurfaceView?.isAttachedToWindow == true) {
            removeVideoView(videoSurfaceView)
        }
    }

    private fun removeVideoView(videoView: PlayerView?) {
        val parent = videoView?.parent as? ViewGroup?
        if (parent == null) {
            return
        } else {
            // indexOfChild returns -1 when the view is not a child, in which case nothing is
            // removed.
            val index = parent.indexOfChild(videoView)
            if (index >= 0) {
                parent.removeViewAt(index)
            }
        }
    }

    fun playVideo(video: Video?, childView: View?) {
        if (video == null || childView == null) {
            return
        }
        // Detaches the surface from the previous item before the fields are pointed at the new
        // one.
        resetVideoView()
        val holder = childView.tag as ExerciseViewHolder
        viewHolderParent = holder.itemView
        mediaContainer = holder.mediaContainer
        mediaCoverImage = holder.mediaCoverImage
        val context = context
        // Only a done callback is registered, so the player is prepared only when the file lookup
        // succeeds, and it is prepared on that callback rather than here.
        AssetManager.getVideoFile(context, video.name).done(
                DoneCallback<File> { file -> setVideoWithFile(file) }
        )
    }

    private fun setVideoWithFile(file: File) {
        val context = context
        videoPlayer?.prepare(AssetsUtils.getMediaSourceFromFile(context, file))
    }

    private fun setVideoRaw(rawResourceId: Int) {
        val uri = RawResourceDataSource.buildRawResourceUri(rawResourceId)
        val context = context
        videoPlayer?.prepare(AssetsUtils.getMediaSourceFromResource(context, uri))
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return if (enable) {
            super.onInterceptTouchEvent(e)
        } else {
            false
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (enable) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }

    fun showVideo() {
        videoSurfaceView?.setAlpha(1F)
        mediaCoverImage?.setVisibility(View.GONE)
    }

    fun hideVideo() {
        videoSurfaceView?.setAlpha(0F)
        mediaCoverImage?.setVisibility(View.VISIBLE)
    }

    fun releasePlayer() {
        videoPlayer?.removeListener(playerListener)
        // stop(true) also resets the player's media and position before release.
        videoPlayer?.stop(true)
        videoPlayer?.release()
        videoPlayer = null
        viewHolderParent = null
        // The order matters. With videoPlayer already null the setter skips setPlayWhenReady, and
        // because currentVideo is still set, the setter runs and resets the flag. Clearing
        // currentVideo afterwards passes null to playVideo, which returns at once.
        isVideoPlaying = false
        currentVideo = null
    }
}
