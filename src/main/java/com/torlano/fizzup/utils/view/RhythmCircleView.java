/*
 * Draws a rhythm ring centered horizontally in the view: a gray stroked circle, an optional white
 * disc behind it, and then a full circle over it in the color chosen by setBoostColor. The ring is
 * sized from the canvas height only, so a view wider than it is tall leaves side margins. None of
 * the setters redraw by themselves.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlano.fizzup.R;
import com.torlano.utils.FizzupTypes;

public class RhythmCircleView extends View {

    private boolean AddSetBackground = false;
    private double boost;
    private FizzupTypes.FizzupBoostColor boostColor;

    public RhythmCircleView(Context context) {
        super(context);

        setFocusable(true);
    }

    public RhythmCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RhythmCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Once set it stays set, and it takes effect on the next draw.
     */
    public void setAddBackground() {
        this.AddSetBackground = true;
    }

    @Override
     protected void onDraw(Canvas canvas) {

        Paint circleRhythmPaint = new Paint();

        // Everything is sized from the height: the inset is size/7, so a 70 px height gives a
        // circle box from 10 to 60 and a 2.8 px stroke.
        float size = (float)canvas.getHeight();

        circleRhythmPaint.setAntiAlias(true);
        circleRhythmPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_circle_view));
        circleRhythmPaint.setStyle(Paint.Style.STROKE);
        circleRhythmPaint.setStrokeWidth(size / 25);
        circleRhythmPaint.setAntiAlias(true);

        float inset = size - (size / 7 * 6);

        RectF mRect = new RectF(inset, inset, size-inset, size-inset);

        // Shifts right by half the spare width; a view 200 px wide and 70 px tall moves the circle
        // 65 px.
        mRect.offset(((float)getWidth()-size)/2, 0);

        // The white disc is drawn before the ring so the ring stays on top.
        if (this.AddSetBackground)
        {
            Paint innerPaint = new Paint();
            innerPaint.setColor(Color.WHITE);
            float cx = mRect.centerX();
            float cy = mRect.centerY();
            canvas.drawCircle(cx, cy, mRect.width() / 2, innerPaint);
        }
        canvas.drawOval(mRect, circleRhythmPaint);

        // A null or unlisted boost color keeps the gray paint, so the arc then matches the ring
        // beneath it.
        if (this.boostColor == FizzupTypes.FizzupBoostColor.BoostColorGreen)
            circleRhythmPaint.setColor(ContextCompat.getColor(getContext(), R.color.fizzup_green_boost_color));
        else if (this.boostColor == FizzupTypes.FizzupBoostColor.BoostColorRed)
            circleRhythmPaint.setColor(Color.RED);
        else if (this.boostColor == FizzupTypes.FizzupBoostColor.BoostColorOrange)
            circleRhythmPaint.setColor(ContextCompat.getColor(getContext(), R.color.fizzup_orange_boost_color));
        else if (this.boostColor == FizzupTypes.FizzupBoostColor.BoostColorGold)
            circleRhythmPaint.setColor(ContextCompat.getColor(getContext(), R.color.fizzup_gold_boost_color));

        // Sweeps the full 360 degrees from the top (270), covering the whole ring.
        canvas.drawArc(mRect, 270, 360, false, circleRhythmPaint);
    }

    public double getBoost() {
        return this.boost;
    }

    public void setBoost(double boost) {
        this.boost = boost;
    }

    public FizzupTypes.FizzupBoostColor getBoostColor() {
        return boostColor;
    }

    public void setBoostColor(FizzupTypes.FizzupBoostColor boostColor) {
        this.boostColor = boostColor;
    }
}
