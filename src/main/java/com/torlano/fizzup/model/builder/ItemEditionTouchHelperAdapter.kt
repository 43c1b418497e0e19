/*
 * Defines a callback for moving an item from one adapter position to another.
 */
package com.torlano.fizzup.model.builder

interface ItemEditionTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
