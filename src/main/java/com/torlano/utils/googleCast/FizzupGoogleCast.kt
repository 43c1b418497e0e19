/*
 * Keeps one shared controller for a Google Cast session. It plays an MP4 on the receiver and sends
 * a JSON state to it on a custom channel. init stores the CastContext. initSession binds a
 * session, attaching the channel callbacks and a standby listener. loadRemoteMedia loads a video
 * through the session's RemoteMediaClient and logs its status and progress. The three send methods
 * each change one section of a single GoogleCastState and then send the whole state. onResume and
 * onPause add and remove the caller-set listeners, so they should be called as a pair.
 */
package com.torlano.utils.googleCast

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.images.WebImage
import java.io.IOException

class FizzupGoogleCast {
    /**
     * HOLDER is only touched from getInstance, so the single instance is created on the first
     * getInstance call.
     */
    private object HOLDER {
        val instance = FizzupGoogleCast()
    }

    companion object {
        /**
         * One channel object serves every session; initSession registers it and sendState uses its
         * namespace.
         */
        var mGoogleCastChannel = GoogleCastChannel()

        @JvmStatic
        fun getInstance(): FizzupGoogleCast =
            HOLDER.instance
    }

    /**
     * Set by init; until then onResume, onPause and intentToJoin do nothing.
     */
    var mCastContext: CastContext? = null
    /**
     * Every media and message call goes through this session and does nothing while it is null.
     */
    var mCastSession: CastSession? = null
    var mSessionManagerListener: SessionManagerListener<CastSession>? = null
    var mCastStateListener: CastStateListener? = null
    var mSessionManager: SessionManager? = null
    var progress: Long = 0
    /**
     * castListener, mediaCallback and progressListener are kept only so they can be removed before
     * being replaced.
     */
    private var castListener: Cast.Listener? = null
    private var mediaCallback: RemoteMediaClient.Callback? = null
    private var progressListener: RemoteMediaClient.ProgressListener? = null

    /**
     * Changed in place and never reset, so its values carry over from one session to the next.
     */
    private var googleCastState = GoogleCastState()

    /**
     * Stores the cast context and its session manager.
     */
    fun init(context: Context) {
        val castContext = CastContext.getSharedInstance(context)
        mCastContext = castContext
        mSessionManager = castContext.sessionManager
    }

    fun initSession(session: CastSession?) {
        // Removes the listener from the old session, before mCastSession is reassigned.
        castListener?.let { mCastSession?.removeCastListener(it) }
        this.mCastSession = session

        // If registering the channel throws, the failure is only logged and the cast listener is
        // still added.
        try {
            session?.setMessageReceivedCallbacks(
                    mGoogleCastChannel.castChannel,
                    mGoogleCastChannel
            )
        } catch (e: IOException) {
            Log.e("workoutTestAppCast", "Exception while creating channel", e)
        }

        // The previous listener is removed before a new one is added, so listeners do not stack.
        mCastSession?.addCastListener(object : Cast.Listener() {
            override fun onStandbyStateChanged(standbyState: Int) {
                super.onStandbyStateChanged(standbyState)
                Log.e("workoutTestAppCast", "onStandbyStateChanged " + standbyState)
            }
        }.also { castListener = it })
    }

