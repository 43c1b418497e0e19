/*
 * ViewPager for the home tabs that lets swiping be switched off and decides by itself when to take
 * a horizontal drag away from its children. A drag counts as a page swipe once it has moved at
 * least swipeSize pixels sideways from where it started. A drag that began inside the vertical
 * band set by setWorkoutTabbarPosition is left to the children. The pager also wraps its height to
 * its first child, like ViewPagerCustom, but measures itself only once when the height is not
 * wrapped.
 */
package com.torlano.fizzup.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerCustomHomeTabActivity extends ViewPager {
    private boolean enabled = true;

    /**
     * Set when a swipe is recognised and cleared by the next interception that returns true, so
     * interception is forced once per detected swipe.
     */
    private boolean cancelChildren = false;
    private boolean processingSwipe = false;
    private boolean touchInChildTabLayoutArea = false;

    private float touchStartPositionX = 0;
    private float touchStartPositionY = 0;

    /**
     * Horizontal distance in pixels, not dp, that a move must cover from the down point to count
     * as a swipe.
     */
    private int swipeSize = 100;
    /**
     * Both bounds start at 0, so until setWorkoutTabbarPosition is called no touch falls inside
     * the band.
     */
    private int childTabLayoutTopYPosition = 0;
    private int childTabLayoutBottomYPosition = 0;

    public ViewPagerCustomHomeTabActivity(Context context) {
        super(context);
    }

    public ViewPagerCustomHomeTabActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableSwiping(boolean toDisable) {
        enabled = !toDisable;
    }

    public boolean isSwipeEnabled() {
        return enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the pager consumes no touch, so the events go back up to the parent.
        if (enabled){
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // State is reset on each new gesture, and it is tracked even while swiping is
                // disabled.
                processingSwipe = false;
                touchInChildTabLayoutArea = false;
                touchStartPositionX = event.getX();
                touchStartPositionY = event.getY();

                // The comparisons are strict, so a touch exactly on the top or bottom edge counts
                // as outside the band.
                if (childTabLayoutTopYPosition < touchStartPositionY && touchStartPositionY < childTabLayoutBottomYPosition){
                    touchInChildTabLayoutArea = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!processingSwipe) {
                    float deltaX = Math.abs(event.getX() - touchStartPositionX);

                    // For example, a down at x=50 followed by a move to x=160 gives deltaX 110,
                    // which is at least 100, so the pager takes over the gesture unless it started
                    // in the band.
                    if (deltaX >= swipeSize && !touchInChildTabLayoutArea) {
                        processingSwipe = true;
                        cancelChildren = true;
                    }
                }
                break;
        }

        if (enabled) {
            // Returning true takes the rest of the gesture from the children; otherwise
            // ViewPager's own intercept rules apply.
            if (cancelChildren && !touchInChildTabLayoutArea) {
                cancelChildren = false;
                return true;
            }
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Same first-child wrap sizing as ViewPagerCustom; it measures itself first to obtain the size
     * the first child is wrapped within.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

        if (wrapHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Keep the current measured width
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);

            // Get the height of the first child so that we have a tab layout the height of our first tab
            int h = this.getMeasuredHeight();
            if (this.getChildCount() > 0) {

                View firstChildsView = this.getChildAt(0);

                firstChildsView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));

                h = firstChildsView.getMeasuredHeight();
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * The values are Y coordinates in this pager's own coordinate space, because they are compared
     * against MotionEvent.getY.
     */
    public void setWorkoutTabbarPosition(int childTabLayoutTopYPosition, int childTabLayoutBottomYPosition) {
        this.childTabLayoutTopYPosition = childTabLayoutTopYPosition;
        this.childTabLayoutBottomYPosition = childTabLayoutBottomYPosition;
    }
}
