/*
 * Stops a RecyclerView's own drag when the gesture runs across its only scroll axis, so a list
 * scrolling the other way can take the gesture. One object serves as an item touch listener and as
 * a scroll listener. The touch side never intercepts and only records how far the tracked pointer
 * has moved since it went down. The scroll side, on the switch from idle to dragging, compares
 * that movement with the layout manager's axis.
 */
package com.torlano.fizzup.controller

import androidx.recyclerview.widget.RecyclerView

/**
 * The same instance is registered in both roles so dx and dy recorded by the touch side are seen
 * by the scroll side.
 */
fun RecyclerView.enforceSingleScrollDirection() {
    val singleScrollDirectionEnforcer = SingleScrollDirectionEnforcer()
    this.addOnItemTouchListener(singleScrollDirectionEnforcer)
    this.addOnScrollListener(singleScrollDirectionEnforcer)
}

/**
 * Lets a drag scroll along one axis only: once the list starts scrolling vertically, a horizontal child
 * (and the other way round) does not take the same gesture.
 */
class SingleScrollDirectionEnforcer : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {

    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var scrollPointerId = -1
    private var initialTouchX = 0
    private var initialTouchY = 0
    private var dx = 0
    private var dy = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: android.view.MotionEvent): Boolean {
        when (e.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> {
                scrollPointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                initialTouchX = (e.x + 0.5f).toInt()
                initialTouchY = (e.y + 0.5f).toInt()
            }
            // A newly pressed finger becomes the tracked pointer, measured from its own start
            // point.
            android.view.MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                scrollPointerId = e.getPointerId(index)
                initialTouchX = (e.getX(index) + 0.5f).toInt()
                initialTouchY = (e.getY(index) + 0.5f).toInt()
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(scrollPointerId)
                // Stops updating once dragging has begun, so dx and dy keep the movement at the
                // moment the drag started; a tracked pointer no longer present gives index -1 and
                // is skipped.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    dx = (e.getX(index) + 0.5f).toInt() - initialTouchX
                    dy = (e.getY(index) + 0.5f).toInt() - initialTouchY
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: android.view.MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val layoutManager = recyclerView.layoutManager ?: return
            val canScrollHorizontally = layoutManager.canScrollHorizontally()
            val canScrollVertically = layoutManager.canScrollVertically()
            // Acts only on single-axis layouts; one scrolling both ways or neither is left alone.
            if (canScrollHorizontally != canScrollVertically) {
                // For a horizontal list with dx 5 and dy 30, the vertical movement wins, so the
                // list's drag is stopped.
                if ((canScrollHorizontally && Math.abs(dy) > Math.abs(dx)) || (canScrollVertically && Math.abs(dx) > Math.abs(dy))) {
                    recyclerView.stopScroll()
                }
            }
        }
    }
}
