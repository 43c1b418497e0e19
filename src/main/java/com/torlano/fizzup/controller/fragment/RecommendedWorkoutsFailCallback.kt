/*
 * When the recommended workouts request fails, this shows an empty workout list with the error's
 * message and then retries the sync five seconds later.
 */
package com.torlano.fizzup.controller.fragment

import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutListItem
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import org.jdeferred.FailCallback
import java.util.Timer
import java.util.TimerTask

internal class RecommendedWorkoutsFailCallback(internal val fragment: WorkoutsFragment) : FailCallback<APIResponse<List<Pair<Long, String>>>> {

    override fun onFail(response: APIResponse<List<Pair<Long, String>>>) {
        fragment.updateMainAdapter(DashboardRecyclerAdapter.SingleWorkoutsContent(ArrayList<BaseWorkoutListItem>(), FizzupErrorManager.errorMessageForError(response.error)))
        Timer("RetryRecommendedWorkouts", false).schedule(object : TimerTask() {
            override fun run() {
                // The activity is null once the fragment is detached, and the retry is then
                // skipped; otherwise the sync runs on the UI thread.
                fragment.activity?.runOnUiThread {
                    fragment.syncRecommendedWorkouts()
                }
            }
        }, 5000)
    }
}
