/*
 * Draws a circular spinner over the button's normal rendering. setLoading flips the state,
 * squeezes the text to near-zero width, and starts or stops the spinner's animation. onDraw
 * recomputes the spinner's size, position and colour from the current dimensions on each frame.
 * Making the button the spinner's drawable callback, and accepting the spinner in verifyDrawable,
 * lets the spinner's animation frames redraw the button.
 */
package com.torlano.workoutkit.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * A button that can show a spinner in place of its text while its action runs.
 */
public class LoadingButton extends AppCompatButton {

    private final CircularProgressDrawable spinner;
    private boolean loading;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spinner = new CircularProgressDrawable(context);
        spinner.setStyle(CircularProgressDrawable.DEFAULT);
        // Sends the spinner's invalidations to this view; verifyDrawable must accept the spinner,
        // or the view ignores them.
        spinner.setCallback(this);
    }

    public boolean getLoading() {
        return loading;
    }

    /** While loading, the text is hidden and a spinner turns in the middle of the button. */
    public void setLoading(boolean loading) {
        // Returning early when the state is unchanged keeps a repeated call from restarting the
        // spinner.
        if (this.loading == loading) return;
        this.loading = loading;
        // The text is scaled almost to nothing rather than cleared, so the button keeps its text
        // value and restores it at scale 1.
        setTextScaleX(loading ? 0.0001f : 1f);
        if (loading) spinner.start(); else spinner.stop();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == spinner || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) return;
        // Takes two-thirds of the smaller of the inner height and the width. For example, a height
        // of 60, padding of 6 and 6, and a width of 200 give min(48, 200) × 2 / 3 = 32, then left
        // 84, top 14, and stroke 3.2.
        int size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), getWidth()) * 2 / 3;
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        // The colour is read on each draw, so the spinner follows text-colour changes such as the
        // disabled state.
        spinner.setColorSchemeColors(getCurrentTextColor());
        spinner.setStrokeWidth(size / 10f);
        spinner.setBounds(left, top, left + size, top + size);
        spinner.draw(canvas);
    }
}
