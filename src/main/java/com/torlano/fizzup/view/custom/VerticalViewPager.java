/*
 * A ViewPager made to page vertically: the page transformer undoes the horizontal slide and moves
 * pages along Y, and each touch event has its X and Y coordinates swapped in proportion to the
 * view size, so the horizontal paging logic reacts to vertical drags.
 */
package com.torlano.fizzup.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private class VerticalPageTransformer implements ViewPager.PageTransformer {

		public void transformPage(View view, float position) {

			// Pages more than one position away from the current one are hidden.
			if (position < -1) {
				view.setAlpha(0);
			} else if (position <= 1) { // [-1,1]
				view.setAlpha(1);
				// Translating by -position times the width cancels the built-in horizontal shift,
				// and position times the height stacks the pages vertically: at position 0.5 on a
				// 1000 px page, the page moves down 500 px.
				view.setTranslationX(view.getWidth() * -position);
				float yPosition = position * view.getHeight();
				view.setTranslationY(yPosition);
			} else {
				view.setAlpha(0);
			}
		}
	}

	private void init() {
		setPageTransformer(true, new VerticalPageTransformer());
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();

		// On a 1080x1920 view, a touch at (540, 960) maps to (540, 960); a touch at y=480 maps to
		// x=270. The event itself is changed and returned.
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;

		ev.setLocation(newX, newY);

		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            // A second swap restores the original coordinates, because the proportional mapping
            // reverses itself.
            swapXY(ev);
            return intercepted;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(swapXY(ev));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
