/*
 * Draws a two-part horizontal bar inside a LinearLayout. A layout resource is inflated into the
 * view once XML inflation finishes. The done part gets a layout weight of progression, and the
 * undone part gets 100 minus progression. The fill drawable and the weights are kept in fields and
 * applied again on each layout pass whose bounds changed. setProgression and setDrawableBackground
 * apply them at once, so both need the child views found in onFinishInflate.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.torlano.fizzup.R;

public class FizzUpProgressBar extends LinearLayout {
    CardView cardBackground;
    Drawable backgroundColor;
    View viewProgressDone;
    View viewProgressUndone;
    /**
     * Starts at 7, the smallest value setProgression accepts, and the two weights built from it
     * always sum to 100.
     */
    int progression = 7;

    public FizzUpProgressBar(Context context) {
        super(context);
    }

    public FizzUpProgressBar(Context context, AttributeSet attributeSet ) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getActivity casts the context, so the bar must be inflated with an AppCompatActivity
        // context or this throws ClassCastException.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v =  inflater.inflate(R.layout.progress_bar_item, this);
        cardBackground = v.findViewById(R.id.card_view_background);
        viewProgressDone = v.findViewById(R.id.view_progress_done);
        viewProgressUndone = v.findViewById(R.id.view_progress_undone);
    }

    private AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only layout passes that changed the bounds apply the stored drawable and weights again;
        // unchanged passes skip them.
        if(changed) {
            updateDrawableBackground();
            updateProgressLayout();
        }
    }

    private void updateProgressLayout() {
        LayoutParams params = new LayoutParams(viewProgressDone.getLayoutParams());
        params.weight = progression;
        LayoutParams paramsUndone = new LayoutParams(viewProgressUndone.getLayoutParams());
        // Example: a progression of 30 gives weight 30 to the done part and 70 to the undone part.
        paramsUndone.weight = 100 - progression;
        viewProgressDone.setLayoutParams(params);
        viewProgressUndone.setLayoutParams(paramsUndone);
    }

    private void updateDrawableBackground() {
        // A null drawable, which is the field's value until setDrawableBackground runs, removes
        // the done part's background.
        viewProgressDone.setBackground(backgroundColor);
    }

    public void setProgression(int progress) {
        // Values below the minimum of 7 keep the previous progression
        if( progress >= 7 ) {
            progression = progress;
        }
        updateProgressLayout();
    }

    public void setDrawableBackground(Drawable drawable) {
        backgroundColor = drawable;
        updateDrawableBackground();
    }
}
