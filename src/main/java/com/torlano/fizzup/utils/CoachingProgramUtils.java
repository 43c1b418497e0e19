/*
 * Static helpers that drive the member's coaching program through APIPrograms: listing programs,
 * restarting, stopping, skipping a day, rating, loading a progress report or a workout's details,
 * plus opening the progress report screen and reading a coach ID from a URL. The network helpers
 * share one shape: wait on FizzupAPIBase.getToken(), run the call in doInBackground of a
 * CoroutinesAsyncTask, then report from onPostExecute through a callback, a jdeferred promise or,
 * for ratings, only the logger. The only shared state is progressReportPromise, which lets
 * overlapping getProgressReport calls share one request.
 */
package com.torlano.fizzup.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.torlano.fizzup.controller.activity.ProgressReportActivity;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.progress.ProgressReport;
import com.torlano.fizzup.model.workouts.WorkoutDetails;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class CoachingProgramUtils {

    /**
     * Non-null only while a report request is pending; getProgressReport hands it to later callers
     * instead of starting a second request, and clears it once the request settles.
     */
    private static Promise<ProgressReport, Void, Void> progressReportPromise = null;

    /**
     * isAvailableForFree is forwarded unchanged to getCoachingPrograms; the callback gets the
     * whole APIResponse with its list of integers and any error.
     */
    public static void syncCoachingProgramsAndCategories(@Nullable final BasicCallbackObject<? super APIResponse<List<Integer>>> callback,
                                                         final boolean isAvailableForFree){
        Promise promiseToken = FizzupAPIBase.getToken();
        if(promiseToken != null){
            promiseToken.done((DoneCallback<AuthentificationToken>) result -> {
                new CoroutinesAsyncTask<Void,Void,APIResponse<List<Integer>>>(){
                    @Override
                    public APIResponse<List<Integer>> doInBackground(Void[] voids) {
                        APIResponse<List<Integer>> response = APIPrograms.getCoachingPrograms(result, isAvailableForFree);
                        return response;
                    }
                    @Override
                    public void onPostExecute(APIResponse<List<Integer>> response) {
                        super.onPostExecute(response);
                        if(callback != null){
                            callback.completionHandler(response);
                        }
                    }
                }.execute();
            });
        }
    }

    /**
     * On success (error == null) the "CoachingProgramChanged" notification goes out before the
     * callback, so listeners are told even when callback is null; the same error fills both
     * arguments of genericHandleCallback.
     */
    public static void restartCoachingProgram(Context context, final int programID, final FailableCallback callback) {
        Promise promiseToken = FizzupAPIBase.getToken();
        if (promiseToken != null) {
            promiseToken.done((DoneCallback<AuthentificationToken>) result -> {
                        new CoroutinesAsyncTask<Void, Void, Error>() {
                            @Override
                            public Error doInBackground(Void[] voids) {
                                return APIPrograms.putMemberCoachingProgramRestart(programID, result);
                            }

                            @Override
                            public void onPostExecute(Error error) {
                                super.onPostExecute(error);

                                if (error == null) {
                                    FizzupNotifications.sendNotification(context, "CoachingProgramChanged");
                                }

                                if (callback != null) {
                                    FailableCallback.genericHandleCallback(error, error, callback);
                                }
                            }
                        }.execute();
                    }
            );
        }
    }

    /**
     * Unlike the other helpers, reports through a jdeferred promise: rejected with the Error from
     * stopMemberCoachingProgram, otherwise resolved with null. The promise is created before the
     * token is awaited, so it is returned at once and settles later.
     */
    public static Promise<Object, Error, Object> stopCoachingProgram(CoachingProgram coachingProgram){
        Deferred deferred = new DeferredObject<>();
        Promise promise = FizzupAPIBase.getToken();
        if(promise != null){
            promise.done((DoneCallback<AuthentificationToken>) result -> {
                new CoroutinesAsyncTask<Void,Void, Error>(){
                    @Override
                    public Error doInBackground(Void[] voids) {
                        return APIPrograms.stopMemberCoachingProgram(coachingProgram, result);
                    }
                    @Override
                    public void onPostExecute(Error error) {
                        super.onPostExecute(error);
                        if(error != null){
                            deferred.reject(error);
                        }else {
                            deferred.resolve(null);
                        }
                    }
                }.execute();
            });
        }
        return deferred.promise();
    }

    /**
     * Skips the current day on the server; callback goes straight to genericHandleCallback with
     * the error in both slots.
     */
    public static void skipDay(final FailableCallback callback){
        Promise promise = FizzupAPIBase.getToken();
        if(promise != null){
            promise.done((DoneCallback<AuthentificationToken>) result -> {
                new CoroutinesAsyncTask<Void,Void,Error>() {
                    @Override
                    public Error doInBackground(Void[] voids) {
                        return APIPrograms.putMemberCoachingProgramSkipDay(result);
                    }
                    @Override
                    public void onPostExecute(Error error) {
                        super.onPostExecute(error);
                        FailableCallback.genericHandleCallback(error, error, callback);
                    }
                }.execute();
            });
        }
    }

    /**
     * Shows the loading HUD on every call, even one that joins a pending request. The returned
     * promise resolves with the report, or with null when the token is missing or fails; an API
     * error is passed to FizzupErrorManager but the promise is still resolved with whatever data
     * came back, never rejected.
     */
    public static Promise<ProgressReport,Void,Void> getProgressReport(final Activity activity, final long idReport){

        HUDUtils.showHUD(activity, "Loading...", 12);
        // Calls made while a request is in flight skip this block and get the same pending
        // promise.
        if(progressReportPromise == null) {
            Deferred<ProgressReport,Void,Void> deferred = new DeferredObject<>();
            // Stored before the token is awaited, so a call arriving during that wait joins this
            // request.
            progressReportPromise = deferred.promise();

            Promise token = FizzupAPIBase.getToken();
            if(token != null){
                token.done((DoneCallback<AuthentificationToken>) result -> {
                    new CoroutinesAsyncTask<Void, Void, APIResponse<ProgressReport>>() {
                        @Override
                        public APIResponse<ProgressReport> doInBackground(Void[] params) {
                            return APIPrograms.getProgressReport(activity, idReport, result);
                        }

                        @Override
                        public void onPostExecute(APIResponse<ProgressReport> progressReportAPIResponse) {
                            super.onPostExecute(progressReportAPIResponse);
                            Error error = progressReportAPIResponse.getError();
                            ProgressReport progressReport = progressReportAPIResponse.getData();
                            // The HUD is dismissed before the error is handled and before
                            // resolving, so listeners on the promise run after it is gone.
                            HUDUtils.dismissHUD();
                            if (error != null) {
                                FizzupErrorManager.handleFizzupError(activity, error);
                            }
                            deferred.resolve(progressReport);
                            // Cleared only after resolving, so the next call fetches a fresh
                            // report. Without a token it is resolved with null and cleared
                            // straight away.
                            progressReportPromise = null;
                        }
                    }.execute();
                }).fail(reason -> {
                    // A failed token request ends like a missing token: HUD dismissed, promise
                    // resolved with null, shared field cleared.
                    HUDUtils.dismissHUD();
                    deferred.resolve(null);
                    progressReportPromise = null;
                });
            } else {
                HUDUtils.dismissHUD();
                deferred.resolve(null);
                progressReportPromise = null;
                // Returns the already resolved promise directly, since the shared field was just
                // cleared.
                return deferred.promise();
            }
        }
        return progressReportPromise;
    }

    /**
     * Nothing is returned to the caller; a failed rating is only reported to the Logger.
     */
    public static void rateProgram(final long programId,final int rating, final String review) {
        Promise token = FizzupAPIBase.getToken();
        if (token != null) {
            token.done((DoneCallback<AuthentificationToken>) result -> {
                new CoroutinesAsyncTask<Void, Void, Error>() {
                    @Override
                    public Error doInBackground(Void[] params) {
                        return APIPrograms.putMemberCoachingProgramRating(programId, rating,
                                review, result);
                    }

                    @Override
                    public void onPostExecute(Error error) {
                        super.onPostExecute(error);
                        if (error != null) {
                            Logger.Companion.getINSTANCE().reportError(error, "Program rating failed");
                        }
                    }
                }.execute();
            });
        }
    }

    /**
     * Defaults to no distribute URL, not a program completion, and request code 0.
     */
    public static void openProgressReport(final Activity activity, final ProgressReport progressReport, boolean isFromPushNotification){
        openProgressReport(activity, progressReport, isFromPushNotification, null, false, 0);
    }

    public static void openProgressReport(final Activity activity, final ProgressReport progressReport, boolean isFromPushNotification,
                                          @Nullable String distributeURL, boolean isProgramCompletion, int requestCode){
        // A null report opens nothing; otherwise the screen is started for a result with the given
        // requestCode.
        if(progressReport != null){
            activity.startActivityForResult(ProgressReportActivity.newInstance(activity, progressReport, isFromPushNotification, distributeURL, isProgramCompletion), requestCode);
        }
    }

    /**
     * Parses the text between the last '/' and the last '?'. Example: "coach/42?ref=1" gives
     * beginIndex 5 and endIndex 8, so substring(6, 8) is "42" and the result 42. Null, empty or
     * non-numeric text, or a '?' before the last '/' (end before start), all give 0; with no '/'
     * the text up to '?' is parsed.
     */
    public static int getCoachId(final String endUrl){
        String end = endUrl;
        if (end == null || end.length() <= 0) {return 0;}
        try {
            int urlLength = end.length();
            int endIndex = urlLength;
            if (end.contains("?")) {
                endIndex = end.lastIndexOf('?');
            }
            int beginIndex = end.lastIndexOf("/");
            String result = end.substring(beginIndex + 1, endIndex);
            return Integer.parseInt(result);
        } catch (IndexOutOfBoundsException |NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Splits the APIResponse into its data and error before passing both to genericHandleCallback;
     * nothing is called back when callback is null.
     */
    public static void getWorkoutDetail(final long id, final long idWorkout, @Nullable final FailableCallback callback){
        Promise promise = FizzupAPIBase.getToken();
        if(promise != null){
            promise.done((DoneCallback<AuthentificationToken>) result -> {
                new CoroutinesAsyncTask<Void,Void,APIResponse<WorkoutDetails>>(){
                    @Override
                    public APIResponse<WorkoutDetails> doInBackground(Void[] voids) {
                        return APIPrograms.getWorkout(id, idWorkout,result);
                    }
                    @Override
                    public void onPostExecute(APIResponse<WorkoutDetails> apiResponse) {
                        super.onPostExecute(apiResponse);
                        if(callback != null){
                            FailableCallback.genericHandleCallback(apiResponse.getData(), apiResponse.getError(), callback);
                        }
                    }
                }.execute();
            });
        }
    }


}
