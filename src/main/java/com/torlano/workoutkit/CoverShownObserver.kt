package com.torlano.workoutkit

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer

internal class CoverShownObserver(private val fragment: WorkoutVideoFragment) : Observer<Boolean> {

    // Looked up again on every access
    private val workoutVideoCoverImage: ImageView?
        get() = fragment.view?.findViewById(R.id.workoutVideoCoverImage)

    /**
     * Shows the cover when true and fades it out when false; views are looked up per call, so a
     * missing view skips that step.
     */
    override fun onChanged(isVisible: Boolean) {
        if (isVisible) {
            workoutVideoCoverImage?.let { it.visibility = View.VISIBLE }
            // Setting VISIBLE first makes the 300 ms fade-in visible even when the cover was
            // previously GONE.
            workoutVideoCoverImage?.animate()?.alpha(1.0f)?.setDuration(300L)
        } else {
            // Fade out, then hide the cover once the animation ends
            workoutVideoCoverImage?.let { it.visibility = View.VISIBLE }
            // The end action looks the view up again; if the fragment view is gone by then, the
            // step is skipped.
            workoutVideoCoverImage?.animate()?.alpha(0.0f)?.withEndAction(Runnable {
                workoutVideoCoverImage?.let { it.visibility = View.GONE }
            })?.setDuration(300L)
        }
    }

}
