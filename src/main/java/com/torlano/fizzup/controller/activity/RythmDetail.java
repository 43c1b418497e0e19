/*
 * Shows the signed-in member's consecutive training days and animates the rhythm circle from the
 * member's boost value and boost colour. With no signed-in member, the layout stays as inflated.
 */
package com.torlano.fizzup.controller.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.utils.view.RhythmCircleView;

/**
 * The member's rhythm (the profile's rhythm circle opens it): the rhythm circle in the member's boost colour
 * and the days trained in a row.
 */
public class RythmDetail extends FizzupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rythm_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Member member = ApplicationState.sharedInstance().getAppMember();
        if (member != null) {
            Integer straightDays = member.getStraightDays();
            TextView textViewStraightDays = findViewById(R.id.textViewStraightDays);
            // A null straight-day count is shown as 0. For example, null formats the string with
            // 0, while 5 formats it with 5.
            textViewStraightDays.setText(getString(R.string.rythm_detail_straight_days, straightDays != null ? straightDays : 0));
            // The circle view is cast from findViewById, so the layout must declare it as a
            // RhythmCircleView.
            User.animateCircle(member.getFizzupBoost(), member.getFizzupBoostColor(), (RhythmCircleView) findViewById(R.id.rhythmCircleView));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this screen and returns true to mark the event handled.
        finish();
        return true;
    }
}
