/*
 * One-shot observer: the first recommendations list it receives is dispatched as a
 * fetched-recommendations action, then it removes itself from the LiveData so later emissions are
 * ignored.
 */
package com.torlano.workoutkit

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Recommendation
import com.torlano.workoutkit.utils.DispatcherUtils

class FirstRecommendationsObserver internal constructor(private val recommendationsLiveData: LiveData<List<Recommendation>>) : Observer<List<Recommendation>> {
    override fun onChanged(recommendations: List<Recommendation>) {
        DispatcherUtils.dispatch(GoAction.Workout.DidFetchRecommendations(recommendations))
        recommendationsLiveData.removeObserver(this)
    }
}
