/*
 * RelativeLayout whose height is forced to its measured width divided by a ratio. The ratio is
 * read from the first attribute of its styleable (default 1) or set with setRatio. Example: width
 * 300 px and ratio 1.5 give an exact height of 200 px.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torlano.fizzup.R;

public class LBFixedRatioRelativeLayout extends RelativeLayout {
    private float mRatio = 1.0f;

    public LBFixedRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LBFixedRatioRelativeLayout, defStyle, 0);
        try {
            setRatio(a.getFloat(0, 1.0f));
        } finally {
            a.recycle();
        }
    }

    public LBFixedRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public LBFixedRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.fixedRatioRelativeLayoutStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int newHeight = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / mRatio), MeasureSpec.EXACTLY);

        // For -1 the spec computed above is discarded and the parent's height spec is used as
        // given.
        if (mRatio == -1.0f) // (ratio == -1) this represents an opt-out of the FixedRatioRelativeLayout behaviour
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, newHeight);
    }

    public void setRatio(float newRatio) {
        // Zero falls back to 1 so onMeasure never divides by zero; a new ratio takes effect on the
        // next measure pass.
        mRatio = newRatio != 0.0f ? newRatio : 1.0f;
    }

}
