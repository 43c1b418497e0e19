/*
 * Draws animated decorative circles behind a conversation screen. init first cancels and removes
 * whatever an earlier call added, then adds two circles driven by one looping ValueAnimator. It
 * brings the list and buttons back above them and finally gives every tracked circle its drawable.
 * mViews and mAnimators hold what was added, so the next init can undo it.
 */
package com.torlano.fizzup.utils.dashboard;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.torlano.fizzup.R;
import com.torlano.fizzup.view.OnboardingButtonsLayout;
import com.torlano.utils.SystemUtils;

import java.util.ArrayList;

public class GraphAnimation extends Animation {

    /**
     * Set on every circle view created here.
     */
    static String tagCircle = "CIRCLE";
    /**
     * Circle views added so far; they are removed, and recoloured by setBackgroundCirclesColor,
     * from this list.
     */
    private ArrayList<ImageView> mViews = new ArrayList<>();
    /**
     * Animators cancelled before their views are removed, so no update runs on a detached view.
     */
    private ArrayList<ValueAnimator> mAnimators = new ArrayList<>();

    public void init(FragmentActivity activity, RelativeLayout mainLayout, RecyclerView recyclerView, OnboardingButtonsLayout buttonsLayout) {

        int screenHeight = SystemUtils.INSTANCE.getScreenHeight(activity);
        int screenWidth = SystemUtils.INSTANCE.getScreenWidth(activity);

        // scaledDensity is multiplied before casting to int, so fractional densities are kept;
        // e.g. 2.625 gives 2.625 * 125 = 328 px.
        int circleSize = (int) (activity.getResources().getDisplayMetrics().scaledDensity * 125);
        // At scaledDensity 2.625, radius is (int) 65.625 = 65 and amplitude is (int) 26.25 = 26.
        int radius = (int) (activity.getResources().getDisplayMetrics().scaledDensity * 25);
        int amplitude = (int) (activity.getResources().getDisplayMetrics().scaledDensity * 10);

        // remove old background
        removeCircleImageViewInLayout(mainLayout);
        addOnboardingBackground(mainLayout, screenHeight, screenWidth, circleSize, radius, amplitude);

        // addView draws new children on top, so the list and buttons must be raised after the
        // circles are added or they would be hidden.
        recyclerView.bringToFront();
        buttonsLayout.bringToFront();

        // Must follow the add step, since it only colours views already in mViews.
        setBackgroundCirclesColor();
    }

    /**
     * Adds one half-size circle that swings near the top-right corner. The value sweeps -0.3 to
     * 0.3 over 6 s and back, so the angle spans ±0.3π. At density 2 (radius 50, amplitude 20), X
     * stays within screenWidth - 100 ± 16.2 and Y between -38.2 and -30.
     */
    private void addDashboardBackground(RelativeLayout mainLayout, int screenWidth, int circleSize, int radius, int amplitude) {

        ImageView circleImageView = new ImageView(FacebookSdk.getApplicationContext());

        circleImageView.setTag(tagCircle);
        circleImageView.setLayoutParams(new RelativeLayout.LayoutParams(circleSize / 2, circleSize / 2));
        // A null layout still records the view, so later colouring and removal loops include it.
        if (mainLayout != null) {
            mainLayout.addView(circleImageView);
        }
        mViews.add(circleImageView);


        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-0.3f, 0.3f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setDuration(6000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                circleImageView.setTranslationX((float) (screenWidth - radius * 2 + amplitude * Math.sin(value * Math.PI)));
                circleImageView.setTranslationY((float) (-radius + amplitude * Math.cos(value * Math.PI)));
            }
        });
        valueAnimator.start();
    }

    /**
     * Adds a full-size circle near the top-left and a three-quarter-size one at the right edge
     * near mid-height. Both follow one animator whose angle spans ±0.2π, so the sine offset
     * reaches ±0.588 of the amplitude and the cosine runs from 0.809 to 1.
     */
    private void addOnboardingBackground(RelativeLayout mainLayout, int screenHeight, int screenWidth, int circleSize, int radius, int amplitude) {
        ImageView circleImageView2 = new ImageView(FacebookSdk.getApplicationContext());
        circleImageView2.setTag(tagCircle);
        circleImageView2.setLayoutParams(new RelativeLayout.LayoutParams(circleSize, circleSize));
        if (mainLayout != null) {
            mainLayout.addView(circleImageView2);
        }
        mViews.add(circleImageView2);
        ImageView circleImageView = new ImageView(FacebookSdk.getApplicationContext());
        circleImageView.setTag(tagCircle);
        // Integer division comes first: circleSize 250 gives 250 / 4 = 62, times 3 = 186 px.
        circleImageView.setLayoutParams(new RelativeLayout.LayoutParams(circleSize / 4 * 3, circleSize / 4 * 3));
        // Initial placement until the first animation update overrides it.
        circleImageView.setTranslationY(screenHeight / 2.0f);
        if (mainLayout != null) {
            mainLayout.addView(circleImageView);
        }
        mViews.add(circleImageView);


        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-0.2f, 0.2f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setDuration(6000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                circleImageView2.setTranslationX((float) (-radius + amplitude * Math.sin(value * Math.PI)));
                circleImageView2.setTranslationY((float) (-radius + amplitude * Math.cos(value * Math.PI)));
                circleImageView.setTranslationX((float) (screenWidth - radius + amplitude * Math.sin(value * Math.PI)));
                // screenHeight / 2 is integer division. At density 2 and height 1920, Y is 960 -
                // (250 - 20) plus 16.2 to 20, that is 746.2 to 750.
                circleImageView.setTranslationY((float) (screenHeight / 2 - (circleSize - amplitude) + amplitude * Math.cos(value * Math.PI)));
            }
        });
        // Tracked so that the next init cancels it before removing the views it moves.
        mAnimators.add(valueAnimator);
        valueAnimator.start();
    }

    /**
     * container must be non-null whenever views are tracked, since removeView is called on it for
     * each one.
     */
    private void removeCircleImageViewInLayout(RelativeLayout container) {
        for (int i = 0; i < mAnimators.size(); i++) {
            mAnimators.get(i).cancel();
        }
        mAnimators.clear();
        for (int i = 0; i < mViews.size(); i++) {
            ImageView imageView = mViews.get(i);
            container.removeView(imageView);
        }
        mViews.clear();
    }

    /**
     * Public so the shared drawable can be reapplied to every tracked circle after init.
     */
    public void setBackgroundCirclesColor() {
        for (int i = 0; i < mViews.size(); i++) {
            ImageView imageView = mViews.get(i);
            imageView.setImageResource(R.drawable.circle_graph_shape);
        }
    }
}
