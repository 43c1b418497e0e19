/*
 * Custom view that paints a boost level as a pie: a faint full disc with a coloured wedge on top,
 * whose sweep comes from SystemUtils.getRadiusFromBoost. setBoost and setBoostColor only store
 * values, which onDraw reads on its next pass.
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
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.FizzupTypes;

/**
 * This class represents the sector colored in green or red  a level of boost in an speedometer.
 */
public class BoostLevelView extends View {

    private int boost;
    private FizzupTypes.FizzupBoostColor boostColor;

    public BoostLevelView(Context context) {
        super(context);
        setFocusable(true);
    }

    public BoostLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoostLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float height = this.getHeight();

        //Front of progress
        Paint progressForegroundPaint = new Paint();
        progressForegroundPaint.setColor(Color.WHITE);
        progressForegroundPaint.setStrokeWidth(5);
        progressForegroundPaint.setStyle(Paint.Style.FILL);
        progressForegroundPaint.setAntiAlias(true);

        //Black behind of progress
        Paint progressBackgroundPaint = new Paint();
        progressBackgroundPaint.setColor(Color.BLACK);
        progressBackgroundPaint.setAlpha(25);
        progressBackgroundPaint.setStrokeWidth(5);
        progressBackgroundPaint.setStyle(Paint.Style.FILL);
        progressBackgroundPaint.setAntiAlias(true);

        RectF oval = new RectF();
        // Inset by a tenth of the height on each side, using height for both axes, so the disc
        // sits in a square anchored at the top left. Example: height 100 gives (10, 10, 90, 90),
        // an 80 px disc.
        oval.set(height / 10, height / 10, height - (height / 10), height - (height / 10));


        // Green uses the app colour resource and red the platform red; a null or other colour
        // keeps the white set above.
        if (boostColor == FizzupTypes.FizzupBoostColor.BoostColorGreen) {
            progressForegroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.fizzup_green_boost_color));
        } else if (boostColor == FizzupTypes.FizzupBoostColor.BoostColorRed) {
            progressForegroundPaint.setColor(Color.RED);
        }
        // Angle 270 is twelve o'clock and sweeps run clockwise. useCenter true draws closed
        // wedges, and a 360 sweep gives the full backdrop disc at alpha 25 of 255.
        canvas.drawArc(oval, 270, 360, true, progressBackgroundPaint);
        canvas.drawArc(oval, 270, (float) SystemUtils.getRadiusFromBoost(boost), true, progressForegroundPaint);
    }

    public int getBoost() {
        return boost;
    }

    public void setBoost(int boost) {
        this.boost = boost;
    }

    public FizzupTypes.FizzupBoostColor getBoostColor() {
        return boostColor;
    }

    public void setBoostColor(FizzupTypes.FizzupBoostColor boostColor) {
        this.boostColor = boostColor;
    }
}
