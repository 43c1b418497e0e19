/*
 * Shows an icon with a notification badge. The badge hides for counts of zero or less and
 * otherwise shows the count, capped at "9+".
 */
package com.torlano.fizzup.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torlano.fizzup.databinding.NewsCenterIconBinding

class NewsCenterIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = NewsCenterIconBinding.inflate(LayoutInflater.from(context), this, true)

    fun setColorFilter(color: Any) {
        // The cast throws ClassCastException unless color is an Int at runtime.
        binding.icon.setColorFilter(color as Int)
    }

    fun setNotificationsCount(count: Int) {
        if (count <= 0) {
            // The previous count text is left unchanged while the badge is hidden.
            binding.badge.visibility = INVISIBLE
        } else {
            binding.badge.visibility = VISIBLE
            binding.countText.text = if (count < 10) count.toString() else "9+"
        }
    }
}
