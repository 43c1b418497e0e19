package com.torlano.utils

import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * Draws text wrapped to maxWidthPx at (x, y); y is the top, middle or bottom of the text block
 * as verticalOrigin says. Layouts are kept in StaticLayoutCache.
 */
fun Canvas.drawMultilineText(
    text: CharSequence,
    textPaint: TextPaint,
    maxWidthPx: Int,
    x: Float,
    y: Float,
    alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    verticalOrigin: VerticalOrigin = VerticalOrigin.TOP
) {
    val key = "$text-${textPaint.textSize}-${textPaint.color}-${textPaint.typeface?.hashCode()}-$maxWidthPx-$alignment"
    val layout = StaticLayoutCache.get(key)
        ?: StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxWidthPx).setAlignment(alignment).build()
            .also { StaticLayoutCache.set(key, it) }
    val top = when (verticalOrigin) {
        VerticalOrigin.TOP -> y
        VerticalOrigin.CENTER -> y - layout.height / 2f
        VerticalOrigin.BOTTOM -> y - layout.height
    }
    save()
    translate(x, top)
    layout.draw(this)
    restore()
}
