/*
 * An Animation that moves a view's alpha linearly from a start value to an end value over 400 ms.
 */
package com.torlano.fizzup.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FadeAnimation extends Animation {

	private View mView;

	private float mToAlpha;
	private float mFromAlpha;

	public FadeAnimation(View v, float fromAlpha, float toAlpha) {
		mToAlpha = toAlpha;
		mFromAlpha = fromAlpha;
		mView = v;
		setDuration(400);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, fading from 0 to 1 gives alpha 0.25 when the interpolated time is 0.25.
		float alpha = mFromAlpha + ((mToAlpha - mFromAlpha) * interpolatedTime);
		ViewGroup.LayoutParams p = mView.getLayoutParams();
		mView.setAlpha(alpha);
		mView.requestLayout();
	}
}
