/*
 * Draws the image clipped to the largest circle that fits the view. It can darken the image with a
 * translucent disc, stroke a border and centre an icon on top. Each setter stores its value and
 * invalidates, and onDraw reads all of it on the next frame.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cropped to a circle, with an optional border, a tinted overlay and an action icon
 * drawn in the middle.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth;
    private int overlayColor = Color.BLACK;
    private int overlayAlpha;
    private Drawable action;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Center crop fills the square before the circular clip, so no empty corners show inside
        // the circle.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    /** Opacity of the overlay, 0 (none) to 255. */
    public void setOverlayAlpha(int alpha) {
        overlayAlpha = alpha;
        invalidate();
    }

    /** An icon drawn over the middle of the picture (e.g. "change photo"). */
    public void setImageDrawableAction(Drawable drawable) {
        action = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a non-square view still gets a full circle in
        // its middle.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        if (overlayAlpha > 0) {
            // setColor also sets the paint's alpha from the colour, so the alpha must be applied
            // after it.
            overlayPaint.setColor(overlayColor);
            overlayPaint.setAlpha(overlayAlpha);
            canvas.drawCircle(cx, cy, radius, overlayPaint);
        }
        // The border and icon are drawn after restore, outside the circular clip.
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The circle is inset by half the stroke so the stroke's outer edge lies on the
            // circle: radius 50 and width 4 draw at 48, covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
        if (action != null) {
            // The icon box is two thirds of the radius on a side: radius 60 gives a 40 by 40 box
            // around the centre.
            int half = (int) (radius / 3);
            action.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            action.draw(canvas);
        }
    }
}
