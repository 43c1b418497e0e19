/*
 * Builds an animator that nudges the exercise recycler sideways and back, applying the motion as
 * small per-frame scroll deltas.
 */
package com.torlano.workoutkit

import android.animation.ValueAnimator
import com.torlano.workoutkit.components.ExoPlayerRecyclerView

internal class ScrollAnimationFactory(val fragment: GoFragment) : () -> ValueAnimator {
    override operator fun invoke(): ValueAnimator {
        // The nudge is 5% of the screen width: for 1080 px it is 54, so the values run 0, 54, 0.
        val endOffset = (fragment.screenWidth * .05).toInt()
        val scrollOffset = intArrayOf(0, endOffset, 0)

        return ValueAnimator.ofInt(*scrollOffset).apply {
            // Offset already scrolled, so each frame only scrolls by the remaining delta
            var actualOffset = 0
            duration = 500
            // One repeat means the nudge plays twice, taking 1000 ms in total.
            repeatCount = 1

            addUpdateListener { updatedAnimation ->
                val newOffset = updatedAnimation.animatedValue as Int
                // scrollBy is relative, so only the change since the last frame is applied, which
                // returns the list to where it started.
                val dx = newOffset - actualOffset
                fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.scrollBy(dx, 0)
                actualOffset += dx
            }
        }
    }
}
