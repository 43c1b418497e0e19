/*
 * Draws a ring whose colored arc grows with the boost value. setBoost and setBoostColor only store
 * values that onDraw reads on each draw, so the view must be invalidated for a change to show.
 * setAddBackground adds a white disc behind the ring.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.utils.SystemUtils;

/**
 * Custom view drawing a gray circle with a colored arc
 * showing the current boost value
 */
public class BoostHomeView extends View {

    private double boost;
    private FizzupTypes.FizzupBoostColor boostColor;
    private boolean AddSetBackground = false;

    public BoostHomeView(Context context) {
        super(context);
        setFocusable(true);
    }

    public BoostHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoostHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    public void setAddBackground(){
        this.AddSetBackground = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        final float Height = canvas.getHeight();
        // Both sides use the canvas height, so the ring is sized by height and the offset below
        // centers it across the view's width.
        final float Width = canvas.getHeight();
        p.setAntiAlias(true);
        p.setColor(ContextCompat.getColor(getContext(), R.color.gray_circle_view));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(Width / 25f);
        p.setAntiAlias(true);
        // Each inset is one seventh of the side: with height 140 the box runs from 20 to 120 and
        // the stroke is 5.6 wide.
        RectF rectF = new RectF(Width - (Width / 7f) * 6f, Width - (Width / 7f) * 6f, Width - (Width - (Width / 7f) * 6f), Height - (Width - (Width / 7f) * 6f));
        rectF.offset((getWidth() - Width) / 2f, 0);
        if(AddSetBackground) {
            Paint pbackground = new Paint();
            pbackground.setColor(Color.WHITE);
            // Radius is rect width over 1.8, about 55.6 for width 100, reaching just past the
            // ring's outer edge at 52.8.
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 1.8f, pbackground);
        }
        canvas.drawOval(rectF, p);

        // With a null or other color the arc keeps the ring's gray.
        if (boostColor == FizzupTypes.FizzupBoostColor.BoostColorGreen) {
            p.setColor(ContextCompat.getColor(getContext(), R.color.fizzup_green_boost_color));
        }else if(boostColor == FizzupTypes.FizzupBoostColor.BoostColorRed){
            p.setColor(Color.RED);
        }
        // The arc starts at the top (270 degrees) and sweeps clockwise by the angle SystemUtils
        // derives from boost.
        canvas.drawArc(rectF, 270, (float)(SystemUtils.getRadiusFromBoost(boost)), false, p);
    }


    public double getBoost() {
        return boost;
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
