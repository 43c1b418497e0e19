/*
 * Refreshes the signed-in member in the background on a repeating schedule and, after a successful
 * fetch, refreshes the local meditation data. Each run enters onHandleWork, which may send an
 * eligibility error report, then asks for an access token and, once it resolves, hands it to
 * RefreshTask. RefreshTask fetches the member off the main thread, where a null result means
 * success. Success triggers the repository refresh, while any returned error cancels the service's
 * alarm.
 */
package com.torlano.core.other

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.torlano.core.db.DatabaseHolder
import com.torlano.utils.ViewUtils
import ej.MeditationRepository
import fn.BackgroundTask
import `in`.ErrorEvent
import `in`.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qh.MemberRequests
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.model.analytics.EventLogger
import jn.Eligibility
import oh.AuthTokenProvider
import th.AuthToken

/**
 * Periodically refreshes the current member and the related local data.
 */
class MemberRefreshService : JobIntentService() {

    companion object {
        fun schedule(context: Context?) {
            // The first run is one minute from now (60,000 ms added to the current time), then
            // every 30 minutes (1,800,000 ms); context must not be null or the !! throws.
            ViewUtils.scheduleRepeating(context!!, MemberRefreshService::class.java,
                    System.currentTimeMillis() + (1 * 60 * 1000).toLong(),
                    (30 * 60 * 1000).toLong(), 1, false)
        }

        private fun refreshMember(service: MemberRefreshService, token: AuthToken) {
            RefreshTask(token, service).execute()
        }
    }

    /**
     * Returning false tells JobIntentService not to reschedule work that the system stops.
     */
    override fun onStopCurrentWork(): Boolean {
        return false
    }

    override fun onHandleWork(intent: Intent) {
        Log.d("FizzupServices", "memberRefreshService")

        val localMember = ProductSelectionProvider.currentMember()

        // Only a member with an id is checked, and the error report is sent only when Eligibility
        // accepts that id.
        localMember?.memberId()?.let {
            if (Eligibility.instance.isEligible(it)) {
                ErrorReporter.getInstance().reportMemberError(applicationContext, it, null)
            }
        }

        val accessToken = AuthTokenProvider.requestToken()
        // A null promise means no token request was started, so this run reports
        // FizzupErrorUnableToGetToken and skips the refresh entirely.
        if (null != accessToken) {
            accessToken.then { tokenResult ->
                refreshMember(this, tokenResult)
            }
        } else {
            val tag = MemberRefreshService::class.java.simpleName
            val msg = "$tag: Token promise null"
            ErrorReporter.getInstance().report(ErrorEvent(ErrorEvent.Type.FizzupErrorUnableToGetToken), msg)
        }
    }

    private class RefreshTask(private val token: AuthToken, private val service: MemberRefreshService) : BackgroundTask<Void, Void, ErrorEvent?>() {
        override fun doInBackground(vararg params: Void?): ErrorEvent? {
            return memberResult()
        }

        /**
         * A null result from memberResult means the fetch succeeded; any non-null ErrorEvent leads
         * to the alarm being cancelled instead.
         */
        override fun onPostExecute(result: ErrorEvent?) {
            if (result == null) {
                EventLogger.logEvent("MemberRefreshed")
                // The member is read again after the fetch; with none present the meditation
                // refresh is skipped.
                ProductSelectionProvider.currentMember() ?: return
                // The repository refresh runs on Dispatchers.Default in a new scope, so it is not
                // tied to this task or the service.
                CoroutineScope(Dispatchers.Default).launch {
                    MeditationRepository(
                            DatabaseHolder.getInstance().database().meditationDao(),
                            DatabaseHolder.getInstance().database().sessionDao(),
                            DatabaseHolder.getInstance().database().categoryDao(),
                            DatabaseHolder.getInstance().database().progressDao()
                    ).refresh()
                }
            } else {
                cancelReminders()
            }
        }

        private fun memberResult(): ErrorEvent? {
            val localMember = ProductSelectionProvider.currentMember()
            return MemberRequests.fetchMember(localMember, token, false)
        }

        private fun cancelReminders() {
            val intent = Intent(service.applicationContext, MemberRefreshService::class.java)
            // Builds a service PendingIntent with request code 1 for this class and cancels any
            // alarm set with a matching one; if the AlarmManager cast fails, nothing is cancelled.
            val pendingIntent = PendingIntent.getService(service.applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = service.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            alarmManager?.cancel(pendingIntent)
        }
    }

}
