/*
 * A RecyclerView whose touch input can be switched off: while enable is false it neither
 * intercepts nor handles touch events, so the user cannot scroll it by finger.
 */
package com.torlano.workoutkit.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class CustomRecycler : RecyclerView {
    var enable: Boolean = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Returning false here leaves the gesture to child views.
        return if (enable) {
            super.onInterceptTouchEvent(e)
        } else {
            false
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (enable) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }
}
