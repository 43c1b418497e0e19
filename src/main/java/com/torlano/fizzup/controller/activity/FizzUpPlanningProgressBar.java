/*
 * Horizontal progress bar whose filled part is the view_progress_done child of an inflated item
 * layout, sized through its LinearLayout weight. The weight is reapplied from progression whenever
 * the layout changes and whenever either setter is called.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.R;

public class FizzUpPlanningProgressBar extends LinearLayout {
    View viewProgressDone;
    /**
     * Used directly as the filled view's layout weight; it starts at 7.
     */
    int progression = 7;

    public FizzUpPlanningProgressBar(Context context) {
        super(context);
    }

    public FizzUpPlanningProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with a root attaches the item layout to this bar and returns the bar itself,
        // so the lookup searches the bar. The context must be an AppCompatActivity, or
        // getActivity's cast throws.
        ViewGroup progressitem = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.progress_bar_planning_item, this);
        viewProgressDone = progressitem.findViewById(R.id.view_progress_done);
    }

    private AppCompatActivity getActivity(){
        return (AppCompatActivity) getContext();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed)
            updateProgressLayout();
    }

    private void updateProgressLayout(){
        // Copies the existing params so the width and height are kept and only the weight changes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewProgressDone.getLayoutParams());
        params.weight = progression;
        viewProgressDone.setLayoutParams(params);
    }

    public void setProgression(int value) {
        // Values below 7 are ignored, though the layout is still refreshed; setRealProgression
        // accepts any value, e.g. 3.
        if (value >= 7)
            progression = value;
        updateProgressLayout();
    }

    public void setRealProgression(int value) {
        progression = value;
        updateProgressLayout();
    }

}
