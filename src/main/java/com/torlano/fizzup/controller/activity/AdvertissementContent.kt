/*
 * Draws the ad screen's content. Behind a padded overlay sits the playing video, or a cropped
 * still image once a thumbnail exists. The overlay's top row holds a close control and a sound
 * toggle, and a call to action sits at the bottom. The countdown state is compared with the
 * activity's durationLimit, and that comparison decides between the progress ring and the close
 * and call-to-action controls, so each change to countdown can swap them in on recomposition.
 * showAds picks the volume icon. hostActivity is the Activity that the close, skip and checkout
 * actions act on.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.torlano.fizzup.model.analytics.AnalyticsTracker

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity

/**
 * Implements the composable function type so the screen can call an instance directly as the
 * Scaffold's content lambda, passing the scaffold's inner padding.
 */
internal class AdvertissementContent(
    private val activity: AdvertissementActivity,
    private val countdown: MutableLongState,
    private val hostActivity: Activity?,
    private val showAds: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Background: the video player, or the thumbnail once it is available
        if (activity.thumbnail == null) {
            val player = activity.player
            // While both thumbnail and player are null, no background is drawn. While thumbnail
            // stays null, showAd runs again on every recomposition of this content.
            if (player != null) {
                activity.showAd(player)
            }
        } else {
            Box(Modifier.fillMaxSize()) {
                // thumbnail is read again here instead of being captured by the null check, so
                // this relies on it staying non-null between the two reads.
                val bitmap = activity.thumbnail!!
                Image(bitmap.asImageBitmap(), "", contentScale = ContentScale.Crop)
            }
        }

        val modifierCompanion = Modifier
        // Scaffold padding is applied first and system bar insets second, which keeps the controls
        // clear of the status and navigation bars over the full-screen background.
        val rootModifier = modifierCompanion.padding(innerPadding).systemBarsPadding()
        Box(rootModifier) {
            // Column holding the top controls and the call to action
            val spacing = 16f
            val columnModifier = modifierCompanion.padding(start = spacing.dp, end = spacing.dp)
            Column(columnModifier, Arrangement.Top, Alignment.CenterHorizontally) {

                // Top row: close/progress button on the left, sound toggle on the right
                val rowModifier = modifierCompanion.padding(top = spacing.dp)
                Row(rowModifier, Arrangement.Start, Alignment.CenterVertically) {
                    val buttonSize = 28f
                    val color = Color.Companion
                    val cornerRadius = 14f
                    // A 28dp box with a 14dp corner radius (half its size) forms a circle, and the
                    // half-transparent black keeps the white icon readable over the video.
                    val closeBoxModifier = modifierCompanion.size(buttonSize.dp)
                        .background(color.Black.copy(alpha = 0.5f), RoundedCornerShape(cornerRadius.dp))
                    Box(closeBoxModifier, contentAlignment = Alignment.Center) {
                        // Progress until the ad may be closed, then the close button
                        if (AdvertissementScreen.readPosition(countdown) < activity.durationLimit) {
                            // Position divided by the limit gives the filled fraction, e.g.
                            // 2500 / 5000 = 0.5.
                            CircularProgressIndicator(
                                (AdvertissementScreen.readPosition(countdown) / activity.durationLimit),
                                modifierCompanion.size(24.dp),
                                color.White,
                                4.dp,
                                color.Transparent,
                                StrokeCap.Round
                            )
                        } else {
                            // The close icon is reached once the position is at or above
                            // durationLimit, so an equal value already counts as done, matching
                            // the call-to-action check below.
                            val closeModifier = modifierCompanion.size(24.dp)
                                .composed { ClickableFinishModifier(hostActivity)(this) }
                            Icon(painterResource(R.drawable.ic_close_ads), "", closeModifier, color.White)
                        }
                    }

                    // A weighted spacer in a Row takes all leftover width, which pushes the sound
                    // box to the right edge.
                    Spacer(modifierCompanion.weight(1.0f))

                    val soundBoxModifier = modifierCompanion.size(buttonSize.dp)
                        .background(color.Black.copy(alpha = 0.5f), RoundedCornerShape(cornerRadius.dp))
                    Box(soundBoxModifier, contentAlignment = Alignment.Center) {
                        val soundModifier = modifierCompanion.size(24.dp)
                            .composed { PlaybackToggleModifier(activity, showAds)(this) }
                        // The volume icon is drawn when showAds is true and the muted icon
                        // otherwise. The toggle modifier receives the same state object, so any
                        // change it makes to showAds recomposes this icon.
                        Icon(
                            painterResource(
                                if (showAds.value) {
                                    R.drawable.ic_volume
                                } else {
                                    R.drawable.ic_volume_off
                                }
                            ),
                            "",
                            soundModifier,
                            color.White
                        )
                    }
                }

                // A weighted spacer in the Column pushes the call-to-action block to the bottom.
                // When that block is absent, the spacer still fills the space and keeps the top
                // row at the top.
                Spacer(modifierCompanion.weight(1.0f))

                // Call to action, shown once the ad has been watched long enough
                // Mirrors the progress condition, so the call to action and the close icon appear
                // together.
                if (AdvertissementScreen.readPosition(countdown) >= activity.durationLimit) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        val ctaModifier = modifierCompanion.padding(bottom = spacing.dp)
                        val ctaText = stringResource(R.string.advert_continue_cta)
                        // Both click lambdas capture this one reference, so checkout and skip act
                        // on the same Activity.
                        val finishActivity1 = hostActivity
                        // The primary button opens the Pro checkout and closes the ad. The text
                        // button below only closes it.
                        Button(
                            { openCheckoutAndFinish(finishActivity1) },
                            ctaModifier,
                            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.fizzupGreen))
                        ) {
                            Text(ctaText, color = Color.White)
                        }
                        TextButton(
                            { finishActivity(finishActivity1) },
                            modifierCompanion.padding(bottom = spacing.dp)
                        ) {
                            Text(stringResource(R.string.advert_skip_cta), color = Color.White)
                        }
                    }
                }
            }
        }
    }

    /**
     * finish() only asks the Activity to close, so the same object is still passed on to
     * CheckoutFizzupProActivity.start along with the advert source. With a null host, neither step
     * runs.
     */
    private fun openCheckoutAndFinish(activity: Activity?) {
        activity?.finish()
        if (activity != null) {
            CheckoutFizzupProActivity.start(activity, AnalyticsTracker.Source.FIZZUP_ADVERT)
        }
    }

    /**
     * If LocalContext was not an Activity, activity is null and this does nothing.
     */
    private fun finishActivity(activity: Activity?) {
        activity?.finish()
    }
}
