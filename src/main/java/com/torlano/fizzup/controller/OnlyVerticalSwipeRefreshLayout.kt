/*
 * Keeps a SwipeRefreshLayout from taking a gesture once the finger has moved sideways by more than
 * the system touch slop, so horizontally scrolling children keep it.
 */
package com.torlano.fizzup.controller

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

// Only issue the pull to refresh after the finger swipes vertically.
class OnlyVerticalSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var declined = false
    private var prevX: Float = 0.toFloat()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val event = MotionEvent.obtain(ev)
                prevX = event.x
                declined = false
            }

            MotionEvent.ACTION_MOVE -> {
                val xDiff = abs(ev.x - prevX)
                // declined latches: with a slop of 16 and a 20 px sideways move, this and every
                // later MOVE in the gesture return false, even if the finger drifts back, until
                // the next ACTION_DOWN clears it.
                if (declined || xDiff > touchSlop) {
                    declined = true
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}
