/*
 * Shows or hides the backward and forward buttons from a Boolean LiveData. True makes both visible
 * and fades them to full alpha over 300 ms. False fades both to zero and then sets both GONE.
 */
package com.torlano.workoutkit

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer

internal class NavigationControlsObserver(private val fragment: WorkoutVideoFragment) : Observer<Boolean> {

    // Looked up again on every access
    private val workoutVideoBackwardButton: ImageView?
        get() = fragment.view!!.findViewById(R.id.workoutVideoBackwardButton)

    private val workoutVideoForwardButton: ImageView?
        get() = fragment.view!!.findViewById(R.id.workoutVideoForwardButton)

    override fun onChanged(isVisible: Boolean) {
        if (isVisible) {
            workoutVideoBackwardButton?.let { it.visibility = View.VISIBLE }
            workoutVideoBackwardButton?.animate()?.alpha(1.0f)?.setDuration(300L)

            workoutVideoForwardButton?.let { it.visibility = View.VISIBLE }
            workoutVideoForwardButton?.animate()?.alpha(1.0f)?.setDuration(300L)
        } else {
            // Both buttons fade out; the backward button's animation hides both when it ends
            workoutVideoBackwardButton?.let { it.visibility = View.VISIBLE }
            // The end action looks both buttons up again through fragment.view?, so it does
            // nothing if the view was destroyed during the fade.
            workoutVideoBackwardButton?.animate()?.alpha(0.0f)?.withEndAction(Runnable {
                fragment.view?.findViewById<ImageView>(R.id.workoutVideoBackwardButton)?.let { it.visibility = View.GONE }
                fragment.view?.findViewById<ImageView>(R.id.workoutVideoForwardButton)?.let { it.visibility = View.GONE }
            })?.setDuration(300L)

            // This fade has no end action of its own; the backward button's end action, which runs
            // for the same 300 ms, hides this button too.
            workoutVideoForwardButton?.animate()?.alpha(0.0f)?.setDuration(300L)
        }
    }

}
