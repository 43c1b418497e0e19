/*
 * Callback for reporting a scroll offset as a percentage value.
 */
package com.torlano.workoutkit

interface OnScrollOffsetListener {
    fun onOffsetChanged(percentage: Float)
}
