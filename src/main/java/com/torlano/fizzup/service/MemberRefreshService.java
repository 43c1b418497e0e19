/*
 * Refreshes the signed-in member's data in the background through JobIntentService; a repeating
 * alarm or a caller of enqueueWork starts it. onHandleWork gets an auth token promise, then runs
 * APIMember.refreshMemberInfo in a CoroutinesAsyncTask. On success it sends a "MemberRefreshed"
 * notification and uploads unsent workout and meditation sessions; on failure it cancels the
 * repeating alarm. A CountDownLatch keeps onHandleWork blocked until the token fails or
 * onPostExecute ends, because JobIntentService treats the work as done once onHandleWork returns.
 */
package com.torlano.fizzup.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.RecurrentTask;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MemberRefreshService extends JobIntentService {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms; schedule passes it to SystemUtils.scheduleAlarm along with
     * the first time value.
     */
    private static final long DEFAULT_INTERVAL = 1000 * 60 * 30;        // Every 30 minutes
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, which still fits in an int before it is widened to long;
     * schedule adds it to the current time.
     */
    private static final long DEFAULT_REPEAT_DELAY = 1000 * 60 * 60 * 6;    // 6 hours default
    /**
     * Request code handed to scheduleAlarm; the cancel in onHandleWork builds its PendingIntent
     * with the literal 1, the same value.
     */
    private static final int REQUESTCODE = 1;
    /**
     * JobIntentService needs one fixed job id per service class for every enqueueWork call;
     * SyncConfigurationService uses 1000, so the two ids differ.
     */
    final static int MemberRefreshServiceId = 1001;

    /**
     * Hands the intent to JobIntentService, which later delivers it to onHandleWork on a worker
     * thread.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, MemberRefreshService.class, MemberRefreshServiceId, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // The alarm from schedule starts the service directly; from Android O on JobIntentService
    // ignores such starts, so the work is enqueued instead.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return super.onStartCommand(intent, flags, startId);
        enqueueWork(this, intent != null ? intent : new Intent(this, MemberRefreshService.class));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Runs on the JobIntentService worker thread, one intent at a time. When the token promise is
     * null, the error is reported and the method returns at once without a refresh.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d("FizzupServices", "memberRefreshService");

        if (intent != null) {
            Promise promiseXauth = FizzupAPIBase.getToken();
            if (promiseXauth != null) {
                // The refresh runs only once the token resolves, and off the worker thread through
                // the async task. onHandleWork waits below until that work has finished.
                final CountDownLatch latch = new CountDownLatch(1);
                // The latch is released on each path this chain can end on: token failure, a
                // refresh that leaves no app member, and the end of onPostExecute after either
                // success or error.
                promiseXauth.done((DoneCallback) authToken -> new CoroutinesAsyncTask<Void, Void, Error>() {
                    @Override
                    public Error doInBackground(Void... params) {
                        // Null means success; any non-null Error sends onPostExecute to the
                        // alarm-cancel branch.
                        return APIMember.refreshMemberInfo(MemberRefreshService.this, ApplicationState.sharedInstance().getAppMember(), (AuthentificationToken) authToken);
                    }

                    @Override
                    public void onPostExecute(Error error) {
                        if (error == null) {
                            FizzupNotifications.sendNotification(MemberRefreshService.this, "MemberRefreshed");

                            // The refresh can leave no member, and the session upload needs one,
                            // so the latch is released here and the upload is skipped.
                            if (ApplicationState.sharedInstance().getAppMember() == null) {
                                latch.countDown();
                                return;
                            }

                            // Check unsent sessions
                            List<MemberSessionSequential.SessionType> sessionTypes = new ArrayList<MemberSessionSequential.SessionType>();
                            // Only the seven types added here are passed to
                            // sendUnsentMemberSessions, all with the same token.
                            sessionTypes.add(MemberSessionSequential.SessionType.FOCUS);
                            sessionTypes.add(MemberSessionSequential.SessionType.CHALLENGE);
                            sessionTypes.add(MemberSessionSequential.SessionType.STRETCHING);
                            sessionTypes.add(MemberSessionSequential.SessionType.EXTRA);
                            sessionTypes.add(MemberSessionSequential.SessionType.YOGA);
                            sessionTypes.add(MemberSessionSequential.SessionType.BRZYCKI);
                            sessionTypes.add(MemberSessionSequential.SessionType.CUSTOM);
                            RecurrentTask.sendUnsentMemberSessions(sessionTypes, (AuthentificationToken) authToken);
                            // Meditation sessions go through their own call, not through the
                            // session-type list.
                            RecurrentTask.sendUnsentMeditationSessions((AuthentificationToken) authToken);
                        } else {
                            // On a failed refresh the repeating alarm is cancelled, so no periodic
                            // refresh follows until schedule runs again. AlarmManager.cancel
                            // removes only an alarm whose PendingIntent has a matching intent and
                            // request code, here request code 1 aimed at this service.
                            Intent _intent_reoccur = new Intent(getApplicationContext(), MemberRefreshService.class);
                            PendingIntent _alarm_intent = PendingIntent.getService(getApplicationContext(), 1, _intent_reoccur, PendingIntent.FLAG_IMMUTABLE);
                            AlarmManager _alarm_manager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                            if (_alarm_manager != null) {
                                _alarm_manager.cancel(_alarm_intent);
                            }
                        }
                        latch.countDown();
                    }
                }.execute()).fail((FailCallback) failure -> latch.countDown());
                try {
                    // Blocks the worker thread so JobIntentService does not finish the work while
                    // the refresh is still running.
                    latch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and lets the method return without waiting any
                    // longer.
                    Thread.currentThread().interrupt();
                }
            } else {
                // Nothing is retried here; the failure is only reported with this tag.
                String tag = MemberRefreshService.class.getSimpleName() + ": Token promise null";
                Logger.Companion.getINSTANCE().reportError(new Error(Error.Type.FizzupErrorUnableToGetToken), tag);
            }
        }
    }

    /**
     * Returning false tells JobIntentService not to reschedule work that the system stops midway.
     */
    @Override
    public boolean onStopCurrentWork() {
        return false;
    }

    /**
     * Arms the repeating alarm; the time value passed is now plus six hours, that is
     * System.currentTimeMillis() + 21,600,000.
     */
    public static void schedule(Context appContext) {
        SystemUtils.scheduleAlarm(appContext, MemberRefreshService.class, System.currentTimeMillis() + DEFAULT_REPEAT_DELAY, DEFAULT_INTERVAL, REQUESTCODE, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
