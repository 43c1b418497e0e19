// Stand-in for com.daimajia.androidanimations:library (Techniques): the Maven Central jar of 2.4 holds only .java
// sources, no classes. Each technique builds the property animators it plays on a view.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Gives each technique its property animators. Unlike the library, a view not yet laid out moves
 * by a quarter of the screen height rather than by zero, and Tada has fewer keyframes.
 */
public enum Techniques {
    FadeIn, FadeInUp, FadeOut, FadeOutDown, SlideInUp, SlideOutDown, Tada;

    Animator[] animators(View target) {
        float h = target.getHeight() > 0 ? target.getHeight() : target.getResources().getDisplayMetrics().heightPixels / 4f;
        float parent = target.getParent() instanceof View ? ((View) target.getParent()).getHeight() : h;
        switch (this) {
            case FadeIn:
                return new Animator[]{ObjectAnimator.ofFloat(target, "alpha", 0, 1)};
            case FadeInUp:
                return new Animator[]{ObjectAnimator.ofFloat(target, "alpha", 0, 1), ObjectAnimator.ofFloat(target, "translationY", h / 4, 0)};
            case FadeOut:
                return new Animator[]{ObjectAnimator.ofFloat(target, "alpha", 1, 0)};
            case FadeOutDown:
                return new Animator[]{ObjectAnimator.ofFloat(target, "alpha", 1, 0), ObjectAnimator.ofFloat(target, "translationY", 0, h / 4)};
            case SlideInUp:
                return new Animator[]{ObjectAnimator.ofFloat(target, "alpha", 0, 1), ObjectAnimator.ofFloat(target, "translationY", parent - target.getTop(), 0)};
            case SlideOutDown:
                return new Animator[]{ObjectAnimator.ofFloat(target, "alpha", 1, 0), ObjectAnimator.ofFloat(target, "translationY", 0, parent - target.getTop())};
            default: // Tada
                return new Animator[]{ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "rotation", 0, -3, 3, -3, 3, 0)};
        }
    }
}
