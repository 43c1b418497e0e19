package com.torlano.fizzup.controller.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's older screens: typed view lookup, action bar switch and font setting.
 */
public class FizzupActivity extends AppCompatActivity {
    /** Log tag of the screen (GuideTour logs with it). */
    protected final String TAG = getClass().getSimpleName();

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void showActionBar(boolean show) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) return;
        if (show) bar.show(); else bar.hide();
    }

    public void setFont(int id, Typeface typeface) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setTypeface(typeface);
    }

    /** Sets the visibility of the view with this id, if the layout has it. */
    protected void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(visibility);
    }

    /** Shows the drawable resource in the ImageView with this id. */
    protected void setImageView(int id, int drawable) {
        View view = findViewById(id);
        if (view instanceof ImageView) ((ImageView) view).setImageResource(drawable);
    }

    protected void setTextView(int id, int text) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    protected void setTextView(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
