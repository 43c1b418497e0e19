/*
 * Static helpers for training programs: refreshing unique workouts, fetching progress reports and
 * recommended workouts, toggling favorites, and formatting next-workout dates. Every network
 * helper first obtains the auth token promise from FizzupAPIBase.getToken, then runs the
 * APITraining call in doInBackground of a CoroutinesAsyncTask and delivers the outcome in
 * onPostExecute. Older helpers report through BasicCallback or BasicCallbackObject.
 * getRecommendedWorkouts and toggleWorkoutFavoriteState instead chain on the token promise and
 * return a promise that settles with the whole APIResponse. getProgressReport shows a HUD, which
 * getProgressReportFromApi dismisses when the response arrives.
 */
package com.torlano.fizzup.utils;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.progress.ProgressReport;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.DateUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingProgramUtils {

    /**
     * Refreshes workouts of the given type with an empty category. The Error from the API reaches
     * the callback, which is called without a null check.
     */
    public static void updateUniqueWorkoutList(final String trainingUniqueType, final BasicCallback callback){
        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            user.done(result -> new CoroutinesAsyncTask<Void,Void, Error>(){
                @Override
                public Error doInBackground(Void... params) {
                    return APITraining.updateUniqueWorkouts(trainingUniqueType, "", result);
                }

                @Override
                public void onPostExecute(Error result) {
                    callback.completionHandler(result);
                }
            }.execute());
        }
    }

    /**
     * Uses the "all" type together with the given category, the reverse of
     * updateUniqueWorkoutList.
     */
    public static void updateUniqueWorkoutCategory(final String trainingUniqueCategory, final BasicCallback callback){
        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            user.done(result -> new CoroutinesAsyncTask<Void,Void, Error>(){
                @Override
                public Error doInBackground(Void... params) {
                    return APITraining.updateUniqueWorkouts("all", trainingUniqueCategory, result);
                }

                @Override
                public void onPostExecute(Error result) {
                    callback.completionHandler(result);
                }
            }.execute());
        }
    }

    /**
     * Passes "all" with an empty category and overrides no onPostExecute, so the returned Error is
     * discarded and callers get no completion signal.
     */
    public static void updateAllUniqueWorkouts(){
        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            user.done(result -> new CoroutinesAsyncTask<Void,Void, Error>(){
                @Override
                public Error doInBackground(Void... params) {
                    return APITraining.updateUniqueWorkouts("all", "", result);
                }
            }.execute());
        }
    }

    private static Deferred<MemberSessionSequential, Error, Object> uniqueWorkoutDeferred;
    /**
     * Only a deferred that exists and is still pending is rejected, because jdeferred throws
     * IllegalStateException when a settled deferred is settled again. The rejection uses the
     * FizzupUserError type.
     */
    public static void cancelUniqueWorkoutPromise(){
        if (uniqueWorkoutDeferred != null && uniqueWorkoutDeferred.isPending()){
            uniqueWorkoutDeferred.reject(new Error(Error.Type.FizzupUserError));
        }
    }

    /**
     * A non-zero day count picks a plural form and fills in the number. For example, 3 passes 3 as
     * both the quantity and the format argument. Zero days yields the "today" string. The sign
     * convention of the day count comes from DateUtils.getDaysBetweenDates.
     */
    public static String getNextWorkoutDate(Context context, Date workoutDate) {
        String trainingDateLabel;
        Date nowDate = new Date();
        int daysBetweenDates = DateUtils.getDaysBetweenDates(nowDate, workoutDate);
        if (daysBetweenDates != 0) {
            trainingDateLabel = context.getResources().getQuantityString(R.plurals.date_in_days, daysBetweenDates, daysBetweenDates);
        } else {
            trainingDateLabel = context.getString(R.string.common_workout_today);
        }
        return trainingDateLabel;
    }

    /**
     * The HUD shown here is dismissed in onPostExecute of getProgressReportFromApi, so the two
     * must stay paired.
     */
    public static void getProgressReport(final AppCompatActivity activity, final long memberId, final BasicCallbackObject callback) {
        HUDUtils.showHUD(activity, "Loading...", 12);
        getProgressReportFromApi(activity, memberId, callback);
    }

    /**
     * On error, the activity is passed to FizzupErrorManager to report the problem. The callback
     * is still invoked afterwards with whatever data the response holds, so it runs for both
     * success and failure.
     */
    private static void getProgressReportFromApi(final AppCompatActivity activity, final long memberId, final BasicCallbackObject callback) {
        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            user.done(result -> new CoroutinesAsyncTask<Void, Void, APIResponse<ProgressReport>>(){
                @Override
                public APIResponse<ProgressReport> doInBackground(final Void... params) {
                    return APITraining.getProgressReport(activity, memberId, result);
                }

                @Override
                public void onPostExecute(final APIResponse<ProgressReport> result) {
                    final Error error = result.getError();
                    final ProgressReport report = result.getData();
                    HUDUtils.dismissHUD();
                    if (error != null) {
                        FizzupErrorManager.handleFizzupError(activity, error);
                    }

                    callback.completionHandler(report);
                }
            }.execute());
        }
    }

    /**
     * Lines are appended without separators before parsing. Returns null when the file is missing,
     * cannot be read, or does not contain valid JSON.
     */
    private static JSONObject readProgressReport(final File file) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder jsonStringBuilder = new StringBuilder();
            String lineJSON;
            while ((lineJSON = bufferedReader.readLine()) != null) {
                jsonStringBuilder.append(lineJSON);
            }
            fileInputStream.close();

            return new JSONObject(jsonStringBuilder.toString());
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the path in a File and delegates to the File overload.
     */
    private static JSONObject readProgressReport(final String fileName) {
        final File file = new File(fileName);
        return readProgressReport(file);
    }

    /**
     * The token promise is piped through a DonePipe into a new deferred. The returned promise
     * resolves with the full APIResponse when it has no error and rejects with that same
     * APIResponse otherwise, so callers read getError from the rejection value. Returns null when
     * no token promise is available, so callers must null-check before attaching handlers.
     */
    public static Promise<APIResponse<List<Pair<Long, String>>>,APIResponse<List<Pair<Long, String>>>,Void> getRecommendedWorkouts(Integer limit){
        Promise<AuthentificationToken,Void, Void> promise = FizzupAPIBase.getToken();
        if (promise != null){
            return promise.then((DonePipe<AuthentificationToken, APIResponse<List<Pair<Long, String>>>, APIResponse<List<Pair<Long, String>>>, Void>) result -> {
                final Deferred<APIResponse<List<Pair<Long, String>>>,APIResponse<List<Pair<Long, String>>>,Void> deferred = new DeferredObject<>();
                new CoroutinesAsyncTask<Void,Void, APIResponse<List<Pair<Long, String>>>>(){
                    @Override
                    public APIResponse<List<Pair<Long, String>>> doInBackground(Void... params) {
                        return APITraining.getRecommendedWorkouts(result, limit);
                    }

                    @Override
                    public void onPostExecute(APIResponse<List<Pair<Long, String>>> result) {
                        if (result.getError() == null){
                            deferred.resolve(result);
                        } else {
                            deferred.reject(result);
                        }
                    }
                }.execute();
                return deferred.promise();
            });
        } else {
            return null;
        }
    }

    /**
     * Follows the same piping pattern as getRecommendedWorkouts: it forwards the workout id, type
     * and desired favorite state, and settles with the whole APIResponse either way. It returns
     * null when getToken does.
     */
    public static Promise<APIResponse<Integer>,APIResponse<Integer>,Void> toggleWorkoutFavoriteState(Integer idWorkout, String workoutType, Boolean shouldBeFavorite){
        Promise<AuthentificationToken,Void, Void> promise = FizzupAPIBase.getToken();
        if (promise != null){
            return promise.then((DonePipe<AuthentificationToken, APIResponse<Integer>, APIResponse<Integer>, Void>) result -> {
                final Deferred<APIResponse<Integer>,APIResponse<Integer>,Void> deferred = new DeferredObject<>();
                new CoroutinesAsyncTask<Void,Void, APIResponse<Integer>>(){
                    @Override
                    public APIResponse<Integer> doInBackground(Void... params) {
                        return APITraining.toggleWorkoutFavoriteState(result, idWorkout, workoutType, shouldBeFavorite);
                    }

                    @Override
                    public void onPostExecute(APIResponse<Integer> result) {
                        if (result.getError() == null){
                            deferred.resolve(result);
                        } else {
                            deferred.reject(result);
                        }
                    }
                }.execute();
                return deferred.promise();
            });
        } else {
            return null;
        }
    }
}
