/*
 * Plays one video fullscreen, using the URI from the "video_uri" extra to pick a shared
 * ExoPlayerViewManager instance. That instance is prepared on the player view, moved to the
 * foreground on resume and to the background on pause. After creation the system bars are hidden
 * in two delayed steps on a main-thread handler. The player's fullscreen button becomes an exit
 * button that closes the screen.
 */
package com.torlano.fizzup.controller.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.torlano.fizzup.ExoPlayerViewManager
import com.torlano.fizzup.R
import com.torlano.utils.SystemUtils
import com.google.android.exoplayer2.ui.PlayerView

class FullscreenVideoActivity : AppCompatActivity() {
    private val mHideHandler = Handler(Looper.getMainLooper())
    private var mContentView: View? = null
    private var mVideoUri: String? = null

    @SuppressLint("InlinedApi") 
    private val mHidePart2Runnable = Runnable {
        SystemUtils.setFullscreen(window)
    }

    
    private val mHideRunnable = Runnable { hide() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_video)
        mContentView = findViewById(R.id.enclosing_layout)
        val playerView: PlayerView = findViewById(R.id.player_view)
        mVideoUri = intent.getStringExtra("video_uri")
        // The same uri key is looked up again in onResume and onPause, so all three calls reach
        // the same manager instance.
        ExoPlayerViewManager.getInstance(mVideoUri ?: "").prepareExoPlayer(this, playerView)
        val fullscreenClose = playerView.findViewById<View>(R.id.exo_controller).findViewById<ImageView>(R.id.exo_fullscreen)
        fullscreenClose.setImageResource(R.drawable.exo_controls_fullscreen_exit)
        fullscreenClose.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        ExoPlayerViewManager.getInstance(mVideoUri ?: "").goToForeground()
    }

    override fun onPause() {
        super.onPause()
        ExoPlayerViewManager.getInstance(mVideoUri ?: "").goToBackground()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide()
    }

    /**
     * Second stage of hiding: the 100 ms wait from delayedHide plus this 300 ms delay hides the
     * bars roughly 400 ms after onPostCreate.
     */
    private fun hide() {


        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Schedules a call to hide() in 100 milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun delayedHide() {
        // Removing the pending runnable first means repeated calls restart the 100 ms wait instead
        // of queuing several hides.
        mHideHandler.removeCallbacks(mHideRunnable)
        mHideHandler.postDelayed(mHideRunnable, 100)
    }

    companion object {
        private const val UI_ANIMATION_DELAY = 300
    }
}
