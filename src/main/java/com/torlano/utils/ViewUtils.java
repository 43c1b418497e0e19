package com.torlano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.torlano.fizzup.R;

/**
 * View helpers shared by the app's modules: sizes, server colors, window styles, navigation.
 */
public class ViewUtils {

    public enum DeviceBrand { HuaweiPhone, Other }

    /** Pixels of a size in dp. */
    public static int getSizeInDp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dp(dp);
    }

    /** A text size in sp, a quarter larger on tablets. */
    public static float fontScale(Context context, int sp) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? sp * 1.25f : sp;
    }

    /** An opaque color from the "rgb" integer the server sends. */
    public static int getColor(Integer rgb) {
        return rgb == null ? Color.TRANSPARENT : 0xFF000000 | rgb;
    }

    /** An opaque color from a server string: "#RRGGBB", "RRGGBB" or the rgb integer in decimal. */
    public static int getColor(String color) {
        if (color == null || color.isEmpty()) return Color.TRANSPARENT;
        if (color.matches("\\d+")) return getColor(Integer.valueOf(color));
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /** The app's name set in bold, as shown in titles. */
    public static CharSequence getFizzupSpannableText(Context context) {
        SpannableString text = new SpannableString(context.getString(R.string.app_name));
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static int screenWidth(Activity activity) {
        return SystemUtils.getScreenWidth(activity);
    }

    public static DeviceBrand deviceBrand() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) ? DeviceBrand.HuaweiPhone : DeviceBrand.Other;
    }

    public static void startActivity(Context context, Class<?> activityClass, Bundle extras) {
        SystemUtils.startActivity(context, activityClass, extras);
    }

    public static void launch(Context context, Class<?> activityClass, Bundle extras) {
        SystemUtils.startActivity(context, activityClass, extras);
    }

    public static void scheduleRepeating(Context context, Class<?> serviceClass, long start, long interval, int requestCode, boolean wakeUp) {
        com.torlano.fizzup.utils.SystemUtils.scheduleAlarm(context, serviceClass, start, interval, requestCode, wakeUp);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        SystemUtils.setColorOfActionBarAndStatusBar(activity, colorRes);
    }

    public static void setBackgroundColor(Activity activity, int colorRes) {
        activity.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(activity, colorRes));
    }

    // The window styles of the other screens: content under a transparent status bar.
    public static void setStatusBarTransparent(Window window) { SystemUtils.setStatusBarTransparency(window); }

    public static void makeEdgeToEdge(Window window) { SystemUtils.setStatusBarTransparency(window); }

    public static void setupWindow(Window window) { SystemUtils.setStatusBarTransparency(window); }

    public static void configureWindow(Window window) { SystemUtils.setStatusBarTransparency(window); }

    public static void applyWindowStyle(Window window) { SystemUtils.setStatusBarTransparency(window); }
}
