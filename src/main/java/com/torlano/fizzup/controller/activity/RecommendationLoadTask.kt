/*
 * Runs RecommendationFetcher.fetch off the main thread, hands the possibly null result to the
 * owning InterprogramActivity on the main thread, and then posts a CoachingProgramChanged event.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.model.analytics.EventLogger
import android.os.AsyncTask

class RecommendationLoadTask internal constructor(
    private val request: RecommendationRequest,
    private val activity: InterprogramActivity
) : AsyncTask<Void, Void, RecommendationResult?>() {

    override fun doInBackground(vararg params: Void?): RecommendationResult? {
        return RecommendationFetcher.fetch(request)
    }

    override fun onPostExecute(result: RecommendationResult?) {
        this.activity.onRecommendationLoaded(result)
        EventLogger.post("CoachingProgramChanged")
    }
}
