/*
 * Click listener that flips the bottom sheet between expanded and collapsed.
 */
package com.torlano.workoutkit

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ToggleBottomSheetClickListener(private val sheetBehavior: BottomSheetBehavior<LinearLayout>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        sheetBehavior.run {
            // Any state other than expanded, such as collapsed, dragging or hidden, leads to
            // expanded, so a click during a drag opens the sheet.
            state = if (state == BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
