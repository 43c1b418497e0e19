/*
 * Wraps the social web calls in one pattern: get an authentication token promise from
 * FizzupAPIBase, run the APISocial request in a CoroutinesAsyncTask once the token resolves, and
 * turn the APIResponse into a jdeferred promise that is rejected with the response error or
 * resolved with its data. A token failure becomes a FizzupErrorBadToken rejection.
 * getMonthActivities(Calendar) first checks Realm for fetched MonthMetric rows and skips the
 * network for older cached months.
 */
package com.torlano.fizzup.utils

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APISocial
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.core.user.MonthMetric
import com.torlano.fizzup.model.workouts.WorkoutDetails
import com.torlano.utils.DateUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

object SocialUtilsKt {

    /**
     * Returns at once when getToken yields no promise; otherwise it starts the profile request
     * after the token resolves, and nothing here reads the response.
     */
    fun getProfile(member: Member) {
        val tokenPromise : Promise<AuthentificationToken, Void, Void> = FizzupAPIBase.getToken() ?: return
        tokenPromise.done { authToken ->
            object : CoroutinesAsyncTask<Void, Void, APIResponse<Boolean>>() {
                override fun doInBackground(vararg params: Void?): APIResponse<Boolean> {
                    return APISocial.getProfile(member, authToken)
                }
            }.execute()
        }
    }

    /**
     * The promise is created up front and settled later by the task callback or the token failure
     * handler, so callers must attach done or fail handlers.
     */
    fun getBadges(): Promise<Boolean, Error, Void?> {
        val deferred = DeferredObject<Boolean, Error, Void?>()
        val tokenPromise = FizzupAPIBase.getToken()
        tokenPromise?.let {
            it.done { authToken ->
                object : CoroutinesAsyncTask<Void, Void, APIResponse<Boolean>>() {
                    override fun doInBackground(vararg params: Void?): APIResponse<Boolean> {
                        return APISocial.getBadges(authToken)
                    }

                    override fun onPostExecute(result: APIResponse<Boolean>?) {
                        super.onPostExecute(result)

                        // A non-null error always wins; otherwise the promise resolves with data,
                        // which is null when the task produced no response.
                        if (result?.error != null) {
                            deferred.reject(result.error)
                        }
                        else {
                            deferred.resolve(result?.data)
                        }
                    }
                }.execute()
            }.fail { _ ->
                deferred.reject(Error(Error.Type.FizzupErrorBadToken))
            }
        }

        return deferred.promise()
    }

    /**
     * Chooses between the local cache and the network for the month held by calendar, comparing
     * only its year and month fields.
     */
    fun getMonthActivities(calendar: Calendar): Promise<Boolean, Error, Void?> {
        val deferred = DeferredObject<Boolean, Error, Void?>()
        val realm = Realm.getDefaultInstance()
        val calendarCurrentDate = Calendar.getInstance()
        // Calendar.add also rolls the year back, so in January the previous December still counts
        // as recent.
        val calendarCurrentDateMinusOneMonth = Calendar.getInstance().apply {
            add(Calendar.MONTH, -1)
        }

        // The current and previous months are always refetched; older months come from the local cache when present
        val isDateRecent = calendarCurrentDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendarCurrentDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                || calendarCurrentDateMinusOneMonth.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendarCurrentDateMinusOneMonth.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
        // Counts MonthMetric rows whose identifier starts with the year-month key of calendar and
        // that have a fetchDate.
        val isPreviousDataInDB = realm.where(MonthMetric::class.java).beginsWith("identifier", DateUtils.getYearMonth(calendar)).isNotNull("fetchDate").count() > 0

        // Example: when today is in May, a calendar in March with stored rows resolves true at
        // once, while April or May always go to the network.
        if (!isDateRecent && isPreviousDataInDB) {
            deferred.resolve(true)
        }
        else {
            val tokenPromise = FizzupAPIBase.getToken()
            tokenPromise?.let {
                it.done { authToken ->
                    object : CoroutinesAsyncTask<Void, Void, APIResponse<Boolean>>() {
                        override fun doInBackground(vararg params: Void?): APIResponse<Boolean> {
                            return APISocial.getMonthActivities(authToken, calendar)
                        }

                        override fun onPostExecute(result: APIResponse<Boolean>?) {
                            super.onPostExecute(result)

                            if (result?.error != null) {
                                deferred.reject(result.error)
                            }
                            else {
                                deferred.resolve(result?.data)
                            }
                        }
                    }.execute()
                }.fail { _ ->
                    deferred.reject(Error(Error.Type.FizzupErrorBadToken))
                }
            }
        }
        // Realm is only needed for the synchronous count above, so it is closed before the request
        // completes.
        realm.close()

        return deferred.promise()
    }

    /**
     * Overload taking a Date: fetches that day's workouts and resolves with WorkoutDetails, using
     * the same token, task and error mapping as the Calendar overload.
     */
    fun getMonthActivities(date: Date): Promise<WorkoutDetails, Error, Void?> {
        val deferred = DeferredObject<WorkoutDetails, Error, Void?>()
        val tokenPromise = FizzupAPIBase.getToken()
        tokenPromise?.let {
            it.done { authToken ->
                object : CoroutinesAsyncTask<Void, Void, APIResponse<WorkoutDetails>>() {
                    override fun doInBackground(vararg params: Void?): APIResponse<WorkoutDetails> {
                        return APISocial.getWorkoutsOfTheDay(authToken, date)
                    }

                    override fun onPostExecute(result: APIResponse<WorkoutDetails>?) {
                        super.onPostExecute(result)

                        if (result?.error != null) {
                            deferred.reject(result.error)
                        }
                        else {
                            deferred.resolve(result?.data)
                        }
                    }
                }.execute()
            }.fail { _ ->
                deferred.reject(Error(Error.Type.FizzupErrorBadToken))
            }
        }

        return deferred.promise()
    }
}
