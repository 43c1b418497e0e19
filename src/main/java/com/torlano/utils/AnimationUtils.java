/*
 * Animates view colours and visibility. Colour changes use ValueAnimator.ofArgb, so each channel
 * moves smoothly from the start colour to the end colour.
 */
package com.torlano.utils;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Short color and fade animations of views.
 */
public class AnimationUtils {

    /** Animates the view's background from its current color to the given one. */
    public static void changeBackgroundColor(final View view, int toColor, long duration) {
        // Only a ColorDrawable has a readable colour; any other background, or none, starts from
        // transparent.
        int from = view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
        ValueAnimator animator = ValueAnimator.ofArgb(from, toColor).setDuration(duration);
        animator.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        animator.start();
    }

    public static void changeTextColor(final TextView textView, int toColor, long duration) {
        ValueAnimator animator = ValueAnimator.ofArgb(textView.getCurrentTextColor(), toColor).setDuration(duration);
        animator.addUpdateListener(animation -> textView.setTextColor((int) animation.getAnimatedValue()));
        animator.start();
    }

    /** Fades the view out, then hides it. */
    public static void fadeOutAnimation(final View view, long duration) {
        // A null view is ignored here, unlike in the two colour methods.
        if (view == null) return;
        // The alpha stays 0 after hiding, so making the view visible again also needs its alpha
        // restored.
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
