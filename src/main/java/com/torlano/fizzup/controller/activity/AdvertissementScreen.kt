package com.torlano.fizzup.controller.activity

import android.app.Activity

import androidx.compose.foundation.layout.t_2
import androidx.compose.ui.e_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.q_2
import androidx.lifecycle.u_2
import androidx.lifecycle.x_2

import b1.c_2

import m0.x1_2

import s5.a_2

import t0.m0_2
import t0.n0_2
import t0.n3_2
import t0.n_2
import t0.t1_2
import t0.v1_2
import t0.v3_2

/**
 * Screen body for the advert activity; the countdown and sound state are remembered here and
 * passed down to AdvertissementContent.
 */
internal class AdvertissementScreen(
    private val activity: AdvertissementActivity
) : (n_2, Int) -> Unit {

    override fun invoke(
        composer: n_2,
        changed: Int
    ) {
        // Nothing this composable reads has changed, so the whole group is skipped.
        if ((changed and 0xB) == 2 && composer.k()) {
            composer.L()
        } else {
            composer.V(1687381421)
            var rememberedCountdown = composer.C()
            val composerCompanion = n_2.a
            // Created once on first composition and reused on every recomposition, so the
            // countdown starts at 0.
            if (rememberedCountdown === composerCompanion.a()) {
                rememberedCountdown = n3_2.a(0L)
                composer.s(rememberedCountdown)
            }
            val countdown = rememberedCountdown as t1_2
            composer.P()
            composer.V(1687385704)
            var rememberedShowAds = composer.C()
            if (rememberedShowAds === composerCompanion.a()) {
                // Starts true, so the sound toggle first shows the volume-on icon.
                rememberedShowAds = v3_2.i(true, null, 2, null)
                composer.s(rememberedShowAds)
            }
            val showAds = rememberedShowAds as v1_2
            composer.P()
            // Null when the composition's context is not an Activity; the close buttons then do
            // nothing.
            val hostActivity = composer.W(AndroidCompositionLocals_androidKt.g()) as? Activity

            // Keyed on the player, so the poller restarts when the player changes and writes
            // positions into countdown.
            t0.q0_2.f(activity.getPlayer()?.F0(), PlayerPositionPoller(activity, countdown), composer, 64)
            val lifecycleOwner = composer.W(a_2.a()) as x_2
            // The observer is re-registered when the lifecycle owner changes and removed when this
            // leaves composition.
            t0.q0_2.c(
                lifecycleOwner,
                { effectScope: n0_2 -> observeLifecycle(lifecycleOwner, activity, effectScope) },
                composer,
                8
            )
            // Keyed on Unit, so the player listener is attached once for the life of this
            // composition.
            t0.q0_2.c(
                Unit,
                { effectScope: n0_2 -> listenToPlayer(activity, effectScope) },
                composer,
                6
            )
            x1_2.a(
                t_2.f(e_2.a_5, 0.0f, 1, null), null, null, null, null, null, 0, false, null, false, null, 0.0f, 0L,
                0L, 0L, 0L, 0L,
                c_2.e(-1161666558, true, AdvertissementContent(activity, countdown, hostActivity, showAds), composer, 54),
                composer,
                6, 12582912, 131070
            )
        }
    }

    companion object {

        internal fun readPosition(countdown: t1_2): Long {
            return countdown.b()
        }

        internal fun writePosition(countdown: t1_2, value: Long) {
            countdown.y(value)
        }

        /**
         * Registers the observer and returns a handle whose disposal unregisters it.
         */
        private fun observeLifecycle(
            lifecycleOwner: x_2,
            activity: AdvertissementActivity,
            effectScope: n0_2
        ): m0_2 {
            val observer = u_2 { source, event -> onLifecycleEvent(activity, source, event) }
            lifecycleOwner.getLifecycle().a(observer)
            return AdvertissementLifecycleDisposable(lifecycleOwner, observer)
        }

        private fun onLifecycleEvent(activity: AdvertissementActivity, source: x_2, event: q_2.a_2) {
            when (event) {
                // The play flag is cleared before pausing, so playback does not restart by itself
                // while the screen is in the background.
                q_2.a_2.ON_PAUSE -> {
                    activity.getPlayer()?.w(false)
                    activity.getPlayer()?.pause()
                }

                q_2.a_2.ON_RESUME -> {
                    val player = activity.getPlayer()
                    // 4 is the player's "ended" state
                    if (player != null && player.getPlaybackState() == 4) {
                        // A finished video is reloaded instead of resumed, since setting the play
                        // flag alone would not replay it.
                        activity.refreshPlayback()
                    } else {
                        activity.getPlayer()?.w(true)
                    }
                }

                else -> Unit
            }
        }

        /**
         * The listener is removed from whatever player exists at disposal time, which may differ
         * from the one it was added to.
         */
        private fun listenToPlayer(activity: AdvertissementActivity, effectScope: n0_2): m0_2 {
            val listener = PlayerEventListener(activity)
            activity.getPlayer()?.F(listener)
            return AdvertissementPlayerDisposable(activity, listener)
        }
    }
}
