/*
 * Converts drawables to bitmaps, tints drawables and starts Glide loads into image views.
 * safeLoadWithGlide first asks canLoad, which finds the activity behind the view's context through
 * SystemUtils.scanForActivity. The load is refused when that activity is finishing or destroyed.
 */
package com.torlano.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

/**
 * Image helpers shared by the app's modules: drawables to bitmaps, tints and Glide loads that
 * skip views whose screen is gone.
 */
public class ImageUtils {

    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (drawable != null) drawable.setColorFilter(new PorterDuffColorFilter(color, mode));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap rather than a new one, so the caller shares
        // it with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colors, report -1. Clamping to 1
        // gives a 1×1 bitmap instead of a failing createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableId));
    }

    /** False when the view's screen is finishing or destroyed (Glide would throw). */
    protected static boolean canLoad(Context context) {
        Activity activity = SystemUtils.scanForActivity(context);
        // A null context is refused. A context with no AppCompatActivity behind it, such as the
        // application, is allowed.
        return context != null && (activity == null || !(activity.isFinishing() || activity.isDestroyed()));
    }

    public static void safeLoadWithGlide(ImageView imageView, String url) {
        if (imageView == null || !canLoad(imageView.getContext())) return;
        Glide.with(imageView).load(url).into(imageView);
    }
}
