/*
 * Timer task that starts the fragment's scroll animation, hopping onto the UI thread because timer
 * tasks run on a background thread.
 */
package com.torlano.workoutkit

import java.util.TimerTask

class AnimationHintTask(private val fragment: GoFragment) : TimerTask() {
    override fun run() {
        fragment.requireActivity().runOnUiThread { fragment.scrollAnimation.start() }
    }
}
