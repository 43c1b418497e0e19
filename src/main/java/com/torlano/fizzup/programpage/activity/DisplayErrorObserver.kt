/*
 * Switches the activity's screen to its error state whenever an Error is emitted; the Error value
 * itself is never read.
 */
package com.torlano.fizzup.programpage.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.torlano.fizzup.R
import com.torlano.utils.errorManagement.Error

class DisplayErrorObserver(internal val activity: ProgramPresentationActivity): Observer<Error> {
    override fun onChanged(e: Error) {
        // Hide progress bar, show the error layout and wire its retry button
        activity.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.errorLayoutWithRetry).visibility = View.VISIBLE
        // Each emission sets a new RetryClickListener, which holds this observer and replaces any
        // earlier listener, so repeated errors do not stack handlers.
        activity.findViewById<Button>(R.id.retryButton).setOnClickListener(
            RetryClickListener(this))
    }
}
