/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so in its place SessionsClient keeps each session it is sent (the
 * request as built: name, start and end, activity, data sets) in SessionsClient.inserted, for the process, and
 * answers success.
 */
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** Writes sessions to Google Fit; the service is not reachable here, so it keeps them and succeeds. */
public class SessionsClient {
    /** The sessions sent, in order: the service's record of them, where the app's side (its tests) reads them. */
    public static final List<SessionInsertRequest> inserted = new ArrayList<>();

    private final Activity activity;
    private final GoogleSignInAccount account;

    SessionsClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        inserted.add(request);
        return Tasks.forResult(null);
    }
}
