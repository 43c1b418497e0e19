/*
 * Wraps the server's training endpoints: each method builds a URL from
 * FizzupConstants.APIBaseURL() and a parameter map, sends it through
 * FizzupAPIBase.sendAPIRequestToURL, checks the returned error and the JSON shape of the content,
 * then hands the content to the APIParsingTraining/APIParsingTrainingKotlin parsers or to Gson.
 * Some results are only returned, while others are also written to the SQLite store
 * (FizzupDatabase), the legacy database or Realm, so later screens read them locally. Two error
 * styles coexist: most methods return an Error or an APIResponse carrying one, and the block of
 * older calls returns a FizzupError that is null on success. Every method except
 * getProgramRecommendation returns its answer directly, so the caller waits for the request;
 * getProgramRecommendation instead waits for a token promise, runs the request in a
 * CoroutinesAsyncTask and settles a jdeferred promise.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingTraining;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingTrainingKotlin;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetAvailableTrainingFocus;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetAvailableTrainingPrograms;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetLastSessionDate;
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession;
import com.torlano.fizzup.model.apiweb.returnStructures.Workout;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.builder.WBCustomWorkout;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingInstances.MemberTask;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocus;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusType;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingSession;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.MemberHardware;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.progress.ProgressReport;
import com.torlano.fizzup.model.workouts.MemberFocus;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.fizzup.utils.dashboard.GraphSuggestion;
import com.torlano.fizzup.utils.dashboard.Node;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.utils.MetricUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only group of endpoint calls with no fields of its own; shared state is reached only
 * through APIToken, ApplicationState, FizzupDatabase and Realm.
 */
