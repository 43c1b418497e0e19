/*
 * Plays a video URL full screen and keeps the screen on. When a coach id is passed, a
 * CoachViewModel remembers where playback stopped. The player exists only between onStart and
 * onStop: each onStart builds and attaches a new VideoPlayer and seeks to the view model's saved
 * position. Each onStop stores the position and duration in the view model and then releases the
 * player.
 */
package com.torlano.fizzup.coaches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.databinding.FullScreenVideoNewsBinding

class FullScreenVideoNewsActivity : BaseActivity() {

    private lateinit var binding: FullScreenVideoNewsBinding

    private var player: VideoPlayer? = null

    private var savedPosition: Long = 0L
    private lateinit var url: String
    private var coachViewModel: CoachViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FullScreenVideoNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // A missing URL falls back to an empty string, so the lateinit is always set before
        // onStart uses it.
        url = intent?.getStringExtra(ExtraUrl) ?: ""

        // Without a coach id coachViewModel stays null, so playback starts at 0 and no position or
        // duration is kept.
        if (intent.hasExtra(ExtraCoachId)) {
            val factory = CoachViewModel.Factory(CoachApi(), CoachDao)

            coachViewModel = ViewModelProvider(this, factory).get(CoachViewModel::class.java)
            coachViewModel?.loadCoach(intent.getIntExtra(ExtraCoachId, 0))
        }

        // Hide the player's fullscreen button
        findViewById<ImageView>(R.id.exo_fullscreen)?.visibility = View.GONE

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()

        player = VideoPlayer.create(file = url)
        player?.reset()
        // The format is picked by substring: a URL such as clip.mp4 plays as MP4, and any URL
        // without mp4 anywhere in it plays as M3U8.
        player?.attach(activity = this, playerView = binding.playerView, mode = if (url.contains("mp4")) VideoPlayer.VideoFormat.MP4 else VideoPlayer.VideoFormat.M3U8)
        player?.seekTo(coachViewModel?.savedPosition ?: 0L)
    }

    override fun onStop() {
        super.onStop()

        // Read before reset because the player is dropped just after; with no player, the position
        // falls back to 0 and the stored duration to 1.
        savedPosition = player?.exoPlayer?.currentPosition ?: 0L

        coachViewModel?.savePosition(savedPosition)
        coachViewModel?.saveDuration(player?.exoPlayer?.duration ?: 1L)

        player?.reset()
        player = null
    }

    companion object Launcher {

        private const val ExtraCoachId = "CoachPresentationActivity.ExtraCoachId"
        private const val ExtraUrl = "CoachPresentationActivity.ExtraUrl"

        fun createIntent(context: Context, url: String, coachId: Int? = null): Intent {
            val intent = Intent(context, FullScreenVideoNewsActivity::class.java)
                .putExtra(ExtraUrl, url)

            // The coach id extra is added only when one is given, which is what onCreate tests
            // with hasExtra.
            if (coachId != null) {
                intent.putExtra(ExtraCoachId, coachId)
            }

            return intent
        }
    }
}
