/*
 * When an animation ends, re-enables the resume text and the next button inside the fragment's
 * bottom sheet.
 */
package com.torlano.workoutkit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EnableResumeAndNextAnimatorListener internal constructor(
    private val behavior: BottomSheetBehavior<LinearLayout>,
    private val fragment: GoFragment,
    private val newHeight: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Safe calls mean a missing bottom sheet or view is simply skipped, but requireView throws
        // if the fragment has no view at that moment.
        fragment.requireView().findViewById<LinearLayout>(R.id.bottomSheet)
            ?.findViewById<TextView>(R.id.textResume)?.apply {
            isEnabled = true
        }

        fragment.requireView().findViewById<LinearLayout>(R.id.bottomSheet)
            ?.findViewById<ImageView>(R.id.buttonNext)?.apply {
            isEnabled = true
        }
    }
}
