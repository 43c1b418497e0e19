package com.torlano.fizzup.view.animation;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * A scale animation that also fades the view out and, when vanishing, removes it (GONE) at the
 * end.
 */
public class VanishingScaleAnimation extends ScaleAnimation {

    private final View view;
    private final boolean vanish;

    public VanishingScaleAnimation(float fromX, float toX, float fromY, float toY, int durationMs, View view, boolean vanish) {
        super(fromX, toX, fromY, toY);
        setDuration(durationMs);
        this.view = view;
        this.vanish = vanish;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (!vanish) return;
        view.setAlpha(1f - interpolatedTime);
        if (interpolatedTime >= 1f) view.setVisibility(View.GONE);
    }
}
