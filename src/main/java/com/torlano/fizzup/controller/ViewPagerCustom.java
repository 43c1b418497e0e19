/*
 * ViewPager that, when given a wrap_content height, sizes itself to the height of its first child
 * instead of filling the space offered.
 */
package com.torlano.fizzup.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerCustom extends ViewPager {


    public ViewPagerCustom(Context context) {
        super(context);
    }

    public ViewPagerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The pager is always measured normally first, and this is the only measurement when the
        // height mode is EXACTLY or UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // AT_MOST is the mode a wrap_content height normally receives.
        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

        if (wrapHeight) {

            // Keep the current measured width
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);

            // Get the height of the first child so that we have a tab layout the height of our first tab
            int h = this.getMeasuredHeight();
            if (this.getChildCount() > 0) {

                View firstChildsView = this.getChildAt(0);

                // The child may be no taller than the pager's first measured height. For example,
                // if the pager is offered 800 px and the child needs 300, h becomes 300 and the
                // pager is re-measured at exactly 300.
                firstChildsView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));

                h = firstChildsView.getMeasuredHeight();
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
