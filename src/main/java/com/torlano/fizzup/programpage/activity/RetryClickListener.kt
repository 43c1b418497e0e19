/*
 * Retry button handler that hides the error layout and re-fetches the page with the stored program
 * id.
 */
package com.torlano.fizzup.programpage.activity

import android.view.View

internal class RetryClickListener(val closure: DisplayErrorObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        closure.activity.errorLayoutWithRetry.visibility = View.GONE
        closure.activity.fetchPageDetail(closure.activity.coachingProgramId)
    }

}
