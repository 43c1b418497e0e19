/*
 * Pins the bottom sheet collapsed: every state change, such as a drag or an expand, is answered by
 * setting the state back to collapsed, and slide offsets are ignored.
 */
package com.torlano.workoutkit

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class KeepCollapsedBottomSheetCallback internal constructor(private val sheetBehavior: BottomSheetBehavior<LinearLayout>) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(
        bottomSheet: View,
        newState: Int
    ) {
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onSlide(
        bottomSheet: View,
        slideOffset: Float
    ) {
    }
}
