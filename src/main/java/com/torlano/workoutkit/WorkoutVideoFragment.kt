package com.torlano.workoutkit

import android.content.res.ColorStateList
import android.os.Build
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints the indeterminate spinner, using a DrawableCompat wrapper below Lollipop where
 * indeterminateTintList is unavailable.
 */
fun ProgressBar.setIndeterminateTintCompat(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        DrawableCompat.wrap(indeterminateDrawable).apply {
            DrawableCompat.setTint(this, color)
            // Unwrapping and reassigning puts the tinted drawable back on the bar instead of
            // leaving the wrapper detached.
            indeterminateDrawable = DrawableCompat.unwrap(this)
        }
    } else {
        indeterminateTintList = ColorStateList.valueOf(color)
    }
}
