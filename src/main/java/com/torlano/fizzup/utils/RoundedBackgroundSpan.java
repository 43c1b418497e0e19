/*
 * Text span that draws its characters on a rounded, coloured pill, padded 12 px on each side and
 * 14 px above and below.
 */
package com.torlano.fizzup.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private static final int PADDING_Y = 14;
    private static final int PADDING_X = 12;
    private static final int CORNER_RADIUS = 15;
    private int mBackgroundColor;
    private int mTextColor;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        super();
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the text width plus both horizontal paddings, so a run 40 px wide takes 64 px.
        return (int) (paint.measureText(text.subSequence(start, end).toString()) + PADDING_X + PADDING_X);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text.subSequence(start, end).toString());

        Rect rect = new Rect();
        // The height comes from the bounds of the whole text, not just the span, and the text is
        // drawn with its baseline at top plus that height.
        paint.getTextBounds(text.toString(), 0, text.length(), rect);
        int height = rect.height();


        RectF rectF = new RectF(x, top - PADDING_Y, x + width + PADDING_X * 2, top + height + PADDING_Y);
        paint.setColor(mBackgroundColor);
        // The background is drawn before the text so the text sits on top; both use the given
        // paint, recoloured in turn.
        canvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + PADDING_X, top + height, paint);

    }
}
