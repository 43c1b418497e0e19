/*
 * Copies each animated value into the bottom sheet's peek height, so the sheet resizes frame by
 * frame.
 */
package com.torlano.workoutkit

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class PeekHeightUpdateListener(
    private val behavior: BottomSheetBehavior<LinearLayout>,
    private val fragment: GoFragment,
    private val newHeight: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The animator must produce Int values, as ValueAnimator.ofInt does; any other type makes
        // this cast throw.
        behavior.peekHeight = valueAnimator.animatedValue as Int
    }
}
