/*
 * Lays out its children in wrapped, horizontally centred rows stacked from the top, with each row
 * as tall as its tallest child including margins. onMeasure breaks the children into rows greedily
 * and records each row's total width in rowWidths. onLayout repeats the same break test against
 * the view's width and reads those widths to centre each row. onLayout therefore depends on a
 * preceding onMeasure having filled rowWidths.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import kotlin.math.max

class ButtonCloudLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One entry per row, in order, holding the summed widths of the row's children plus their left
     * and right margins; the index matches the row counter in onLayout.
     */
    private val rowWidths: MutableList<Int> = mutableListOf()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Nothing was measured (no children), so there is no row to lay out
        if (rowWidths.isEmpty()) return

        val width = width
        var row = 0
        // The first row is centred, e.g. a view width of 300 and a row width of 200 give x = 50.
        var x = (width - rowWidths[0]) / 2
        var y = 0

        var rowHeight = 0

        for (i in 0 until childCount) {

            val child = getChildAt(i)
            // Children whose params are not MarginLayoutParams are treated as having zero margins.
            val childParams = child.layoutParams as? MarginLayoutParams

            val childWidth =
                child.measuredWidth + (childParams?.leftMargin ?: 0) + (childParams?.rightMargin ?: 0)
            val childHeight =
                child.measuredHeight + (childParams?.topMargin ?: 0) + (childParams?.bottomMargin ?: 0)

            // This is the same wrap test as in onMeasure, so the row index stays in step with the
            // widths recorded there.
            if (x + childWidth > width) {
                row++
                x = (width - rowWidths[row]) / 2
                y += rowHeight
                rowHeight = 0
            }

            val cx = x + (childParams?.leftMargin ?: 0)
            val cy = y + (childParams?.topMargin ?: 0)

            // The child is placed inside its margins at its measured size.
            child.layout(cx, cy, cx + child.measuredWidth, cy + child.measuredHeight)

            x += childWidth
            rowHeight = max(rowHeight, childHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // onMeasure can run several times before a layout, so stale rows are dropped first.
        rowWidths.clear()
        var width = 0
        var height = 0
        var rowWidth = 0
        var rowHeight = 0

        for (i in 0 until childCount) {

            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val childParams = child.layoutParams as? MarginLayoutParams

            val childWidth =
                child.measuredWidth + (childParams?.leftMargin ?: 0) + (childParams?.rightMargin ?: 0)
            val childHeight =
                child.measuredHeight + (childParams?.topMargin ?: 0) + (childParams?.bottomMargin ?: 0)

            // Example with a 300 limit and children 120, 120, 120 wide: the third gives 240 + 120
            // = 360 > 300, so a row of 240 is closed and the next row starts.
            if (rowWidth + childWidth > MeasureSpec.getSize(widthMeasureSpec)) {
                width = max(width, rowWidth)
                height += rowHeight
                rowWidths.add(rowWidth)
                rowWidth = 0
                rowHeight = 0
            }

            rowWidth += childWidth
            rowHeight = max(rowHeight, childHeight)

            // The loop has no step after the last child, so the last row is closed here; with no
            // children rowWidths stays empty, which onLayout checks for.
            if (i == childCount - 1) {
                width = max(width, rowWidth)
                height += rowHeight
                rowWidths.add(rowWidth)
            }
        }

        // resolveSize reconciles the wanted size with the parent's spec, e.g. an AT_MOST spec caps
        // it.
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }
}
