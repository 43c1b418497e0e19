/*
 * Reapplies fullscreen to the given activity's window through SystemUtils each time the window's
 * system UI visibility changes.
 */
package com.torlano.workoutkit

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torlano.utils.SystemUtils

internal class FullscreenSystemUiVisibilityChangeListener(private val activity: FragmentActivity) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        SystemUtils.setFullscreen(activity.window)
    }

}