public class APITraining {
    /**
     * Fetches the progress report of one workout, whose id is appended to the path rather than
     * sent as a parameter, so the parameter map stays empty.
     */
    public static APIResponse<ProgressReport> getProgressReport(Context context, long workout_id, AuthentificationToken token) {
        String getURL = FizzupConstants.APIBaseURL() + "/Member_Program/GetProgressReport/" + workout_id;
        HashMap<String, Object> params = new HashMap<>();
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(getURL, "GET", params, token);
        Error error = apiResponse.getError();

        if (error == null) {
            try {
                if (!(apiResponse.getContent() instanceof JSONObject)) {
                    // The error is still null at this point, so an answer that is not a JSON
                    // object yields an APIResponse with neither error nor data; callers have to
                    // test the data as well as the error.
                    return new APIResponse<>(error, null);
                }

                ProgressReport progressReport = APIParsingTraining.parseProgressReport(context, (JSONObject) apiResponse.getContent(), workout_id);
                if (progressReport == null) {
                    // A parser that gives back null, for example on an incomplete report, is
                    // turned into FizzupErrorUnknown so that the caller never sees a null report
                    // without an error.
                    return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown), null);
                }
                return new APIResponse<>(error, progressReport);
            } catch (JSONException e) {
                // A JSONException thrown by the parser is turned into
                // FizzupErrorResponseIsNotJSON, and control then falls through to the final return
                // with null data.
                error = new Error(Error.Type.FizzupErrorResponseIsNotJSON);
            }
        }
        return new APIResponse<>(error, null);
    }

    //region Device

    public enum Mode {Program, Focus}

    /**
     * Sends the member's hardware list in one PUT: each entry becomes a map {slug, weight} placed
     * in the "training_hardwares" array. For example, two hardwares produce two maps in that
     * array, and an empty list sends an empty array. Only the request error is returned, and null
     * means success.
     */
    public static Error setMaterialWithWeight(List<MemberHardware> hardwares, AuthentificationToken token) {
        String URLString = FizzupConstants.APIBaseURL() + "/Member_Hardware";
        HashMap<String, Object> params = new HashMap<>();

        List<HashMap<String, Object>> objects = new ArrayList<>();
        for (MemberHardware hardware : hardwares) {
            HashMap<String, Object> object = new HashMap<>();
            object.put("slug", hardware.getSlug());
            object.put("weight", hardware.getWeight());
            objects.add(object);
        }
        params.put("training_hardwares", objects);

        FizzupAPIResponse fizzupAPIResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "PUT", params, token);
        return fizzupAPIResponse.getError();
    }

    //endregion

    // UNIQUE
    public static Error updateUniqueWorkouts(String type, String category, AuthentificationToken token) {
        // Asks for the unique sessions of a type. The category is added only when it is non-empty,
        // so a null or "" category requests every category of that type.
        String URLString = FizzupConstants.APIBaseURL() + "/Training_Unique_Session/GetForMember";
        HashMap<String, Object> params = new HashMap<>();
        params.put("training_unique_type", type);
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token);
        Error error = apiResponse.getError();
        if (error != null) return error;

        // Only a JSON array is accepted; any other content, including null, is reported as
        // FizzupErrorResponseIsNotJSON.
        if (!(apiResponse.getContent() instanceof JSONArray)) {
            return new Error(Error.Type.FizzupErrorResponseIsNotJSON);
        }
        List<UniqueWorkout> uniqueWorkouts = null;
        try {
            // The category is passed to the parser too, so the parsed workouts can be tied to the
            // category that was requested; the returned list is used only to decide success.
            uniqueWorkouts = APIParsingTraining.parseUniqueWorkoutCategory((JSONArray) apiResponse.getContent(), category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success (null) requires at least one parsed workout. An empty array, or a JSONException
        // that leaves the list null, both end as FizzupErrorUnknown.
        if (uniqueWorkouts != null && uniqueWorkouts.size() != 0) return null;
        return new Error(Error.Type.FizzupErrorUnknown);
    }

    /**
     * Fetches the next sequential video session of a unique workout, with weights expressed in the
     * device's local unit.
     */
    public static APIResponse<MemberSessionSequential> getNextUniqueWorkout(UniqueWorkout workout, AuthentificationToken token) {
        String URLString = FizzupConstants.APIBaseURL() + "/Member_Unique/GetNextSessionSequentialVideo";
        HashMap<String, Object> params = new HashMap<>();
        params.put("training_unique_id", workout.getIdentifier());
        params.put("weight_unit", MetricUtils.getLocalWeightUnit());
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token);
        Error error = apiResponse.getError();
        if (error != null) return new APIResponse<>(error, null);

        try {
            // Only the first element of the array is read; any further sessions in the answer are
            // ignored.
            JSONArray jsonArray = (JSONArray) apiResponse.getContent();
            MemberSessionSequential nextMemberSessionSequentialResponse = null;
            if (jsonArray.length() > 0) {
                // The session type comes from the workout's own session_type string, upper-cased
                // to match the enum constant names; a value with no matching constant makes
                // valueOf throw IllegalArgumentException.
                nextMemberSessionSequentialResponse = APIParsingTrainingKotlin.INSTANCE.parseGetNextMemberSessionSequentialResponse(jsonArray.getJSONObject(0), MemberSessionSequential.SessionType.valueOf(workout.getSession_type().toUpperCase()));
            }
            if (nextMemberSessionSequentialResponse == null) {
                // An empty array, or a parser that returns null, gives an Error built without a
                // type, unlike getNextFocus, which uses FizzupErrorUnknown for the same case.
                return new APIResponse<>(new Error());
            }

            // Copies the workout's identifier, narrowed to int, and its uuid onto the session, so
            // the session can be linked back to the workout it came from.
            nextMemberSessionSequentialResponse.setTrainingUniqueId((int) workout.getIdentifier());
            nextMemberSessionSequentialResponse.setUuid(workout.getUuid());

            // Rebuilds each section's trainingExercises from its tasks, in task order. Clearing
            // the list first keeps exercises the parser may already have put there from appearing
            // twice, so both lists stay index-aligned.
            for (MemberSection section : nextMemberSessionSequentialResponse.getMemberSections()) {
                section.trainingExercises.clear();
                for (MemberTask task : section.getTasks()) {
                    section.trainingExercises.add(task.trainingExercise);
                }
            }
            return new APIResponse<>(error, nextMemberSessionSequentialResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        }
    }

    //region Recommendation

    public static APIResponse<List<GraphSuggestion>> getAllRecommendations(AuthentificationToken token, String date) {

        // Without a token no request is sent, and the result carries FizzupErrorUnableToGetToken
        // with no data.
        if (token == null)
            return new APIResponse<>(new Error(Error.Type.FizzupErrorUnableToGetToken));

        String URLString = FizzupConstants.APIBaseURL() + "/Member_Coaching_Program/GetAllRecommendationsVideo";
        HashMap<String, Object> params = new HashMap<>();
        // "date" and "include_mandatory" are sent only together and only for a non-empty date;
        // otherwise the request carries no parameters at all.
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
            params.put("include_mandatory", true);
        }

        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token);
        Error error = apiResponse.getError();

        List<GraphSuggestion> graphSuggestions = null;
        // Parsing runs only when there is no error and the content is an array. A JSONException is
        // swallowed, so the caller can receive both a null error and a null list.
        if (error == null && apiResponse.getContent() instanceof JSONArray) {
            try {
                graphSuggestions = APIParsingTraining.parseSuggestions((JSONArray) apiResponse.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new APIResponse<>(error, graphSuggestions);

    }

    /**
     * Fetches the video recommendations for every feeling, including mandatory ones. Unlike
     * getAllRecommendations, it passes token.getKey() rather than the token object to the request.
     */
    public static APIResponse<List<GraphSuggestion>> getRecommendationsVideo(AuthentificationToken token) {

        if (token == null)
            return new APIResponse<>(new Error(Error.Type.FizzupErrorUnableToGetToken));

        String URLString = FizzupConstants.APIBaseURL() + "Member_Coaching_Program/GetRecommendationsVideo";
        HashMap<String, Object> params = new HashMap<>();
        params.put("feeling", "all");
        params.put("include_mandatory", true);

        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token.getKey());
        Error error = apiResponse.getError();
        // The list starts empty, so every failure path returns an empty list instead of null,
        // alongside the error if there is one.
        List<GraphSuggestion> graphSuggestions = new ArrayList<>();
        // JSONArray.isNull(0) is also true for an empty array, because a missing index reads as
        // null, so an empty answer skips parsing and keeps the empty list.
        if (error == null && apiResponse.getContent() instanceof JSONArray && !((JSONArray) apiResponse.getContent()).isNull(0)) {
            JSONObject firstJSONBlock = ((JSONArray) apiResponse.getContent()).optJSONObject(0);
            // Only the "blocks" array of the first element is parsed; any other elements of the
            // answer are ignored.
            JSONArray blocksJSON = firstJSONBlock.optJSONArray("blocks");
            graphSuggestions = APIParsingTrainingKotlin.parseSuggestions(blocksJSON);
        }
        return new APIResponse<>(error, graphSuggestions);
    }
    //endregion

    public static Promise<List<Node>, Node.Type, Void> getProgramRecommendation(String ids) {

        // The deferred is owned here: the promise is handed out at once, and only the background
        // task's onPostExecute resolves or rejects it.
        Deferred<List<Node>, Node.Type, Void> deferred = new DeferredObject<>();
        Promise<List<Node>, Node.Type, Void> promise = deferred.promise();
        // When FizzupAPIBase.getToken() returns null, no task starts, and the returned promise is
        // never resolved or rejected.
        Promise currentToken = FizzupAPIBase.getToken();
        if (currentToken != null) {
            // When the token promise is done, a CoroutinesAsyncTask runs the request in
            // doInBackground and reports back through onPostExecute.
            currentToken.done((DoneCallback<AuthentificationToken>) result -> new CoroutinesAsyncTask<Void, Void, APIResponse<List<Node>>>() {
                @Override
                public APIResponse<List<Node>> doInBackground(Void... voids) {
                    String URLString = FizzupConstants.APIBaseURL() + "/Coaching_Program/GetRecommendations";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("fizzup_ids", ids);

                    // A null token from the promise falls back to the current token from APIToken,
                    // which is read from inside the background work.
                    AuthentificationToken auth = result != null ? result : APIToken.getCurrentToken().getData();
                    FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, auth);
                    Error error = apiResponse.getError();

                    // Null content is reported as FizzupEmptyResponse, and this replaces any error
                    // the request itself returned.
                    if (apiResponse.getContent() == null) {
                        return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse));
                    }
                    // Parse nodes
                    List<Node> nodes = null;
                    if (apiResponse.getContent() instanceof JSONArray) {
                        try {
                            // Every parsed node is tagged FizzUpStartProgramRecommendation. A
                            // non-array answer or a JSONException leaves the node list null, which
                            // leads to a rejection below.
                            nodes = APIParsingTraining.parseSuggestionsBlock((JSONArray) apiResponse.getContent(), Node.Type.FizzUpStartProgramRecommendation);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return new APIResponse<>(error, nodes);
                }

                @Override
                public void onPostExecute(APIResponse<List<Node>> response) {
                    super.onPostExecute(response);
                    // The promise resolves only with an error-free, non-null node list. Every
                    // other case rejects with null, so callers learn that the call failed but not
                    // why.
                    if (response.getError() == null && response.getData() != null) {
                        deferred.resolve(response.getData());
                    } else {
                        deferred.reject(null);
                    }
                }
            }.execute());
        }
        return promise;
    }

    /**
     * Marks a unique session done. The workout JSON is flattened into the request map by
     * StringUtils.toMap, and a JSON that cannot be converted stops the call with a Fatal
     * FizzupErrorResponseIsNotJSON before anything is sent.
     */
    public static APIResponse<Workout> markAsDoneUniqueWorkout(int identifier, JSONObject workout, AuthentificationToken token) {
        Log.e("ERROR", "APITraining - markAsDoneFocus");
        String URLString = FizzupConstants.APIBaseURL() + "/Member_Unique_Session";
        HashMap<String, Object> params = new HashMap<>();
        if (workout != null) {
            try {
                params = StringUtils.toMap(workout);
            } catch (JSONException e) {
                e.printStackTrace();
                Error error = new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal);
                return new APIResponse<>(error);
            }
        }
        // platform_id is written after the body is copied, so it overrides any platform_id that
        // the workout JSON already held.
        params.put("platform_id", 2);
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "PUT", params, token);
        Error error = apiResponse.getError();
        Workout parsedWorkout = null;

        // FizzupErrorItemAlreadyExists is handled like success for reading the saved session,
        // since the server still answers with the session object. The error itself is still
        // returned to the caller.
        if ((error == null || error.getType() == Error.Type.FizzupErrorItemAlreadyExists) && apiResponse.getContent() instanceof JSONObject) {
            Log.e("ERROR", "APITraining - markAsDoneUniqueWorkout - delete");
            JSONObject sessionJson = ((JSONObject) apiResponse.getContent()).optJSONObject("member_unique_session");
            if (sessionJson != null) {
                // The member's streak and badge are updated only when the session object carries
                // "calories".
                if (sessionJson.has("calories")) {
                    updateMemberRhythm(ApplicationState.sharedInstance().getAppMember(), sessionJson);
                }
                try {
                    parsedWorkout = Workout.parse(sessionJson);
                } catch (JSONException e) {
                    // A session that cannot be parsed replaces any earlier error with
                    // FizzupErrorResponseIsNotJSON, even after the streak has already been saved.
                    return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
                }
            }
        } else if (error != null) {
            // Other failures are reported to the Logger with the session identifier attached; no
            // workout is parsed for them.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Identifier", identifier);
            Logger.Companion.getINSTANCE().reportError(error, "Unique session - Error during save", hashMap);
        }
        return new APIResponse<>(error, parsedWorkout);
    }

    /**
     * Copies the streak and the best golden rhythm badge from a saved session into the member,
     * then writes the member to SQLite.
     */
    private static void updateMemberRhythm(Member member, JSONObject sessionJson) {
        // A missing "straight_days" keeps the member's current streak, because that value is the
        // default.
        member.setStraightDays(sessionJson.optInt("straight_days", member.getStraightDays()));
        JSONArray goldenRhythmBadges = sessionJson.optJSONArray("golden_rhythm_badges");

        if (goldenRhythmBadges != null && goldenRhythmBadges.length() > 0) {
            // Only the last badge of the array is read, taken to be the most recent one.
            JSONObject lastBadge = goldenRhythmBadges.optJSONObject(goldenRhythmBadges.length() - 1);
            if (lastBadge != null) {
                int badgeIndex = lastBadge.optInt("badge_color", member.getGoldenRhythmBadgeIndex());
                // The badge index can only rise. With a stored index of 2, a last badge of 3 sets
                // 3, while a last badge of 1 keeps 2.
                if (member.getGoldenRhythmBadgeIndex() < badgeIndex) {
                    member.setGoldenRhythmBadgeIndex(badgeIndex);
                }
            }
        }
        // The member is saved even when nothing changed, so each saved session rewrites the member
        // row.
        member.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
    }

    /**
     * Marks a focus session done, like markAsDoneUniqueWorkout but without platform_id. It also
     * sets the Realm status of the MemberFocus whose training_focus_id equals id.
     */
    public static APIResponse<Workout> markAsDoneFocus(final Integer id, JSONObject jsonObject, AuthentificationToken token) {
        String URLString = FizzupConstants.APIBaseURL() + "/Member_Focus_Session";
        HashMap<String, Object> params = new HashMap<>();
        if (jsonObject != null) {
            try {
                params = StringUtils.toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal));
            }
        }

        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "PUT", params, token);
        Error error = apiResponse.getError();
        Workout parsedWorkout = null;

        if ((error == null || error.getType() == Error.Type.FizzupErrorItemAlreadyExists) && apiResponse.getContent() instanceof JSONObject) {
            Log.e("ERROR", "APITraining - markAsDoneFocus - delete");
            // On success, or on FizzupErrorItemAlreadyExists with an object answer, the local
            // focus goes back to AVAILABLE inside a Realm transaction; no focus cached under this
            // id means nothing changes.
            RealmUtils.executeTransaction(realm -> {
                MemberFocus memberFocus = realm.where(MemberFocus.class).equalTo("training_focus_id", id).findFirst();
                if (memberFocus != null) {
                    memberFocus.setStatus(com.torlano.fizzup.utils.realm.Status.AVAILABLE);
                }
            });
            JSONObject sessionJson = ((JSONObject) apiResponse.getContent()).optJSONObject("member_focus_session");
            if (sessionJson != null) {
                if (sessionJson.has("calories")) {
                    updateMemberRhythm(ApplicationState.sharedInstance().getAppMember(), sessionJson);
                }
                try {
                    parsedWorkout = Workout.parse(sessionJson);
                } catch (JSONException e) {
                    return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
                }
            }
        } else {
            // Every other outcome, including an error-free answer that is not a JSON object, marks
            // the focus NOT_SENT so the upload can be told apart from a completed one.
            RealmUtils.executeTransaction(realm -> {
                MemberFocus memberFocus = realm.where(MemberFocus.class).equalTo("training_focus_id", id).findFirst();
                if (memberFocus != null) {
                    memberFocus.setStatus(com.torlano.fizzup.utils.realm.Status.NOT_SENT);
                }
            });
        }


        // Any error is reported, FizzupErrorItemAlreadyExists included, with an empty map of extra
        // details.
        if (error != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            Logger.Companion.getINSTANCE().reportError(error, "Focus Session upload failed", hashMap);
        }
        return new APIResponse<>(error, parsedWorkout);
    }

    /**
     * Fetches the list of training focus using the current token from APIToken, with no null check
     * on that token. user_id is sent only when a member is given.
     */
    public static Error getAvailableTrainingFocus(Member user) {
        APIResponse<AuthentificationToken> currentToken = APIToken.getCurrentToken();
        String URLString = FizzupConstants.APIBaseURL() + "/Training_Focus/GetList";
        HashMap<String, Object> params = new HashMap<>();

        if (user != null) {
            params.put("user_id", user.getIdentifier());
        }
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, currentToken.getData());
        Error error = apiResponse.getError();
        if (error != null) return error;
        if (!(apiResponse.getContent() instanceof JSONArray))
            return new Error(Error.Type.FizzupErrorResponseIsNotJSON);

        try {
            // The parser's result is not kept here. A JSONException is swallowed, so the method
            // still returns null (success) after a parse failure.
            APIParsingTraining.parseAvailableTrainingFocusResponse((JSONArray) apiResponse.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reaching this line means the request error was null, so the method always returns null
        // here.
        return error;
    }

    /**
     * Same flow as getNextUniqueWorkout, but the type is fixed to FOCUS, an empty answer gives
     * FizzupErrorUnknown, and no uuid is set.
     */
    public static APIResponse<MemberSessionSequential> getNextFocus(long workout_id, AuthentificationToken token) {
        String URLString = FizzupConstants.APIBaseURL() + "/Member_Focus/GetNextSessionSequentialVideo";
        HashMap<String, Object> params = new HashMap<>();
        params.put("training_focus_id", workout_id);
        params.put("weight_unit", MetricUtils.getLocalWeightUnit());
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token);
        Error error = apiResponse.getError();
        if (error != null) return new APIResponse<>(error, null);

        try {
            JSONArray jsonArray = (JSONArray) apiResponse.getContent();
            MemberSessionSequential nextMemberSessionSequentialResponse = null;
            if (jsonArray.length() > 0) {
                nextMemberSessionSequentialResponse = APIParsingTrainingKotlin.INSTANCE.parseGetNextMemberSessionSequentialResponse(jsonArray.getJSONObject(0), MemberSessionSequential.SessionType.FOCUS);
            }
            if (nextMemberSessionSequentialResponse == null) {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));
            }

            // The focus id, narrowed to int, is stored in the trainingUniqueId field of the
            // session.
            nextMemberSessionSequentialResponse.setTrainingUniqueId((int) workout_id);

            // Same rebuild as in getNextUniqueWorkout: each section's exercise list is refilled
            // from its tasks, in task order.
            for (MemberSection section : nextMemberSessionSequentialResponse.getMemberSections()) {
                section.trainingExercises.clear();
                for (MemberTask task : section.getTasks()) {
                    section.trainingExercises.add(task.trainingExercise);
                }
            }
            return new APIResponse<>(error, nextMemberSessionSequentialResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        }
    }

    /*Older callers (level and objective screens): they fetch the current token themselves and read a FizzupError (null = success)*/

    /** Starts the program for the member, on the given reference model and objective, coached (trainer mode) or not. */
    public static FizzupError startTrainingProgram(Context context, TrainingProgram trainingProgram, TrainingSession referenceModel, int trainingObjectiveID, Member member, boolean trainerMode) {
        // Each of these calls reads the current token itself and returns
        // FizzupErrorUnableToGetToken without sending anything when there is none.
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        if (token == null) return new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken);
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", member.getIdentifier());
        params.put("training_program_id", trainingProgram.getIdentifier());
        params.put("reference_model_training_session_id", referenceModel.getIdentifier());
        params.put("training_objective_id", trainingObjectiveID);
        // The coached flag travels as 1 or 0 rather than as a boolean.
        params.put("is_coached", trainerMode ? 1 : 0);
        // Only the request error is kept; APIMember.legacy converts it into the FizzupError this
        // group returns.
        return APIMember.legacy(FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Program", "PUT", params, token).getError());
    }

    /** The programs the member can start for its objective, each with its possible reference models and their hardware. */
    public static ResponseGetAvailableTrainingPrograms getAvailableTrainingPrograms(Context context, Member member) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        // Every failure still carries an empty program list, never null, so callers can iterate
        // the list without a null check.
        if (token == null) return new ResponseGetAvailableTrainingPrograms(new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken), new ArrayList<TrainingProgram>());
        HashMap<String, Object> params = new HashMap<>();
        // Filters by the member's objective and sex.
        params.put("training_objective_id", member.getTrainingObjectiveID());
        params.put("sex", member.getSex());
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Training_Program/GetAvailable", "GET", params, token);
        List<TrainingProgram> programs = new ArrayList<>();
        if (apiResponse.getError() != null) return new ResponseGetAvailableTrainingPrograms(APIMember.legacy(apiResponse.getError()), programs);
        if (!(apiResponse.getContent() instanceof JSONArray)) return new ResponseGetAvailableTrainingPrograms(new FizzupError(FizzupError.Type.FizzupErrorResponseIsNotJSON), programs);
        // Gson reads only fields marked @Expose, which is why the objective id and the possible
        // models are set by hand afterwards.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        JSONArray content = (JSONArray) apiResponse.getContent();
        for (int i = 0; i < content.length(); i++) {
            JSONObject programJSON = content.optJSONObject(i);
            // Array elements that are not objects are skipped instead of failing the whole list.
            if (programJSON == null) continue;
            TrainingProgram program = gson.fromJson(programJSON.toString(), TrainingProgram.class);
            program.setTrainingObjectiveID(programJSON.optInt("training_objective_id"));
            List<TrainingSession> models = new ArrayList<>();
            JSONArray modelsJSON = programJSON.optJSONArray("possible_models");
            // A missing "possible_models" array leaves the program with an empty model list.
            for (int j = 0; modelsJSON != null && j < modelsJSON.length(); j++) {
                JSONObject modelJSON = modelsJSON.optJSONObject(j);
                TrainingSession model = gson.fromJson(modelJSON.toString(), TrainingSession.class);
                List<TrainingHardware> hardwares = new ArrayList<>();
                JSONArray hardwaresJSON = modelJSON.optJSONArray("hardwares");
                for (int k = 0; hardwaresJSON != null && k < hardwaresJSON.length(); k++) {
                    // Hardware entries are strings resolved by TrainingHardware.get; a string it
                    // does not know (null) is dropped, so the model keeps only recognised
                    // hardware.
                    TrainingHardware hardware = TrainingHardware.get(hardwaresJSON.optString(k));
                    if (hardware != null) hardwares.add(hardware);
                }
                model.setHardwares(hardwares);
                models.add(model);
            }
            program.setPossibleModels(models);
            programs.add(program);
        }
        return new ResponseGetAvailableTrainingPrograms(null, programs);
    }

    /** Fetches the member focus's next sessions (limit of them, after offset) and stores them; none left: FizzupErrorNoSessionLeft. */
    public static FizzupError getTrainingDataMemberFocusSequential(Context context, com.torlano.fizzup.model.core.trainingInstances.MemberFocus memberFocus, int offset, int limit) {
        // Pages through the focus's sequential sessions: offset skips that many sessions and limit
        // caps the count. For example, offset 0 and limit 1 fetch only the next one.
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        if (token == null) return new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken);
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_focus_id", memberFocus.getIdentifier());
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("weight_unit", MetricUtils.getLocalWeightUnit());
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Focus/GetSessionSequential", "GET", params, token);
        if (apiResponse.getError() != null) return APIMember.legacy(apiResponse.getError());
        if (!(apiResponse.getContent() instanceof JSONArray)) return new FizzupError(FizzupError.Type.FizzupErrorResponseIsNotJSON);
        JSONArray sessions = (JSONArray) apiResponse.getContent();
        // An empty array means no sessions remain, which callers can use to stop paging.
        if (sessions.length() == 0) return new FizzupError(FizzupError.Type.FizzupErrorNoSessionLeft);
        try {
            for (int i = 0; i < sessions.length(); i++) {
                // Each session is parsed as FOCUS, linked to the member focus through the member
                // coaching program id, and inserted one at a time.
                MemberSessionSequential session = APIParsingTrainingKotlin.INSTANCE.parseGetNextMemberSessionSequentialResponse(sessions.getJSONObject(i), MemberSessionSequential.SessionType.FOCUS);
                session.setMemberCoachingProgramId(memberFocus.getIdentifier());
                session.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
            }
        } catch (JSONException e) {
            // A JSONException in the middle of the list returns an error, but the sessions already
            // inserted stay stored.
            return new FizzupError(FizzupError.Type.FizzupErrorResponseIsNotJSON);
        }
        return null;
    }

    /** The member's focus, as the server has them, stored in the focus table (replacing the stored rows). */
    public static FizzupError getMemberFocus(Context context, Member member) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        if (token == null) return new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken);
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", member.getIdentifier());
        // The GET answer goes through storeMemberFocus, which turns its error or content into the
        // returned FizzupError.
        return storeMemberFocus(FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Focus", "GET", params, token));
    }

    /** Starts the training focus for the member; the member focus the server creates is stored. */
    public static FizzupError startTrainingFocus(Context context, TrainingFocus trainingFocus, Member member) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        if (token == null) return new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken);
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", member.getIdentifier());
        params.put("training_focus_id", trainingFocus.getIdentifier());
        // Uses the same endpoint as getMemberFocus with PUT, so the answer describing the created
        // focus is stored the same way.
        return storeMemberFocus(FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Focus", "PUT", params, token));
    }

    /** Fetches and stores the member focus's next session. */
    public static FizzupError getNextMemberFocusSession(Context context, com.torlano.fizzup.model.core.trainingInstances.MemberFocus memberFocus) {
        // offset 0 and limit 1 fetch and store only the single next session.
        return getTrainingDataMemberFocusSequential(context, memberFocus, 0, 1);
    }

    /** Reads the member focus again from the server and stores it. */
    public static FizzupError refreshMemberFocusInfo(Context context, int memberFocusId) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        if (token == null) return new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken);
        // The focus id is part of the path, so the request carries no parameter map.
        return storeMemberFocus(FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Focus/" + memberFocusId, "GET", null, token));
    }

    /** Stores the member focus of an answer (one object or a list) in the focus table. */
    private static FizzupError storeMemberFocus(FizzupAPIResponse apiResponse) {
        // Shared by the three Member_Focus calls: any request error is converted and returned
        // before the content is looked at.
        if (apiResponse.getError() != null) return APIMember.legacy(apiResponse.getError());
        // A single object is wrapped in a one-element array, so a list answer and a single-object
        // answer go through the same loop; any other content is rejected.
        JSONArray list = apiResponse.getContent() instanceof JSONArray ? (JSONArray) apiResponse.getContent()
                : apiResponse.getContent() instanceof JSONObject ? new JSONArray().put(apiResponse.getContent()) : null;
        if (list == null) return new FizzupError(FizzupError.Type.FizzupErrorResponseIsNotJSON);
        // Gson reads only @Expose fields of each focus before the focus is stored.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (int i = 0; i < list.length(); i++) {
            JSONObject focusJSON = list.optJSONObject(i);
            if (focusJSON != null) {
                // Rows go to FizzupDatabase.getLegacyDatabase(), a different handle from the
                // getSQLiteDatabase() used for sessions and members. Non-object elements are
                // skipped.
                gson.fromJson(focusJSON.toString(), com.torlano.fizzup.model.core.trainingInstances.MemberFocus.class).insertInDatabase(FizzupDatabase.getLegacyDatabase());
            }
        }
        return null;
    }

    /** The training focus of the given type that the member can start. */
    public static ResponseGetAvailableTrainingFocus getAvailableTrainingFocus(Context context, Member member, TrainingFocusType type) {
        // Same endpoint as the Error-style getAvailableTrainingFocus, but the parsed focus are
        // returned rather than handed to a parser, and the member must be non-null.
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        List<TrainingFocus> focus = new ArrayList<>();
        if (token == null) return new ResponseGetAvailableTrainingFocus(new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken), focus);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", member.getIdentifier());
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Training_Focus/GetList", "GET", params, token);
        // Every failure still carries an empty list, never null.
        if (apiResponse.getError() != null) return new ResponseGetAvailableTrainingFocus(APIMember.legacy(apiResponse.getError()), focus);
        if (!(apiResponse.getContent() instanceof JSONArray)) return new ResponseGetAvailableTrainingFocus(new FizzupError(FizzupError.Type.FizzupErrorResponseIsNotJSON), focus);
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        JSONArray content = (JSONArray) apiResponse.getContent();
        for (int i = 0; i < content.length(); i++) {
            JSONObject focusJSON = content.optJSONObject(i);
            if (focusJSON == null) continue;
            TrainingFocus trainingFocus = gson.fromJson(focusJSON.toString(), TrainingFocus.class);
            // A null type keeps every focus; otherwise only focus whose type id equals
            // type.getIdentifier() are kept, for example only those with type id 3 when the type's
            // id is 3.
            if (type == null || trainingFocus.getTrainingFocusTypeID() == type.getIdentifier()) focus.add(trainingFocus);
        }
        return new ResponseGetAvailableTrainingFocus(null, focus);
    }

    /** When the member's last workout ended (null date: none). */
    public static ResponseGetLastSessionDate getLastWorkoutDate(Context context, Member member) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        if (token == null) return new ResponseGetLastSessionDate(new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken), null);
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/GetLastSessionDate", "GET", null, token);
        if (apiResponse.getError() != null) return new ResponseGetLastSessionDate(APIMember.legacy(apiResponse.getError()), null);
        // Content that is not an object is read as an empty object, so its timestamp is 0 and the
        // date comes back null.
        JSONObject content = apiResponse.getContent() instanceof JSONObject ? (JSONObject) apiResponse.getContent() : new JSONObject();
        long timestamp = content.optLong("timestamp");
        // The timestamp is in seconds and Date wants milliseconds, so 86400 becomes 86400000 ms.
        // Zero or negative values mean that there is no last workout.
        return new ResponseGetLastSessionDate(null, timestamp > 0 ? new java.util.Date(timestamp * 1000L) : null);
    }

    /**
     * Asks for at most limit recommended workouts and returns them as pairs of a long and a
     * string, as built by parseBaseWorkouts.
     */
    public static APIResponse<List<Pair<Long, String>>> getRecommendedWorkouts(AuthentificationToken token, Integer limit) {
        String URLString = FizzupConstants.APIBaseURL() + "/Member_Workout/GetRecommended";
        HashMap<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token);
        Error error = apiResponse.getError();
        if (error != null) return new APIResponse<>(error);
        // Only null content is rejected here; any other shape is passed straight to the parser.
        if (apiResponse.getContent() == null) return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));

        List<Pair<Long, String>> retour = APIParsingTrainingKotlin.parseBaseWorkouts(apiResponse.getContent());
        return new APIResponse<>(retour);
    }

    /**
     * favorite selects the endpoint, adding to or removing from favorites, and must be non-null,
     * because it is unboxed to choose the URL.
     */
    public static APIResponse<Integer> toggleWorkoutFavoriteState(AuthentificationToken token, final Integer workoutId, final String type, Boolean favorite) {
        String baseURL = FizzupConstants.APIBaseURL() + "/";
        String URLString = favorite ? baseURL + "Member_Workout/AddToFavorites" : baseURL + "Member_Workout/RemoveFromFavorites";

        HashMap<String, Object> params = new HashMap<>();
        params.put("workout_id", workoutId);
        params.put("workout_type", type);

        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "POST", params, token);
        Error error = apiResponse.getError();
        if (error != null) return new APIResponse<>(error);
        // The local copies change only after the server accepted the change and sent back some
        // content.
        if (apiResponse.getContent() == null) return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));

        // A Realm instance is opened for this call and closed once the transaction ends; every
        // getDefaultInstance has to be matched by a close.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // A type equal to FOCUS's value updates the cached MemberFocus; any other type is
            // treated as a unique workout.
            if (type.equals(MemberSessionSequential.SessionType.FOCUS.value)) {
                MemberFocus focus = r.where(MemberFocus.class).equalTo("workout_id", workoutId).findFirst();
                // A workout that is not cached locally has no copy to change.
                if (focus != null) focus.setFavorite(favorite);
            } else {
                UniqueWorkout unique = r.where(UniqueWorkout.class).equalTo("workout_id", workoutId).findFirst();
                if (unique != null) unique.setFavorite(favorite);
            }
        });
        realm.close();
        // The data is the workout id, so the caller knows which workout changed.
        return new APIResponse<>(workoutId);
    }

    /*BUILDER*/

    public static APIResponse<WBCustomWorkout> getOwnWorkouts(AuthentificationToken token) {
        String URLString = FizzupConstants.APIBaseURL() + "Member_Custom_Workout/GetOwnWorkouts";
        HashMap<String, Object> params = new HashMap<>();
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token);
        Error error = apiResponse.getError();
        if (error != null) return new APIResponse<>(error);
        if (apiResponse.getContent() == null) return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));
        if (!(apiResponse.getContent() instanceof JSONObject))
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        JSONObject responseJO = (JSONObject) apiResponse.getContent();
        // The "workouts" and "exercises" arrays are parsed separately and combined into one
        // WBCustomWorkout; a missing key passes null to its parser.
        return new APIResponse<>(new WBCustomWorkout(APIParsingTrainingKotlin.parseWBWorkouts(responseJO.optJSONArray("workouts")), APIParsingTrainingKotlin.parseWBExercises(responseJO.optJSONArray("exercises"))));
    }

    public static APIResponse<MemberSessionSequential> getOwnWorkout(AuthentificationToken token, int customWorkoutId) {
        String URLString = FizzupConstants.APIBaseURL() + "Member_Custom_Workout/GetNextSessionSequentialVideo";
        HashMap<String, Object> params = new HashMap<>();
        // Requests the next session of one custom workout, chosen by its id.
        params.put("member_custom_workout_id", customWorkoutId);
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "GET", params, token);
        Error error = apiResponse.getError();
        if (error != null) return new APIResponse<>(error);
        if (apiResponse.getContent() == null) return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));
        if (!(apiResponse.getContent() instanceof JSONObject))
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        JSONObject responceJO = (JSONObject) apiResponse.getContent();

        MemberSessionSequential ret = null;
        try {
            // The answer is parsed as a CUSTOM session and saved to the database before being
            // returned. A JSONException leaves the data null with no error set.
            ret = APIParsingTrainingKotlin.INSTANCE.parseGetNextMemberSessionSequentialResponse(responceJO, MemberSessionSequential.SessionType.CUSTOM);
            ret.saveInDatabase();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new APIResponse<>(ret);
    }

    /**
     * Saves a finished custom session. The body JSON becomes the request map, and a body that
     * cannot be converted stops the call with a Fatal FizzupErrorResponseIsNotJSON.
     */
    public static APIResponse<MemberCoachingProgramSession> saveCustomWorkout(JSONObject body, AuthentificationToken token) {
        String URLString = FizzupConstants.APIBaseURL() + "/Member_Custom_Session";
        HashMap<String, Object> params = new HashMap<>();
        if (body != null) {
            try {
                params = StringUtils.toMap(body);
            } catch (JSONException e) {
                e.printStackTrace();
                Error error = new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal);
                return new APIResponse<>(error);
            }
        }
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(URLString, "PUT", params, token);
        Error error = apiResponse.getError();
        if (error != null) return new APIResponse<>(error);
        if (apiResponse.getContent() == null) return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));
        if (!(apiResponse.getContent() instanceof JSONObject))
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        JSONObject responceJO = (JSONObject) apiResponse.getContent();
        MemberCoachingProgramSession ret = null;
        try {
            // The same answer object is read twice: once as a CUSTOM session that is saved
            // locally, once by APIPrograms as the MemberCoachingProgramSession that is returned.
            MemberSessionSequential nextMemberSessionSequential = APIParsingTrainingKotlin.INSTANCE.parseGetNextMemberSessionSequentialResponse(responceJO, MemberSessionSequential.SessionType.CUSTOM);
            nextMemberSessionSequential.saveInDatabase();
            ret = APIPrograms.parseMemberCoachingProgramSession(responceJO);
        } catch (JSONException e) {
            // If either parse throws, the result holds null data and no error. A failure in the
            // first parse also skips the second, so ret stays null.
            e.printStackTrace();
        }
        return new APIResponse<>(ret);
    }
}
