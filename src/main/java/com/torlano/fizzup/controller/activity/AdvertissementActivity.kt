/*
 * Shows a full-screen advertisement video in portrait that the back button cannot dismiss.
 * onCreate builds the ExoPlayer first, then composes the screen inside the app theme. On its first
 * composition, showAd binds that player to a PlayerView and calls loadAdVideo, which picks a
 * stream and starts playback. The fields are internal so the package's helper classes can read and
 * drive the same player. The companion decides whether ads apply and starts this activity.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.activity.result.ActivityResultLauncher
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import config.FeatureFlags
import com.torlano.fizzup.billing.ProductSelectionProvider
import theme.AppTheme

class AdvertissementActivity : ComponentActivity() {

    /**
     * Null until onCreate runs, so every use goes through safe calls and does nothing before then.
     */
    internal var player: ExoPlayer? = null

    internal var thumbnail: Bitmap? = null

    /**
     * PlayerPositionPoller keeps polling while the player position is below this value.
     */
    internal val durationLimit = 21300f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built before setContent so the composed screen already finds a non-null player.
        player = ExoPlayer.Builder(this).build()
        // Lock the screen to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // The callback consumes the back event, so the activity closes only through an explicit
        // finish, such as FinishActivityAction or a player error.
        onBackPressedDispatcher.addCallback(this) {
            // Back presses are ignored
        }
        enableEdgeToEdge()
        setContent {
            AppTheme(content = { AdvertissementScreen(this@AdvertissementActivity)() })
        }
    }

    @Composable
    fun showAd(exoPlayer: ExoPlayer) {
        // Keyed on Unit, the effect runs once when it enters composition, not on each
        // recomposition, so the media item is not reset repeatedly.
        LaunchedEffect(Unit) {
            loadAdVideo()
        }
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = exoPlayer
                    useController = false
                    // Zoom fills the whole screen and crops whichever side overflows the video's
                    // aspect ratio.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    clipChildren = true
                    keepScreenOn = true
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }


    internal fun loadAdVideo() {
        // This resource flag alone chooses between the two stream addresses.
        val isTablet = FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)
        val videoUrl = if(isTablet) "https://storage.example/v1/AUTH_PLACEHOLDER/videos/ads/2025/01/1080x1920_advert_01/master.m3u8"
        else "https://storage.example/v1/AUTH_PLACEHOLDER/videos/ads/2025/01/1080x2400_advert_01/master.m3u8"
        // The media item must be set before prepare, and play then starts playback once prepared.
        player?.setMediaItem(MediaItem.fromUri(videoUrl))
        player?.prepare()
        player?.play()
    }


    companion object {
        /**
         * Check if the ad should be enabled
         */
        fun isAdEnabled(): Boolean {
                // Returns true only when advertising is enabled and a selection exists that is not
                // ad-free; a null selection counts as no ad.
                if (FeatureFlags.isAdvertisingEnabled()) {
                    val selection = ProductSelectionProvider.currentSelection()
                    if(selection != null && !selection.isAdFree()){
                        return true
                    }
                    return false
                }
                return false
        }

        /**
         * Launch the ad activity
         * @param activity the activity that launches the ad
         * @param launcher the launcher to launch the ad activity if necessary (optional)
         */
        fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>?) {
            // When ads are disabled, nothing is started.
            if (isAdEnabled()) {
                // A launcher lets the caller receive a result callback when the ad activity
                // finishes.
                if (launcher != null) {
                    launcher.launch(Intent(activity, AdvertissementActivity::class.java))
                } else {
                    activity.startActivity(Intent(activity, AdvertissementActivity::class.java))
                }
            }
        }
    }
}
