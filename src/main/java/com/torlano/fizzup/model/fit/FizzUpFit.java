/*
 * Connects to Google Fit through GoogleApiClient and saves FitSession objects to it. Two static
 * helpers build identical Sessions and Config clients for an activity that must also be a
 * GoogleFitSetting, which receives the connection callbacks. saveHistoricalSession builds the
 * instance client lazily on the GoActivity and inserts the session once it connects; later calls
 * insert straight away through the existing client. insertSession sends the request and reports
 * any failure through FizzupLogger.
 */
package com.torlano.fizzup.model.fit;

import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.settings.GoogleFitSetting;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;

import java.io.Serializable;

public class FizzUpFit implements Serializable {

    private GoogleApiClient mClient = null;
    private GoActivity mCaller;

    private static final String TAG = FizzUpFit.class.getSimpleName();
    /**
     * Incremented on every static client build, so each auto-managed client gets a different id
     * within the process.
     */
    private static int counter;


    public FizzUpFit(GoActivity caller) {
        mCaller = caller;
    }

    public GoogleApiClient getClient() {
        return mClient;
    }

    /** get a new {@link GoogleApiClient} using the activity as connection callbacks*/
    public static GoogleApiClient getConfigClient(FragmentActivity context) throws IllegalStateException {
        Log.d(TAG, "Fit: getConfigClient");
        GoogleApiClient client = null;
        try {
            // The context is cast to GoogleFitSetting for the callbacks, so any other activity
            // fails with ClassCastException, which is not caught here. Only an
            // IllegalStateException from the builder is caught, and in that case the method
            // returns null.
            client = new GoogleApiClient.Builder(context)
                    .addApi(Fitness.SESSIONS_API)
                    .addApi(Fitness.CONFIG_API)
                    .addScope(new Scope(Scopes.FITNESS_ACTIVITY_WRITE))
                    .addConnectionCallbacks((GoogleFitSetting) context)
                    .enableAutoManage(context, counter++, (GoogleFitSetting) context)
                    .build();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Couldn't connect to Google Fit");
            e.printStackTrace();
        }
        return client;
    }
    /** Authorize Fizzup for using Google Fit*/
    public static GoogleApiClient AuthorizeGoogleFit (FragmentActivity context) throws IllegalStateException {
        Log.d(TAG, "Fit: AuthorizeGoogleFit");
        GoogleApiClient client = null;
        try {
            // Builds the same client as getConfigClient, drawing the next counter value as its
            // auto-manage id.
            client = new GoogleApiClient.Builder(context)
                    .addApi(Fitness.SESSIONS_API)
                    .addApi(Fitness.CONFIG_API)
                    .addScope(new Scope(Scopes.FITNESS_ACTIVITY_WRITE))
                    .addConnectionCallbacks((GoogleFitSetting) context)
                    .enableAutoManage(context, counter++, (GoogleFitSetting) context)
                    .build();
        }catch (IllegalStateException e){
            Log.e(TAG, "Couldn't connect to Google Fit");
            e.printStackTrace();
        }
        return client;
    }

    /**  Saves a finished session to Google Fit, connecting the client first if needed */
    public void saveHistoricalSession(final FitSession session) {

        // The first call builds the client, and auto-management connects it. The session is then
        // inserted from onConnected, not from this call.
        if (mClient == null) {
            Log.d(TAG, "mClient = null");
            mClient = new GoogleApiClient.Builder(mCaller)
                    .addApi(Fitness.SESSIONS_API)
                    .addApi(Fitness.HISTORY_API)
                    .addScope(new Scope(Scopes.FITNESS_ACTIVITY_WRITE))
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {
                            Log.i(TAG, "Connected!!!");
                            // The callback holds onto the session from the call that created the
                            // client. Sessions from later calls go through the else branch
                            // instead.
                            insertSession(session);
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                Log.i(TAG, "Connection lost.  Cause: Network Lost.");
                            } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
                            }
                        }
                    })
                    .enableAutoManage(mCaller, connectionResult -> {
                        // The GoActivity's flag lets only one failure be handled until it is
                        // cleared. This handler sets the flag but never clears it.
                        if (!mCaller.isResolvingGoogleFitError()) {
                            if (connectionResult.hasResolution()) {
                                try {
                                    // Starts the Play services resolution flow, with its result
                                    // delivered to the GoActivity under request code 1001. If the
                                    // intent cannot be sent, the client simply retries the
                                    // connection.
                                    connectionResult.startResolutionForResult(mCaller, 1001);
                                } catch (IntentSender.SendIntentException e) {
                                    mClient.connect();
                                }
                            } else {
                                // Without a resolution, the GoActivity shows an error dialog for
                                // the raw error code.
                                mCaller.showErrorDialog(connectionResult.getErrorCode());
                            }
                            mCaller.setResolvingGoogleFitError(true);
                            // Every handled failure is reported, including ones that had a
                            // resolution.
                            handleConnectionError(connectionResult);
                        }
                    })
                    .build();
        } else {
            insertSession(session);
        }
    }

    /**  
     * For Google Fit Error Reporting */
    private void handleConnectionError(ConnectionResult connectionResult){
        Log.i(TAG, "Google Play services connection failed. Cause: " + connectionResult.toString());
        // The full ConnectionResult object is put into the error's extras, so it shows up in the
        // logged extras.
        FizzupError e = new FizzupError(FizzupError.Type.FizzupErrorConnectionGoogleFit);
        e.getExtras().put("Connection Result", connectionResult);
        FizzupLogger.INSTANCE.reportError(e, "Google Fit: Couldn't connect to Google Play Services");
    }  

    /**
     * Asynchronous Method for Saving Fitness Session to Google Fit 
     * @return a {@link PendingResult} */
    @SuppressWarnings("rawtypes")
    public PendingResult<Status> insertSession(final FitSession session) {
        // Returns null without sending when either the client or the session is missing. No check
        // is made here that the client is already connected.
        if (mClient != null && session != null) {
            PendingResult<Status> insertStatus =
                    Fitness.SessionsApi.insertSession(mClient, session.getInsertRequest());
            // The transform only adds failure reporting. onFailure logs the status together with
            // the session, and onSuccess does nothing further.
            insertStatus.then(new ResultTransform<Status, Result>() {
                @Override
                public Status onFailure(Status status) {
                    Log.w(TAG, "Failed to send Google Fit session");
                    FizzupError e = new FizzupError(FizzupError.Type.FizzupErrorConnectionGoogleFit);
                    e.getExtras().put("Status", status);
                    e.getExtras().put("Session", session);
                    FizzupLogger.INSTANCE.reportError(e, "Failed to send Google Fit session");
                    return status;
                }

                @Override
                public PendingResult<Result> onSuccess(Status status) {
                    return null;
                }
            });
            // The original pending result is returned, not the one produced by then, so callers
            // see the raw insert status.
            return insertStatus;
        }
        return null;
    }

}
