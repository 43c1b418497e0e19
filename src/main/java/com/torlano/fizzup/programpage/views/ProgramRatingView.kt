/*
 * Draws a title and, to its right, three dots; the first rating dots take the selected colour.
 * Either styled attributes or the programmatic constructor fill in the title fields. After any of
 * these fields changes, invalidateTextPaintAndMeasurements must run so the paint and the cached
 * text size stay in step. onMeasure and onDraw both size everything from those cached values.
 */
package com.torlano.fizzup.programpage.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.torlano.fizzup.R
import com.torlano.utils.ViewUtils

/**
 * Shows a title followed by a row of dots, the first [rating] of them highlighted.
 */
class ProgramRatingView : View {
    private var title: String? = null
    private var rating: Int = 0
    /**
     * Set only when title is non-null; otherwise they keep their previous values, which start at
     * zero.
     */
    private var textWidth: Float = 0f
    private var textHeight: Int = 0

    private var titleColor: Int = 0
    private var titleSize: Float = 0f
    private var titleFontFamily: Typeface? = null
    private var textPaint = TextPaint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        textAlign = Paint.Align.LEFT
        color = Color.BLACK
    }

    private var circleRadius = ViewUtils.getSizeInDp(context, 3)
    private var circlePaint = Paint().apply {
        strokeWidth = 5f
        style = Paint.Style.FILL
        isAntiAlias = true
    }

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
     * init runs first because, with no attributes, it resets the title, rating and colour (the
     * colour to gray). The arguments are assigned after it and the measurements are then
     * recomputed. On this path the title font stays unset.
     */
    constructor(
        context: Context,
        title: String? = null,
        rating: Int = 0,
        titleColor: Int = 0,
        titleSize: Float = 0F
    ) : super(context) {
        init(null, 0)
        this.title = title
        this.rating = rating
        this.titleColor = titleColor
        this.titleSize = titleSize
        invalidateTextPaintAndMeasurements()
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.ProgramRatingView, defStyle, 0
        )

        title = attributes.getString(1)
        rating = attributes.getInteger(R.styleable.ProgramRatingView_rating, rating)
        titleSize = attributes.getDimension(R.styleable.ProgramRatingView_titleSize, titleSize)
        titleColor = attributes.getColor(R.styleable.ProgramRatingView_titleColor, Color.GRAY)

        val fontResId = attributes.getResourceId(R.styleable.ProgramRatingView_titleFontFamily, 0)
        // A resource id of 0 means no font was given, so the paint keeps the default typeface.
        if (fontResId > 0) {
            titleFontFamily = ResourcesCompat.getFont(context, fontResId)
        }

        attributes.recycle()

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements()
    }

    /**
     * These values are fixed at construction from the padding set by then, plus
     * ViewUtils.getSizeInDp(context, 5).
     */
    private val padLeft = paddingLeft + ViewUtils.getSizeInDp(context, 5)
    private val padTop = paddingTop + ViewUtils.getSizeInDp(context, 5)
    private val padBottom = paddingBottom + ViewUtils.getSizeInDp(context, 5)
    private val padRight = paddingRight + ViewUtils.getSizeInDp(context, 5)

    /**
     * Returns the centre of dot i relative to the start of the row. For r 6 and padRight 10, the
     * dots sit at 6, 28 and 50, and i = 3 gives 72.
     */
    private fun circleOffsetX(i: Int): Float {
        return (circleRadius * 2 + padRight) * i + circleRadius.toFloat()
    }

    private val maxRating = 3

    /**
     * The width counts one slot past the last dot. For example, padLeft 10 and a text width of 100
     * give 182, while the third dot, centred at 170, ends at 176. Both specs are EXACTLY, so the
     * parent's constraints are ignored.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            android.view.View.MeasureSpec.makeMeasureSpec(
                padLeft + textWidth.toInt() + circleOffsetX(maxRating).toInt(),
                android.view.View.MeasureSpec.EXACTLY
            ),
            android.view.View.MeasureSpec.makeMeasureSpec(
                padTop + textHeight + padBottom,
                android.view.View.MeasureSpec.EXACTLY
            )
        )

    }

    private fun invalidateTextPaintAndMeasurements() {
        this.textPaint.apply {
            textSize = titleSize
            color = titleColor
            typeface = titleFontFamily
        }

        title?.let {
            val rect = Rect()
            this.textPaint.getTextBounds(it, 0, it.length, rect)

            textHeight = rect.height()

            // Height is the tight glyph box from getTextBounds, while width is the advance from
            // measureText.
            textWidth = textPaint.measureText(it)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The baseline sits half a radius below the glyph box (integer division), and each dot is
        // centred half a text height above the baseline.
        val textY = (padTop + textHeight + circleRadius / 2).toFloat()

        title?.let {
            canvas.drawText(it, padLeft.toFloat(), textY, textPaint)
        }

        for (i in 0 until maxRating) {
            // A rating of 0 or less leaves all three dots plain, and a rating of 3 or more fills
            // all three.
            if (i < rating) {
                circlePaint.color = ContextCompat.getColor(context, R.color.programRatingSelected)
            } else {
                circlePaint.color = ContextCompat.getColor(context, R.color.programRating)
            }

            canvas.drawCircle(
                (padLeft + textWidth + padRight) + circleOffsetX(i),
                textY - textHeight / 2,
                circleRadius.toFloat(),
                circlePaint
            )
        }
    }
}
