package com.torlano.fizzup.controller.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's older screens: typed view lookup, action bar switch and font setting.
 */
public class FizzupActivity extends AppCompatActivity {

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
}
