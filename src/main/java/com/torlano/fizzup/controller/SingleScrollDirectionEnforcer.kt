package com.torlano.fizzup.controller

import androidx.recyclerview.widget.RecyclerView

/**
 * A single instance is registered as both the touch listener and the scroll listener so the two
 * callbacks share state.
 */
fun RecyclerView.enforceSingleScrollDirection() {
    val singleScrollDirectionEnforcer = SingleScrollDirectionEnforcer()
    this.addOnItemTouchListener(singleScrollDirectionEnforcer)
    this.addOnScrollListener(singleScrollDirectionEnforcer)
}
