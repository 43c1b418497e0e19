/*
 * Feeds each touch event to the gesture detector; returning true claims the whole gesture for this
 * view.
 */
package com.torlano.workoutkit

import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat

internal class GestureDetectorTouchListener(private val mDetector: GestureDetectorCompat) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        mDetector.onTouchEvent(event)
        return true
    }
}
