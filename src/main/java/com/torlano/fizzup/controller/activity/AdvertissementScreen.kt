/*
 * Builds the ad screen's root composable. It holds the countdown and sound states, launches the
 * position poller, and registers a lifecycle observer and a player listener. Those two
 * registrations are undone through the two disposable classes when their effects end. On pause,
 * playback stops. On resume, an ended video is reloaded and anything else continues playing.
 * readPosition and writePosition are the accessors for the countdown state.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

internal class AdvertissementScreen(
    private val activity: AdvertissementActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // remember keeps both values across recompositions. Starting countdown at 0 means the
        // progress ring shows first and the close controls stay hidden.
        val countdown = remember { mutableLongStateOf(0L) }
        val showAds = remember { mutableStateOf(true) }
        // as? gives null when the context is not an Activity, which turns the close, skip and
        // checkout actions into no-ops.
        val hostActivity = LocalContext.current as? Activity

        // The effect is keyed on the player, so its coroutine is cancelled and relaunched when the
        // player instance changes. The new PlayerPositionPoller built on each recomposition is
        // ignored while the key stays the same.
        LaunchedEffect(activity.player, PlayerPositionPoller(activity, countdown))
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on lifecycleOwner, so a different owner gets a fresh observer and the old one is
        // removed.
        DisposableEffect(lifecycleOwner) { observeLifecycle(lifecycleOwner, activity, this) }
        // The Unit key registers the listener once for the screen's lifetime, on whatever player
        // exists at first composition. If the player is null then, nothing is added.
        DisposableEffect(Unit) { listenToPlayer(activity, this) }
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            content = { AdvertissementContent(activity, countdown, hostActivity, showAds)(it) }
        )
    }

    companion object {

        internal fun readPosition(countdown: MutableLongState): Long {
            return countdown.longValue
        }

        internal fun writePosition(countdown: MutableLongState, value: Long) {
            countdown.longValue = value
        }

        private fun observeLifecycle(
            lifecycleOwner: LifecycleOwner,
            activity: AdvertissementActivity,
            effectScope: DisposableEffectScope
        ): DisposableEffectResult {
            val observer = LifecycleEventObserver { source, event -> onLifecycleEvent(activity, source, event) }
            lifecycleOwner.lifecycle.addObserver(observer)
            // The returned result removes this exact observer instance when the effect is
            // disposed.
            return AdvertissementLifecycleDisposable(lifecycleOwner, observer)
        }

        private fun onLifecycleEvent(activity: AdvertissementActivity, source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    activity.player?.playWhenReady = false
                    activity.player?.pause()
                }

                Lifecycle.Event.ON_RESUME -> {
                    val player = activity.player
                    // 4 is the player's "ended" state
                    if (player != null && player.playbackState == 4) {
                        activity.loadAdVideo()
                    } else {
                        // Covers any state other than ended. With no player, this line does
                        // nothing.
                        activity.player?.playWhenReady = true
                    }
                }

                else -> Unit
            }
        }

        private fun listenToPlayer(activity: AdvertissementActivity, effectScope: DisposableEffectScope): DisposableEffectResult {
            val listener = PlayerEventListener(activity)
            activity.player?.addListener(listener)
            // The disposable is given the activity, not the player, and looks up the player again
            // when it is disposed.
            return AdvertissementPlayerDisposable(activity, listener)
        }
    }
}
