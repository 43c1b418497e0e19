/*
 * Gives a TextView a rounded-corner background whose fill color comes from the view's styled
 * attribute, or from the fizzup_blue_color resource when the attribute is unset.
 */
package com.torlano.fizzup.utils.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torlano.fizzup.R

class RounderCornerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
  init {
    val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.RounderCornerTextView)
    val defaultColor = ContextCompat.getColor(context, R.color.fizzup_blue_color)
    // Index 0 is the first attribute of the RounderCornerTextView styleable; when it is absent,
    // defaultColor is returned.
    val tintColor = styledAttrs.getColor(0, defaultColor)

    // mutate() gives this view its own drawable state, so setColor does not recolor other users of
    // the same resource drawable.
    val d = ContextCompat.getDrawable(context, R.drawable.rectangle_rounded_corners_orange)?.mutate()
    (d as GradientDrawable).setColor(tintColor)
    background = d

    styledAttrs.recycle()
  }
}