    fun loadRemoteMedia(
            title: String?,
            programName: String?,
            posterUrl: String?,
            url: Uri?,
            position: Long?,
            autoPlay: Boolean = false) {
        // Without a session nothing is loaded and no callbacks change.
        if (mCastSession == null || url == null) {
            return
        }
        // If the session has no remote media client, nothing happens.
        mCastSession?.remoteMediaClient ?. let { remoteMediaClient ->
            remoteMediaClient.pause()
            // autoPlay defaults to false, so media loads paused unless asked; a null position
            // starts at 0.
            val mediaLoadOptions = MediaLoadOptions.Builder()
                    .setAutoplay(autoPlay)
                    .setPlayPosition(position ?: 0).build()
            // A null title or programName is stored as an empty string.
            val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            movieMetadata.putString(MediaMetadata.KEY_TITLE, title ?: "")
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, programName ?: "")
            // A null posterUrl adds no image.
            posterUrl?.let { movieMetadata.addImage(WebImage(Uri.parse(it))) }

            // A null url loads nothing; the method returns above.
            remoteMediaClient.load(buildMediaMovieInfo(movieMetadata, url.toString()), mediaLoadOptions)

            // Each load removes the previous callback and progress listener before registering
            // new ones.
            mediaCallback?.let { remoteMediaClient.unregisterCallback(it) }
            progressListener?.let { remoteMediaClient.removeProgressListener(it) }
            // These callbacks and the progress listener only log.
            remoteMediaClient.registerCallback(object : RemoteMediaClient.Callback() {
                override fun onStatusUpdated() {
                    super.onStatusUpdated()
                    Log.e("workoutTestAppCast", "onStatusUpdated " + remoteMediaClient.playerState.toString())
                }
                override fun onMediaError(mediaError: MediaError) {
                    super.onMediaError(mediaError)
                    Log.e("workoutTestAppCast", "onMediaError")
                }

                override fun onPreloadStatusUpdated() {
                    super.onPreloadStatusUpdated()
                    Log.e("workoutTestAppCast", "onPreloadStatusUpdated")
                }
            }.also { mediaCallback = it })

            // The second argument is the update interval in milliseconds, so progress is logged
            // about every 100 ms.
            remoteMediaClient.addProgressListener(object : RemoteMediaClient.ProgressListener {
                override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
                    Log.e("workoutTestAppCast", "addProgressListener " + progressMs + " " +  durationMs)
                }
            }.also { progressListener = it }, 100)
        }
    }

    fun playMedia() {
        mCastSession?.remoteMediaClient ?. play()
    }

    fun pauseMedia() {
        mCastSession?.remoteMediaClient ?. pause()
    }

    fun seek(seekValue: Long) {
         // The position is in milliseconds from the start of the media.
         mCastSession?.remoteMediaClient ?. seek(MediaSeekOptions.Builder().setPosition(seekValue).build())
    }

    private fun buildMediaMovieInfo(movieMetadata: MediaMetadata, url: String): MediaInfo {
        // Every url is sent as a buffered MP4 stream, whatever it actually points to.
        return MediaInfo.Builder(url)
                .setContentType("video/mp4")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(movieMetadata)
                .build()
    }

    /**
     * Sends all three sections on each call. If there is no session, the state is still changed
     * and goes out with the next send that has a session.
     */
    private fun sendState() {
        try {
            // Gson errors are thrown inside the try and are only logged.
            val payload = googleCastState.payload()
            mCastSession?.let {
                it.sendMessage(mGoogleCastChannel.castChannel, payload)
                        ?.setResultCallback(object : ResultCallback<Status> {
                            override fun onResult(result: Status) {
                                // The result only decides what gets logged, and a failed send is
                                // not retried.
                                when {
                                    !result.isSuccess -> {
                                        Log.e("workoutTestAppCast", "Sending message failed")
                                    }
                                    else -> {
                                        Log.e("workoutTestAppCast", "Sending message success " + payload)
                                    }
                                }
                            }
                        })
            }

        } catch (e: Exception) {
            Log.e("workoutTestAppCast", "Exception while sending message", e)
        }
    }

    /**
     * progression is stored as given with no range check.
     */
    fun sendProgressionData(duration_string: String?, progression: Float) {
        googleCastState.progression.duration_string = duration_string
        googleCastState.progression.value = progression
        sendState()
    }

    /**
     * Omitted title and caption become null, so sendOverlayData(false) also clears any earlier
     * title and caption.
     */
    fun sendOverlayData(visible: Boolean, title: String? = null, caption: String? = null) {
        googleCastState.overlay.visible = visible
        googleCastState.overlay.title = title
        googleCastState.overlay.caption = caption
        sendState()
    }

    /**
     * Works like sendOverlayData, but on the prompt section.
     */
    fun sendPromptData(visible: Boolean, title: String? = null, caption: String? = null) {
        googleCastState.prompt.visible = visible
        googleCastState.prompt.title = title
        googleCastState.prompt.caption = caption
        sendState()
    }

    private fun intentToJoin(intent: Intent) {
        val intentUri = Uri.parse("https://castvideos.com/cast/join")
        Log.e("workoutTestAppCast", "URI passed: $intentUri")
        // A session is started only when the intent's data matches this URI exactly; any other
        // intent is ignored.
        if (intent.data != null && intent.data == intentUri) {
            mCastContext?.sessionManager?.startSession(intent)
            Log.e("workoutTestAppCast", "Uri Joined: $intentUri")
        }
    }

    fun onResume(context: Context, intent: Intent) {
        // Each listener is added only if the caller has set it and init has run.
        mCastStateListener?.let { mCastContext?.addCastStateListener(it) }
        mSessionManagerListener?.let { mCastContext?.sessionManager?.addSessionManagerListener(it, CastSession::class.java) }
        intentToJoin(intent)
        // A session picked up here skips initSession, so it gets no channel callbacks or cast
        // listener.
        if (mCastSession == null) {
            val sharedInstance = CastContext.getSharedInstance(context)
            val sessionManager = sharedInstance.sessionManager

            mCastSession = sessionManager.currentCastSession
        }
    }

    fun onPause() {
        // Removes what onResume added.
        mCastStateListener?.let { mCastContext?.removeCastStateListener(it) }
        mSessionManagerListener?.let { mCastContext?.sessionManager?.removeSessionManagerListener(it, CastSession::class.java) }
    }
}
