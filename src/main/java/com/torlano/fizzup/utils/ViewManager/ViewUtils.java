/*
 * Static view helpers added to the parent ViewUtils: null-tolerant setters, measuring, tinting and
 * a styled brand label. Activity lookup goes through SystemUtils.scanForActivity from the
 * com.torlano.utils package, not the fizzup SystemUtils.
 */
package com.torlano.fizzup.utils.ViewManager;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.torlano.fizzup.R;
import com.torlano.utils.SystemUtils;

/**
 * The fizzup module's view helpers; sizes and colors come from com.torlano.utils.ViewUtils.
 */
public class ViewUtils extends com.torlano.utils.ViewUtils {

    /**
     * A single red tint list shared by every caller.
     */
    public static final ColorStateList redcsl = ColorStateList.valueOf(Color.RED);

    public static Activity getActivityWithView(View view) {
        return SystemUtils.scanForActivity(view.getContext());
    }

    public static GradientDrawable getFilter(int startColor, int endColor, GradientDrawable.Orientation orientation) {
        // A two-stop gradient from startColor to endColor along the given orientation.
        return new GradientDrawable(orientation, new int[]{startColor, endColor});
    }

    /** The app's name followed by "PRO" in the brand blue. */
    public static CharSequence getFizzupAbtest30SpannableText(Context context) {
        String name = context.getString(R.string.app_name);
        SpannableString text = new SpannableString(name + " PRO");
        // The span starts after the name and its space, so only "PRO" is blue, e.g. the name "App"
        // colors indices 4 to 7 of "App PRO".
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fizzup_blue_color)), name.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Size the view takes at most maxWidth wide. */
    public static Point measureViewsDimension(View view, int maxWidth) {
        // AT_MOST lets the view be narrower than maxWidth, and the UNSPECIFIED height lets it grow
        // to its content, so the result is the height after wrapping.
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static void setTextView(TextView textView, String text) {
        if (textView != null) textView.setText(text);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /** A field is valid when not blank: it is underlined in validColor, else in red. */
    public static boolean validateInput(EditText editText, int validColor) {
        // The text is trimmed first, so text made only of spaces counts as blank.
        boolean valid = !TextUtils.isEmpty(editText.getText().toString().trim());
        // The tint is set on each call, so a field that becomes valid turns back to validColor.
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(valid ? validColor : Color.RED));
        return valid;
    }
}
