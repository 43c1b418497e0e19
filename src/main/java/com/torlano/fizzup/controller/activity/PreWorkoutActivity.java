/*
 * Shows a pre-workout screen for the session received under NextSession.MEMBER_SESSION and lets
 * the member either start it at once in GoActivity or review it in NextSession. Both buttons pass
 * the session on, launch the next screen for a result with toGoActivityRequestCode and finish this
 * screen.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.utils.view.HUDUtils;

public class PreWorkoutActivity extends FizzupActivity {
    private MemberSessionSequential memberSessionSequential;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_pre_workout);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        memberSessionSequential = getIntent().getParcelableExtra(NextSession.MEMBER_SESSION);
        // Dismisses any progress HUD still showing once this screen is set up.
        HUDUtils.dismissHUD();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A close result ends this screen through onBackPressed, which plays the slide-out
        // animation.
        if (requestCode == NextSession.toGoActivityRequestCode) {
            if (resultCode == NextSession.goActivityResultCodeClose) {
                onBackPressed();
            }
        }
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.transition_no_animation, R.anim.top_slide_out);
    }

    public void buttonStartNowClicked(View view) {
        Intent intent = new Intent(this, GoActivity.class);
        intent.putExtra(NextSession.MEMBER_SESSION, memberSessionSequential);
        // Always false here, because this screen never asks to skip the session.
        intent.putExtra(NextSession.SKIP_WORKOUT, false);
        startActivityForResult(intent, NextSession.toGoActivityRequestCode);
        overridePendingTransition(R.anim.top_slide_in, R.anim.transition_no_animation);
        finish();
    }

    public void buttonReviseClicked(View view) {
        // DURING_GO and CURRENT_SECTION are not set, so NextSession shows its start button and
        // scrolls to section 0.
        Intent intent = new Intent(this, NextSession.class);
        intent.putExtra(NextSession.MEMBER_SESSION, memberSessionSequential);
        startActivityForResult(intent, NextSession.toGoActivityRequestCode);
        overridePendingTransition(R.anim.top_slide_in, R.anim.transition_no_animation);
        finish();
    }
}
