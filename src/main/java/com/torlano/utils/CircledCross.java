/*
 * Draws a circle with an X inside it, sized to the content area within the padding; setColor
 * changes its colour.
 */
package com.torlano.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A close button: a cross inside a circle, in white unless the layout tints it.
 */
public class CircledCross extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircledCross(Context context) {
        this(context, null);
    }

    public CircledCross(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // Clickable, so the view receives press and click events even before a listener is set.
        setClickable(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: a 70 px content square gives stroke 5, radius 30 and arm 12. Taking the stroke
        // off the radius keeps the ring inside the content area.
        float stroke = size / 14f, radius = size / 2f - stroke, arm = radius * 0.4f;
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, paint);
        // The two diagonals each reach arm along both axes and cross at the centre.
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
    }
}
