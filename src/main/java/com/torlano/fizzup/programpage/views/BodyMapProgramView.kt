/*
 * Draws a front and a back body outline side by side, tinting each muscle group whose slug appears
 * in the selected list. Styled attributes set the outline width and tint at construction. onDraw
 * splits a square of side min(width, height) into two halves and caches their rectangles. It then
 * passes each half to ProgramStyleKit with one flag per region, set by an exact string match of a
 * companion slug against the list. Only setSelectedBodyParts changes the list, and it asks for a
 * redraw only when the new list differs.
 */
package com.torlano.fizzup.programpage.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.torlano.fizzup.R
import com.torlano.utils.ViewUtils

/**
 * A view showing the front and back of the body, highlighting the selected body parts.
 */
class BodyMapProgramView : View {

    /**
     * Pixel width read from the outlineWidth attribute; it stays 2 when the attribute is absent.
     */
    private var lineWidth: Int = 2
    /**
     * Tint for selected regions; it stays blue unless the selectedColor attribute is set.
     */
    private var selectedColor: Int = Color.BLUE

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Every constructor funnels here, and any attribute that neither the XML nor the style
     * supplies keeps the field default above. The TypedArray is recycled at the end, so all reads
     * must come before that call.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.BodyMapView, defStyle, 0
        )

        if (attributes.hasValue(R.styleable.BodyMapView_outlineWidth)) {
            lineWidth = attributes.getDimensionPixelSize(
                R.styleable.BodyMapView_outlineWidth,
                2
            )
        }

        if (attributes.hasValue(R.styleable.BodyMapView_selectedColor)) {
            selectedColor = attributes.getColor(R.styleable.BodyMapView_selectedColor, Color.BLUE)
        }

        attributes.recycle()
    }

    /**
     * Both rectangles are built once, on the first draw, and are reused on every later draw even
     * if the view's size has changed since then.
     */
    private var frontRect: RectF? = null
    private var backRect: RectF? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val gap = ViewUtils.getSizeInDp(context, 5)

        // Both halves fit in a square of side min(width, height), pushed against the right edge
        // with 2*gap left over. For width 300, height 200 and gap 10, size is 200 and left is 80,
        // so the front spans 80–170 and the back 190–280, each at full height.
        val size = this.width.coerceAtMost(this.height)
        val left = this.width - (size + 2*gap)

        if (frontRect == null) {
            this.frontRect = RectF(left.toFloat(), 0f, left + size / 2f - gap, this.height.toFloat())
        }

        if (backRect == null) {
            this.backRect = RectF(left + size / 2f + gap, 0f, (left + size).toFloat(), this.height.toFloat())
        }

        // The front gets the biceps, pectorals, abs and quadriceps flags, and the back gets
        // dorsal, triceps, lumbar, glutes and hamstring. All other groups are passed to both
        // drawings.
        ProgramStyleKit.drawFrontBodyMap(
            canvas,
            this.frontRect,
            ProgramStyleKit.ResizingBehavior.AspectFit,
            selectedColor,
            selectedBodyParts.contains(SLUG_TRAPEZOIDS),
            selectedBodyParts.contains(SLUG_DELTOIDS),
            selectedBodyParts.contains(SLUG_BICEPS),
            selectedBodyParts.contains(SLUG_FOREARM),
            selectedBodyParts.contains(SLUG_PECTORALS),
            selectedBodyParts.contains(SLUG_ABS),
            selectedBodyParts.contains(SLUG_ADDUCTOR),
            selectedBodyParts.contains(SLUG_QUADRICEPS),
            selectedBodyParts.contains(SLUG_CALVES),
            selectedBodyParts.contains(SLUG_SHOULDERS),
            selectedBodyParts.contains(SLUG_HIPS),
            selectedBodyParts.contains(SLUG_ARMS),
            selectedBodyParts.contains(SLUG_THIGHS),
            selectedBodyParts.contains(SLUG_BACK)
        )

        ProgramStyleKit.drawBackBodyMap(
            canvas,
            this.backRect,
            ProgramStyleKit.ResizingBehavior.AspectFit,
            selectedColor,
            selectedBodyParts.contains(SLUG_TRAPEZOIDS),
            selectedBodyParts.contains(SLUG_DELTOIDS),
            selectedBodyParts.contains(SLUG_DORSAL),
            selectedBodyParts.contains(SLUG_TRICEPS),
            selectedBodyParts.contains(SLUG_FOREARM),
            selectedBodyParts.contains(SLUG_LUMBAR),
            selectedBodyParts.contains(SLUG_GLUTES),
            selectedBodyParts.contains(SLUG_ADDUCTOR),
            selectedBodyParts.contains(SLUG_HAMSTRING),
            selectedBodyParts.contains(SLUG_CALVES),
            selectedBodyParts.contains(SLUG_SHOULDERS),
            selectedBodyParts.contains(SLUG_HIPS),
            selectedBodyParts.contains(SLUG_ARMS),
            selectedBodyParts.contains(SLUG_THIGHS),
            selectedBodyParts.contains(SLUG_BACK)
        )
    }

    /**
     * Each flag is found with a linear contains on every draw, so duplicate or unknown strings
     * have no further effect.
     */
    private var selectedBodyParts: List<String> = emptyList()

    fun getSelectedBodyParts(): List<String> {
        return selectedBodyParts
    }

    /**
     * Uses list equality, so the same parts in a different order count as a change and trigger a
     * redraw.
     */
    fun setSelectedBodyParts(parts: List<String>) {
        if (parts != selectedBodyParts) {
            selectedBodyParts = parts
            invalidate()
        }
    }

    /**
     * A slug must match an entry of selectedBodyParts exactly, case included, for its region to be
     * tinted.
     */
    companion object {
        const val SLUG_ABS = "abdominaux"
        const val SLUG_BICEPS = "biceps"
        const val SLUG_BACK = "dos"
        const val SLUG_QUADRICEPS = "quadriceps"
        const val SLUG_TRAPEZOIDS = "trapezes"
        const val SLUG_PECTORALS = "pectoraux"
        const val SLUG_SHOULDERS = "epaules"
        const val SLUG_TRICEPS = "triceps"
        const val SLUG_DORSAL = "dorsaux"
        const val SLUG_HAMSTRING = "ischio-jambiers"
        const val SLUG_DELTOIDS = "deltoides"
        const val SLUG_GLUTES = "fessiers"
        const val SLUG_LUMBAR = "lombaires"
        const val SLUG_FOREARM = "avant-bras"
        const val SLUG_ARMS = "bras"
        const val SLUG_ADDUCTOR = "adducteurs"
        const val SLUG_HIPS = "hanches"
        const val SLUG_CALVES = "mollets"
        const val SLUG_THIGHS = "cuisses"
    }
}
