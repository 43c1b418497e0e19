/*
 * Runs a callback for a leftward fling of at least 100 pixels along x.
 */
package com.torlano.workoutkit

import android.view.GestureDetector
import android.view.MotionEvent

import kotlin.math.abs

internal class DetectSwipeGestureListener(val callback: () -> Unit) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent?,
        velocityX: Float, velocityY: Float
    ): Boolean {
        if (e1 != null && e2 != null) {
            // This is start x minus end x: a fling from x 300 to x 180 gives 120, which passes.
            // Any fling with both events is reported as handled, even one too short to fire.
            val deltaX: Float = e1.x - e2.x
            // Only a long enough right-to-left swipe triggers the callback
            if (abs(deltaX) >= MIN_SWIPE_DISTANCE_X && deltaX > 0) {
                callback.invoke();
            }
            return true
        }
        return false
    }

    companion object {
        private const val MIN_SWIPE_DISTANCE_X = 100
    }
}
