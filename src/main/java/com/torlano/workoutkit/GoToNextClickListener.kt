/*
 * Click listener that dispatches a request to navigate to the next task, whichever view was
 * clicked.
 */
package com.torlano.workoutkit

import android.view.View
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.utils.DispatcherUtils

internal object GoToNextClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        DispatcherUtils.dispatch(GoAction.Task.ShouldNavigateToNext())
    }
}
