/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so writing a session fails with API_NOT_CONNECTED.
 */
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Writes sessions to Google Fit; the service is not reachable here, so the task fails. */
public class SessionsClient {
    private final Activity activity;
    private final GoogleSignInAccount account;

    SessionsClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Fit service not reachable")));
    }
}
