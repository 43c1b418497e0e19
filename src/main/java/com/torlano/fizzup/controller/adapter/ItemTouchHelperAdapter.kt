/*
 * Callbacks for a swipe to the right or to the left on the item at the given position.
 */
package com.torlano.fizzup.controller.adapter

interface ItemTouchHelperAdapter {
    fun onSwipedRight(position: Int)
    fun onSwipedLeft(position: Int)
}
