// Stand-in for com.daimajia.androidanimations:library (YoYo): the Maven Central jar of 2.4 holds only .java
// sources, no classes. Plays a Techniques animation on a view, with a duration and an end callback.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Plays a technique's animators together for the set duration and calls the end callback when they
 * finish. The stub's YoYoString has no stop or isRunning, unlike the library's.
 */
public class YoYo {
    public interface AnimatorCallback {
        void call(Animator animator);
    }

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static final class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;
        private AnimatorCallback onEnd;

        private AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer onEnd(AnimatorCallback callback) {
            this.onEnd = callback;
            return this;
        }

        public YoYoString playOn(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(technique.animators(target));
            set.setDuration(duration);
            if (onEnd != null) {
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onEnd.call(animation);
                    }
                });
            }
            set.start();
            return new YoYoString(set);
        }
    }

    /** A playing animation. */
    public static final class YoYoString {
        final AnimatorSet set;

        private YoYoString(AnimatorSet set) {
            this.set = set;
        }
    }
}
