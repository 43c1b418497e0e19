/*
 * RecyclerView that multiplies the fling velocity by a factor before the normal fling runs. The x
 * velocity is scaled for a horizontal LinearLayoutManager, and the y velocity in every other case.
 * The default factor of 1 leaves flings unchanged.
 */
package com.torlano.fizzup.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recyclerview with custom fling factor. 0 to disable, 1 normal, > 1 accelerated
 */
public class ThrottleableRecyclerView extends RecyclerView {

    /**
     * Changed only by the two-argument constructor or the setter; the XML constructors keep 1.
     */
    private float mCustomFlingFactor = 1;

    public ThrottleableRecyclerView(Context context) {
        super(context);
    }

    public ThrottleableRecyclerView(Context context, float customFlingFactor) {
        super(context);
        mCustomFlingFactor = customFlingFactor;
    }

    public ThrottleableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThrottleableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomFlingFactor (float customFlingFactor) {
        mCustomFlingFactor = customFlingFactor;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LayoutManager manager = getLayoutManager();

        // Any other layout manager or orientation scales y. For example, factor 0.5 turns
        // velocityY 3000 into 1500 and passes x unchanged; the int cast truncates toward zero.
        if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL)
            return super.fling((int) (velocityX * mCustomFlingFactor), velocityY);

        return super.fling(velocityX, (int) (velocityY * mCustomFlingFactor));
    }
}
