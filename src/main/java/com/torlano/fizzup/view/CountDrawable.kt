/*
 * Draws a red notification badge with a centered white count in the upper-right area of its
 * bounds. setCount stores the text, turns drawing off when the text is "0", and invalidates. draw
 * then sizes the circle from the current bounds and shows "99+" for any text longer than two
 * characters. Alpha and color filter calls are ignored.
 */
package com.torlano.fizzup.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.torlano.fizzup.R

class CountDrawable(context: Context) : Drawable() {

    private val mBadgePaint: Paint
    private val mTextPaint: Paint
    private val mTxtRect = Rect()
    private var mCount = ""
    /**
     * False until setCount receives something other than "0", so a freshly created drawable draws
     * nothing.
     */
    private var mWillDraw: Boolean = false

    init {
        val textSize = context.resources.getDimensionPixelSize(R.dimen.referral_description)
        mBadgePaint = Paint()
        mBadgePaint.color = ContextCompat.getColor(context.applicationContext, R.color.cardinalRed)
        mBadgePaint.isAntiAlias = true
        mBadgePaint.style = Paint.Style.FILL

        mTextPaint = Paint()
        mTextPaint.color = Color.WHITE
        mTextPaint.typeface = Typeface.DEFAULT
        mTextPaint.textSize = textSize.toFloat()
        mTextPaint.isAntiAlias = true
        mTextPaint.textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        if (!mWillDraw) {
            return
        }

        val bounds = bounds
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top

        // Position the badge in the top-right quadrant of the icon.
        val radius = Math.max(width, height) / 2 / 2
        // Example: with 48x48 bounds the radius is 12 (integer division), centerX is 48 - 12 - 1 +
        // 5 = 40 and centerY is 12 - 5 = 7, which nudges the badge right and up.
        val centerX = width - radius - 1f + 5
        val centerY = radius - 5

        // Text of three or more characters gets a radius one pixel larger to fit the wider "99+"
        // label.
        if (mCount!!.length <= 2) {
            // Draw badge circle.
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), (radius + 5.5).toFloat(), mBadgePaint)
        } else {
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), (radius + 6.5).toFloat(), mBadgePaint)
        }
        // Draw badge count text inside the circle.
        mTextPaint.getTextBounds(mCount, 0, mCount!!.length, mTxtRect)
        val textHeight = (mTxtRect.bottom - mTxtRect.top).toFloat()
        // Adding half the measured text height moves the baseline down so the glyphs sit roughly
        // centered on centerY.
        val textY = centerY + textHeight / 2f
        if (mCount!!.length > 2)
        // Maximum 99+ notifications
            canvas.drawText("99+", centerX.toFloat(), textY, mTextPaint)
        else
            canvas.drawText(mCount, centerX.toFloat(), textY, mTextPaint)
    }

    /*
  Sets the count (i.e notifications) to display.
   */
    fun setCount(count: String) {

        mCount = count
        // Only "0" hides the badge; an empty string still draws an empty red circle.
        mWillDraw = !count.equals("0", ignoreCase = true)
        // Redraw notifications.
        invalidateSelf()

    }

    override fun setAlpha(alpha: Int) {
        // do nothing
    }

    override fun setColorFilter(cf: ColorFilter?) {
        // do nothing
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
