/*
 * Polls the ad player's position every 100 ms and writes it into the countdown state until it
 * reaches the activity's durationLimit.
 */
package com.torlano.fizzup.controller.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableLongState

internal class PlayerPositionPoller(
    private val activity: AdvertissementActivity,
    private val countdown: MutableLongState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null player reads as 0, so polling continues. Each write happens after the delay, so
        // the last value written can be at or past the limit.
        while ((activity.player?.currentPosition ?: 0L) < activity.durationLimit) {
            delay(100)
            AdvertissementScreen.writePosition(countdown, activity.player?.currentPosition ?: 0L)
        }
    }
}
