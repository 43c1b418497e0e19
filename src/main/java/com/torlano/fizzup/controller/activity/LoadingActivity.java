/*
 * Shows a splash-style loading screen and moves on to the home tab screen after 600 ms. onCreate
 * sets the layout, hides the action bar, tints the spinner, fades the spinner and text in, and
 * posts a delayed launch of HomeTabActivity. Other code opens this screen through show.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.utils.SystemUtils;

public class LoadingActivity extends FizzupActivity {

    private ProgressBar progressBar;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        showActionBar(false);

        progressBar = (ProgressBar) getView(R.id.progressBar);
        loadingText = (TextView) getView(R.id.loadingText);
        // Tints the indeterminate spinner with the app's blue using MULTIPLY.
        ImageUtils.applyColorFilter(progressBar.getIndeterminateDrawable(), getResources().getColor(R.color.fizzup_blue_color), PorterDuff.Mode.MULTIPLY);

        displayLoadingMode(true);

        // A Handler built without a Looper binds to the current thread's looper, which is the main
        // thread in onCreate, so the launch runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent homeIntent = new Intent(LoadingActivity.this, HomeTabActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task, this activity
                // included, so Back from home does not return here.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                overridePendingTransition(R.anim.out_to_right, R.anim.transition_no_animation);
            }
        }, 600);
    }

    /**
     * true makes both views visible and fades them to full opacity over 400 ms. false fades them
     * to transparent over 200 ms but leaves them VISIBLE.
     */
    public void displayLoadingMode(boolean display) {
        if (display) {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1.0f).setDuration(400);
            loadingText.animate().alpha(1.0f).setDuration(400);
        } else {
            progressBar.animate().alpha(0.0f).setDuration(200);
            loadingText.animate().alpha(0.0f).setDuration(200);
        }
    }

    /**
     * Starts this activity from the given context, passing null as the third argument to
     * SystemUtils.INSTANCE.startActivity.
     */
    public static void show(Context context) {
        SystemUtils.INSTANCE.startActivity(context, LoadingActivity.class, null);
    }
}
