/*
 * Fetches the app configuration in the background through JobIntentService. onHandleWork waits for
 * an auth token, runs APIVersion.getConfig in a CoroutinesAsyncTask, and blocks on a
 * CountDownLatch until that call ends or the token fails.
 */
package com.torlano.fizzup.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIVersion;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import java.util.concurrent.CountDownLatch;

public class SyncConfigurationService extends JobIntentService {

    /**
     * Fixed job id for every enqueueWork call of this class; it differs from
     * MemberRefreshService's 1001.
     */
    final static int SyncConfigurationServiceId = 1000;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, SyncConfigurationService.class, SyncConfigurationServiceId, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d("FizzupServices", "syncConfigurationService");

        Promise promiseXauth = FizzupAPIBase.getToken();
        if (promiseXauth != null) {
            final CountDownLatch finished = new CountDownLatch(1);
            // The Error that getConfig returns is not inspected, and no onPostExecute is defined.
            promiseXauth.done((DoneCallback) authToken -> new CoroutinesAsyncTask<Void, Void, Error>() {
                @Override
                public Error doInBackground(Void... voids) {
                    try {
                        return APIVersion.getConfig((AuthentificationToken) authToken);
                    } finally {
                        // Counted down in finally, so the waiting worker thread is released even
                        // if getConfig throws.
                        finished.countDown();
                    }
                }

            }.execute()).fail((FailCallback) reason -> finished.countDown());
            try {
                // Holds the worker until the config call finishes or the token promise fails; when
                // getToken returns null, the method ends at once and logs nothing.
                finished.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * False means work stopped by the system is not rescheduled.
     */
    @Override
    public boolean onStopCurrentWork() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
