/*
 * Wraps the web API's coaching program endpoints. Each static method builds a path from
 * FizzupConstants.APIBaseURL() and fills a parameter map. It sends the request through
 * FizzupAPIBase.sendAPIRequestToURL with the caller's token, waits for the result, and turns the
 * response's error and content into an APIResponse, a bare Error or a promise. Calls that start,
 * resume or restart a program pass the returned identifiers to changeProgram, which rewrites the
 * current MemberCoachingProgram in Realm and the app member's program id in SQLite. Session
 * uploads also copy program statistics into Realm. Only getCoachingProgramCampaign moves its
 * request to a CoroutinesAsyncTask; every other method returns after the request finishes on the
 * calling thread.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;
import android.text.TextUtils;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingMember;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingPrograms;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingTraining;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingTrainingKotlin;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.Cycle;
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession;
import com.torlano.fizzup.model.apiweb.returnStructures.Program;
import com.torlano.fizzup.model.apiweb.returnStructures.Workout;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.progress.ProgressReport;
import com.torlano.fizzup.model.workouts.WorkoutDetails;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.fizzup.utils.dashboard.ProgramPlanning;
import com.torlano.utils.DateUtils;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.MetricUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Each method checks the response's error and content
 * itself, and the order of those checks differs from call to call, so a failed request with no
 * body may come back either as its own error or as FizzupEmptyResponse.
 */
public class APIPrograms {

    /**
     * Go fetch all the coaching programs available from the API
     */
    public static APIResponse<List<Integer>> getCoachingPrograms(AuthentificationToken token, boolean get_recommendeds) {
        String path = FizzupConstants.APIBaseURL() + "/Coaching_Program/";

        HashMap<String, Object> params = new HashMap<>();
        // The "recommended" key is added only when asked for, so with false the request goes out
        // with an empty parameter map.
        if (get_recommendeds) {
            params.put("recommended", true);
        }

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, token);

        Error error = api_response.getError();

        Object res = api_response.getContent();
        // Content is checked before the error, so a failed request with no body is returned as
        // FizzupEmptyResponse wrapping the original error rather than as that error alone.
        if (res == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse, error));
        }

        // Success
        if (error == null) {
            // The parser receives the same flag that shaped the request, and its list of integers
            // becomes the response data.
            List<Integer> coaching_programs = APIParsingPrograms.INSTANCE.parseCoachingProgramsAndCategories(res, get_recommendeds);
            return new APIResponse<>(coaching_programs);
        } else {
            Logger.Companion.getINSTANCE().reportError(error, "Cannot fetch Programs & Categories.");
        }

        // Reached only when content came back but an error was also set; that error has already
        // been logged above.
        return new APIResponse<>(error);
    }

    /**
     * Fetches the current workout video of the member's coaching program.
     * @return The parsed session, or the error that occurred.
     */
    public static APIResponse<MemberSessionSequential> getCurrentMemberCoachingProgramVideo(AuthentificationToken token) {

        // With no token no request is sent; a could-not-connect error built through
        // FizzupErrorContainer is returned with null data.
        if (token == null) {
            FizzupErrorContainer error_container = new FizzupErrorContainer(Error.Type.FizzupErrorCouldNotConnect);
            return new APIResponse<>(error_container.getError(), null);
        }

        String path = FizzupConstants.APIBaseURL() + "Member_Coaching_Program/GetCurrentWorkoutVideo";

        HashMap<String, Object> params = new HashMap<>();
        params.put("weight_unit", MetricUtils.getLocalWeightUnit());

        // At one point, we need to perform the API call.
        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, token);
        Error error = api_response.getError();

        // Here the error is checked first, so a failed request is returned as it is whether or not
        // it carried a body.
        if(error != null) {
            Logger.Companion.getINSTANCE().reportError(error, "Couldn't get current member coaching program video");
            return new APIResponse<>(error);
        }

        // A success with no body is logged and returned with a default-constructed Error, which
        // sets no type here.
        if(api_response.getContent() == null) {
            Error new_error = new Error();
            Logger.Companion.getINSTANCE().reportError(new_error,"Empty response while getting member coaching program video");
            return new APIResponse<>(new_error);
        }

        MemberSessionSequential session_sequential;

        // Both a non-zero count and a JSON object body are required; a count of 0 or an array body
        // counts as no current program and is reported as FizzupEmptyResponse at Debug severity.
        if(api_response.getCount() != 0 && api_response.getContent() instanceof JSONObject) {
            session_sequential = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram((JSONObject) api_response.getContent(), MemberSessionSequential.SessionType.WORKOUT);
            // The error is null on this path, so the response carries only the session, parsed as
            // a WORKOUT.
            return new APIResponse<>(error, session_sequential);
        } else {
            Error empty_error = new Error(Error.Type.FizzupEmptyResponse, Error.Severity.Debug);
            Logger.Companion.getINSTANCE().reportError(empty_error,"Empty member coaching program");
            return new APIResponse<>(empty_error);
        }

    }

    public static APIResponse<Void> putMemberCoachingProgram(final int coaching_program_id, AuthentificationToken token) {
        String path = FizzupConstants.APIBaseURL() + "Member_Coaching_Program";

        HashMap<String, Object> params = new HashMap<>();
        params.put("coaching_program_id", coaching_program_id);

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params, token);

        Error error = api_response.getError();

        // Content is checked before the error, so a PUT that fails with no body returns
        // FizzupEmptyResponse and drops the server's error.
        if(api_response.getContent() == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse), null);
        }

        if(error != null) {
            return new APIResponse<>(error, null);
        }

        // The local switch happens only when the body is an object with a non-null "identifier";
        // otherwise success is returned and Realm and the member are left unchanged.
        if(api_response.getContent() instanceof JSONObject && !((JSONObject) api_response.getContent()).isNull("identifier")) {
            // The returned "identifier" is used as the member coaching program id, while the
            // argument stays the catalogue program id; changeProgram needs both.
            int member_coaching_program_id = ((JSONObject) api_response.getContent()).optInt("identifier");
            changeProgram(coaching_program_id, member_coaching_program_id);
        }

        // The error is null here, so this is a success with no data.
        return new APIResponse<>(error, null);
    }

    /**
     * Makes one record the only current member coaching program locally. It deletes every record
     * flagged isCurrent, then flags the record with member_coaching_program_id (building it if
     * absent), links it to the CoachingProgram whose identifier is coaching_program_id, and
     * afterwards saves that id on the app member.
     */
    private static void changeProgram(final int coaching_program_id, final int member_coaching_program_id) {

        // try-with-resources closes the Realm instance even if the transaction throws;
        // executeTransaction commits on success and cancels when the lambda throws.
        try(Realm real_m = Realm.getDefaultInstance()) {

            real_m.executeTransaction((realm) -> {
                // A record that was already current is deleted here as well, so the lookup below
                // finds nothing and a fresh record holding only the identifier, the current flag
                // and the program link replaces it.
                RealmResults<MemberCoachingProgram> current_member_coaching_programs = realm.where(MemberCoachingProgram.class).equalTo("isCurrent", true).findAll();
                if(current_member_coaching_programs != null) {
                    current_member_coaching_programs.deleteAllFromRealm();
                }

                MemberCoachingProgram new_member_coaching_program = realm.where(MemberCoachingProgram.class).equalTo("identifier", member_coaching_program_id).findFirst();
                if(new_member_coaching_program == null) {
                    new_member_coaching_program = new MemberCoachingProgram();
                    new_member_coaching_program.setIdentifier(member_coaching_program_id);
                }
                new_member_coaching_program.setCurrent(true);

                // If no CoachingProgram with that id is stored, program is null and the record is
                // saved with no program link.
                CoachingProgram program = realm.where(CoachingProgram.class).equalTo("identifier", coaching_program_id).findFirst();
                new_member_coaching_program.setProgram(program);
                realm.copyToRealmOrUpdate(new_member_coaching_program);
            });

        }

        // The member update runs after the Realm transaction has closed, and only when an app
        // member is loaded; without one only Realm changes.
        Member member = ApplicationState.sharedInstance().getAppMember();

        if(member != null) {
            member.setMemberCoachingProgramId(member_coaching_program_id);
            member.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
        }

    }

    public static APIResponse<MemberSessionSequential> resumeMemberCoachingProgram(long id, AuthentificationToken token) {

        // File.separator is "/" on Android, so an id of 42 gives
        // ".../Member_Coaching_Program/Resume/42".
        String path = FizzupConstants.APIBaseURL() + "Member_Coaching_Program/Resume" + File.separator + id;
        HashMap<String, Object> params = new HashMap<>();
        // force_pause is always sent as true; the caller cannot change it.
        params.put("force_pause", true);

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params, token);

        Error error = api_response.getError();

        // Same order as putMemberCoachingProgram: an empty body wins over the error, which is
        // wrapped inside FizzupEmptyResponse.
        if(api_response.getContent() == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse, error), null);
        }

        if(error != null) {
            return new APIResponse<>(error, null);
        }

        MemberSessionSequential session_sequential = null;

        // Nothing is parsed or switched unless the body has a non-null "identifier"; otherwise the
        // result is a success with null data.
        if(api_response.getContent() instanceof JSONObject && !((JSONObject) api_response.getContent()).isNull("identifier")) {
            // "next_workout" is optional; without it the returned session stays null, but the
            // program switch below still happens.
            JSONObject password_json = ((JSONObject) api_response.getContent()).optJSONObject("next_workout");
            if(password_json != null) {
                session_sequential = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(password_json, MemberSessionSequential.SessionType.WORKOUT);
            }

            int member_coaching_program_id = ((JSONObject) api_response.getContent()).optInt("identifier");
            // optInt yields 0 when "coaching_program_id" is absent, and changeProgram then looks
            // up a CoachingProgram with identifier 0.
            int coaching_program_id = ((JSONObject) api_response.getContent()).optInt("coaching_program_id");

            changeProgram(coaching_program_id, member_coaching_program_id);
        }

        // Only data is passed, since any error has already returned above.
        return new APIResponse<>(session_sequential);

    }

    public static APIResponse<MemberCoachingProgramSession> putMemberCoachingProgramSession(JSONObject params, AuthentificationToken token) {

        ArrayList<String> fields = new ArrayList<>();
        fields.add("calibration");
        String path = FizzupConstants.APIBaseURL() + "/Member_Coaching_Program_Session";

        HashMap<String, Object> params_hash = new HashMap<>();
        try {

            // A null params object sends an empty map; a JSONException while converting returns a
            // Fatal not-JSON error before any request is made.
            if( params != null ) {
                params_hash = StringUtils.toMap(params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal));
        }

        // At one point, we need to perform the API call.
        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params_hash, token);
        Error error = api_response.getError();

        if (error != null) {
            Logger.Companion.getINSTANCE().reportError(error, "Cannot send coaching program session");

            // A restarted-program error returns at once without reading the body; any other error
            // is reported a second time with its debug message and then falls through to the
            // checks below.
            if (error.getType() == Error.Type.FizzupErrorSessionProgramRestarted) {
                return new APIResponse<>(error);
            }

            HashMap<String, Object> error_details = new HashMap<>();
            error_details.put("Message", error.getDebugMessage());
            Logger.Companion.getINSTANCE().reportError(error, "Cannot send coaching program session", error_details);

        }

        // If no error, parse the API response.
        // If ItemAlreadyExists error, continue nonetheless
        if ((error == null || (error.getType() == Error.Type.FizzupErrorItemAlreadyExists)) && api_response.getContent() instanceof JSONObject) {
            try {
                // Parsing also updates the app member and writes it to SQLite before any Realm
                // work starts here.
                final MemberCoachingProgramSession member_coaching_program_session = parseMemberCoachingProgramSession((JSONObject) api_response.getContent());
                if(member_coaching_program_session.getProgram() != null) {
                    // We have a program info. Let's copy that in DB.
                    try(Realm real_m = Realm.getDefaultInstance()) {

                        final Program program = member_coaching_program_session.getProgram();
                        real_m.executeTransaction((realm) -> {

                            // An existing current record is detached with copyFromRealm so it can
                            // be edited as a plain object and written back in this transaction;
                            // when there is none a new record is built.
                            MemberCoachingProgram member_coaching_program = MemberCoachingProgram.getCurrent(realm);

                            if(member_coaching_program == null) {
                                member_coaching_program = new MemberCoachingProgram();
                            } else {
                                member_coaching_program = realm.copyFromRealm(member_coaching_program);
                            }

                            member_coaching_program.setAvg_progression(program.getAvgProgression());
                            member_coaching_program.setHealth_progression(program.getHealthProgression());

                            // The record written here is flagged current.
                            member_coaching_program.setCurrent(true);

                            // The match is on member_coaching_program_id, against the program
                            // identifier that parseMemberCoachingProgramSession set to the
                            // member's memberCoachingProgramId.
                            CoachingProgram coaching_program = realm.where(CoachingProgram.class).equalTo("member_coaching_program_id", program.getIdentifier()).findFirst();

                            if(coaching_program != null) {
                                member_coaching_program.setProgram(realm.copyFromRealm(coaching_program));
                            }

                            member_coaching_program.setTotal_calories(program.getTotalCalories());
                            member_coaching_program.setTotal_duration(program.getTotalDuration());

                            member_coaching_program.setCompletion(program.getCompletion());
                            member_coaching_program.setFacebook_picture_url(program.getFacebookPictureUrl());
                            member_coaching_program.setFacebook_share_url(program.getFacebookShareUrl());
                            member_coaching_program.setInstagram_picture_url(program.getInstagramPictureUrl());
                            member_coaching_program.setReport_background_url(program.getReportBackgroundUrl());
                            member_coaching_program.setStatus(FizzupTypes.statusToInt(program.getStatus()));
                            // The identifier is taken from the parsed program, so the saved record
                            // is keyed by the member's coaching program id even when it began as a
                            // new object.
                            member_coaching_program.setIdentifier(program.getIdentifier());

                            realm.copyToRealmOrUpdate(member_coaching_program);
                        });

                    }
                }
                return new APIResponse<>(error, member_coaching_program_session);
            } catch (JSONException e) {
                // A parse failure replaces any item-already-exists error with a Fatal not-JSON
                // error and logs the parameters that were sent.
                error = new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal);
                HashMap<String, Object> error_details = new HashMap<>();
                error_details.put("JsonException", e.toString());
                error_details.put("Params", params_hash);
                Logger.Companion.getINSTANCE().reportError(error, "Upload failed because of JSONException", error_details);
            }
        }

        // With no error but a body that is not a JSON object, this returns a response whose error
        // is null and which holds no data.
        return new APIResponse<>(error);

    }

    /**
     * Builds a session from the optional "workout", "program" and "cycle" keys, each null when
     * absent or JSON null. Along the way it updates the app member's golden rhythm badge index and
     * straight days and saves the member to SQLite, so callers get these side effects as well.
     */
    public static MemberCoachingProgramSession parseMemberCoachingProgramSession(JSONObject json) throws JSONException {

        Workout workout = null;
        if (!json.isNull("workout")) {
            workout = Workout.parse(json.optJSONObject("workout"));
        }

        if(workout != null && ApplicationState.sharedInstance().getAppMember() != null) {
            // The badge index only goes up: with a stored index of 3, a workout reporting 5 golden
            // weeks sets 5, while one reporting 2 leaves 3.
            if(ApplicationState.sharedInstance().getAppMember().getGoldenRhythmBadgeIndex() < workout.getNbGoldenWeeks()) {
                ApplicationState.sharedInstance().getAppMember().setGoldenRhythmBadgeIndex(workout.getNbGoldenWeeks());
            }
        }

        Program program = null;
        if (!json.isNull("program")) {
            program = Program.parse(json.optJSONObject("program"));
            if(ApplicationState.sharedInstance().getAppMember() != null) {
                // Whatever identifier the program JSON carried is overwritten with the member's
                // coaching program id whenever an app member exists.
                program.setIdentifier(ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId());
            }
        }

        Cycle cycle = null;
        if (!json.isNull("cycle")) {
            cycle = Cycle.parse(json.optJSONObject("cycle"));
        }

        // Straight days from the workout are applied first.
        if(workout != null) {
            if(ApplicationState.sharedInstance().getAppMember() != null) {
                ApplicationState.sharedInstance().getAppMember().setStraightDays(workout.getStraightDays());
            }
        }

        // A top-level "straight_days" is applied after the workout's value, so it wins: a workout
        // saying 4 and a top-level 6 leave 6.
        if (!json.isNull("straight_days")) {
            if(ApplicationState.sharedInstance().getAppMember() != null) {
                ApplicationState.sharedInstance().getAppMember().setStraightDays(json.optInt("straight_days"));
            }
        }

        // The member is saved whenever one exists, even if none of the fields above changed.
        if(ApplicationState.sharedInstance().getAppMember() != null) {
            ApplicationState.sharedInstance().getAppMember().insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
        }

        return new MemberCoachingProgramSession(workout, program, cycle);

    }

    public static Error putMemberCoachingProgramSuggestion(AuthentificationToken token, int block_index, long block_id) {

        Member app_member = ApplicationState.sharedInstance().getAppMember();

        ArrayList<String> fields = new ArrayList<>();
        fields.add("calibration");
        String path = FizzupConstants.APIBaseURL() + "/Member_Coaching_Program_Session";

        HashMap<String, Object> params = new HashMap<>();
        // block_index is sent under the "duration" key.
        params.put("duration", block_index);
        // The session date is the current time, formatted in UTC for JSON.
        params.put("date", DateUtils.formatDateForJSONSerialization(new Date(), "UTC", true));
        params.put("block_id", block_id);
        // With no app member loaded, 0 is sent as the member coaching program id.
        params.put("member_coaching_program_id", app_member != null ? app_member.getMemberCoachingProgramId() : 0);

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params, token);
        Error error = api_response.getError();

        if (error != null) {
            Logger.Companion.getINSTANCE().reportError(error, "Cannot send coaching program session");
        }

        // Null means success; the response content is not examined.
        return error;

    }

    public static Error putMemberCoachingProgramRestart(final int coaching_program_id, AuthentificationToken token) {
        // The argument only builds the path; the program switch below uses the coaching_program_id
        // returned in the body.
        String path = FizzupConstants.APIBaseURL() + "Member_Coaching_Program/Restart" + File.separator + coaching_program_id;

        HashMap<String, Object> params = new HashMap<>();

        // At one point, we need to perform the API call.
        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params,token);
        Error error = api_response.getError();

        // The error is checked before the content here, the opposite order to
        // putMemberCoachingProgram.
        if(error != null) {
            return error;
        }

        if(api_response.getContent() == null) {
            return new Error(Error.Type.FizzupEmptyResponse);
        }

        // With no non-null "identifier" the restart still counts as a success, but nothing changes
        // locally.
        if(api_response.getContent() instanceof JSONObject && !((JSONObject) api_response.getContent()).isNull("identifier")) {
            final int member_coaching_program_id;
            member_coaching_program_id = ((JSONObject) api_response.getContent()).optInt("identifier");
            // optInt gives 0 for a missing key, which changeProgram then uses for its
            // CoachingProgram lookup.
            final int c_c_p_id = ((JSONObject) api_response.getContent()).optInt("coaching_program_id");

            changeProgram(c_c_p_id, member_coaching_program_id);
        }

        return null;
    }

    public static Error stopMemberCoachingProgram(CoachingProgram program, AuthentificationToken token) {
        // The id is read before the request, because the transaction below sets it to 0 on the
        // same object.
        long mcp_id = program.getMember_coaching_program_id();

        String path = FizzupConstants.APIBaseURL() + "/Member_Coaching_Program";

        HashMap<String, Object> params = new HashMap<>();

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path + "/" + mcp_id, "DELETE", params, token);

        // Local cleanup happens only when the DELETE succeeds; on failure Realm is untouched and
        // the error is returned.
        if(api_response.getError() == null) {

            // Success: unlink the program and delete the local member coaching program

            Realm realm = Realm.getDefaultInstance();
            // The setters on program run after beginTransaction, which Realm requires if program
            // is a managed object; insertOrUpdate then also covers an unmanaged copy.
            realm.beginTransaction();

            // An id of 0 and an empty badge leave the catalogue program with no member coaching
            // program attached.
            program.setMember_coaching_program_id(0);
            program.setBadge("");

            realm.insertOrUpdate(program);
            // The member coaching program with the old id is deleted if it is still stored; a
            // missing record is skipped.
            MemberCoachingProgram mcp = realm.where(MemberCoachingProgram.class).equalTo("identifier", mcp_id).findFirst();
            if(mcp != null) {
                mcp.deleteFromRealm();
            }

            realm.commitTransaction();

            realm.close();
        }

        return api_response.getError();
    }

    public static Error putMemberCoachingProgramSkipDay(AuthentificationToken token) {
        String path = FizzupConstants.APIBaseURL() + "Member_Coaching_Program/SkipDay";

        HashMap<String, Object> params = new HashMap<>();

        // At one point, we need to perform the API call.
        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params, token);
        Error error = api_response.getError();

        // An empty body returns FizzupEmptyResponse without the server error; otherwise the error,
        // or null on success, is returned.
        if(api_response.getContent() == null) {
            return new Error(Error.Type.FizzupEmptyResponse);
        }

        return error;
    }

    public static APIResponse<ProgressReport> getProgressReport(Context context, long member_coaching_program_cycle_id, AuthentificationToken token) {

        String path = FizzupConstants.APIBaseURL() + "/Member_Coaching_Program_Cycle/GetProgressReport/" + member_coaching_program_cycle_id;

        HashMap<String, Object> params = new HashMap<>();

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, token);
        Error error = api_response.getError();

        // Success
        if (error == null) {

            if(api_response.getContent() instanceof JSONObject) {

                ProgressReport progress_report = null;

                try {
                    // The cycle id is passed through to the parser together with the context and
                    // the body.
                    progress_report = APIParsingTraining.parseProgressReport(context, (JSONObject) api_response.getContent(), member_coaching_program_cycle_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A parse that throws (only printed) and one that returns null both end as
                // FizzupErrorUnknown.
                if(progress_report == null) {
                    return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));
                } else {
                    // Casting null to Error selects the two-argument constructor that carries
                    // data.
                    return new APIResponse<>((Error)null, progress_report);
                }

            } else {
                // Success with a body that is not a JSON object is reported as not-JSON.
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }

        return new APIResponse<>(error);
    }

    public static Error putMemberCoachingProgramRating(long id, int rating, String comment, AuthentificationToken token) {
        String path = FizzupConstants.APIBaseURL() + "/Member_Coaching_Program_Rating";

        HashMap<String, Object> params = new HashMap<>();
        params.put("member_coaching_program_id", id);
        params.put("rating", rating);
        params.put("comment", comment);

        // At one point, we need to perform the API call.
        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params, token);
        Error error = api_response.getError();

        // Unlike putMemberCoachingProgramSkipDay, an empty body wraps the server error inside
        // FizzupEmptyResponse.
        if(api_response.getContent() == null) {
            return new Error(Error.Type.FizzupEmptyResponse, error);
        }

        return error;

    }

    public static Promise<CoachingProgram, Error, Void> getCoachingProgramCampaign(final String campaign_name, final String campaign_source) {

        // The promise is returned at once; it settles later through this deferred.
        final Deferred<CoachingProgram, Error, Void> deferred = new DeferredObject<>();
        Promise<CoachingProgram, Error, Void> promise = deferred.promise();

        // If either campaign value is null or empty, no request is sent and the promise is already
        // rejected with null when it is returned.
        if(TextUtils.isEmpty(campaign_name) || TextUtils.isEmpty(campaign_source)) {
            deferred.reject(null);
        } else {

            new CoroutinesAsyncTask<Void, Void, APIResponse<CoachingProgram>>() {
                @Override
                public APIResponse doInBackground(Void... voids) {

                    // The token is fetched on the background thread rather than passed in by the
                    // caller.
                    AuthentificationToken current_token = APIToken.getCurrentToken().getData();

                    String path = FizzupConstants.APIBaseURL() + "Coaching_Program_Campaign";

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("campaign_name", campaign_name);
                    params.put("campaign_source", campaign_source);

                    FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, current_token);
                    Error error = api_response.getError();

                    // The raw content is carried over and parsed once back on the main thread
                    return new APIResponse<>(error, api_response.getContent());
                }

                @Override
                public void onPostExecute(APIResponse response) {
                    super.onPostExecute(response);

                    // Resolving needs both a JSON object body and no error; every failure rejects
                    // with null, so callers never receive an Error detail.
                    if (response.getData() instanceof JSONObject && response.getError() == null) {

                        CoachingProgram program = null;
                        try {
                            program = APIParsingPrograms.INSTANCE.parseProgram((JSONObject) response.getData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A JSONException still resolves the promise, with a null program.
                        deferred.resolve(program);
                    } else {
                        deferred.reject(null);
                    }

                }

            }.execute();
        }

        return promise;
    }

    public static Error getStarter(FizzupTypes.Sex sex, int activity_level_id, String training_objective_slug, List<TrainingHardware> member_hardware, AuthentificationToken token) {

        // We have to send some hardware configuration. Add all hardware keys as parameters.

        String path = FizzupConstants.APIBaseURL() + "/Coaching_Program/GetStarter";

        HashMap<String, Object> params = new HashMap<>();
        params.put("sex", FizzupTypes.sexToInt(sex));
        params.put("training_objective_slug", training_objective_slug);
        params.put("training_activity_level_id", activity_level_id);

        // Each hardware item becomes an indexed key: two items give "training_hardwares[0][slug]"
        // and "training_hardwares[1][slug]". An empty list sends none.
        for (int i = 0; i < member_hardware.size(); i++) {
            TrainingHardware hardware = member_hardware.get(i);
            params.put("training_hardwares[" + i + "][slug]", hardware.getSlug());
        }

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, token);

        // The body is parsed whenever it is a JSON object, even if an error is also set; nothing
        // from the parse is returned.
        if(api_response.getContent() instanceof JSONObject) {
            APIParsingMember.parseCoachingProgramData((JSONObject) api_response.getContent());
        }

        return api_response.getError();
    }

    public static APIResponse<WorkoutDetails> getWorkout(long workout_id, long workout_planning_id, AuthentificationToken token) {

        String path = FizzupConstants.APIBaseURL() + "Member_Coaching_Program/GetWorkout/" + workout_id;

        HashMap<String, Object> params = new HashMap<>();
        // The workout id goes in the path and the planning id is sent as the "id" parameter.
        params.put("id", workout_planning_id);

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, token);
        Error error = api_response.getError();

        // Success
        if (error == null) {
            WorkoutDetails workout_details = null;

            if(api_response.getContent() instanceof JSONObject) {

                try {
                    // A parse failure is returned as a response that is not JSON.
                    workout_details = APIParsingPrograms.INSTANCE.parseGetWorkoutResponse((JSONObject) api_response.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
                }
            } else {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }

            // The error is null here, so this returns the parsed details.
            return new APIResponse<>(error, workout_details);
        }

        // On a request error the data is null.
        return new APIResponse<>(error, null);

    }

    public static Error getCoachingProgramFromName(String fizzup_name, AuthentificationToken token) {

        String path = FizzupConstants.APIBaseURL() + "Coaching_Program/GetFromName/";

        HashMap<String, Object> params = new HashMap<>();
        params.put("fizzup_name", fizzup_name);

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, token);
        Error error = api_response.getError();


        // Success
        if (error == null) {
            if(api_response.getContent() instanceof JSONObject) {
                // The transaction is opened here because the parser writes straight into this
                // Realm instance.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // The parser writes into this open transaction. A JSONException cancels it, so
                // nothing written before the failure is kept.
                try {
                    APIParsingPrograms.INSTANCE.parseSingleCoachingProgram(realm, (JSONObject) api_response.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                    realm.close();
                    return new Error(Error.Type.FizzupErrorResponseIsNotJSON);
                }
                // The parsed program is committed only when parsing finished without an exception.
                realm.commitTransaction();
                realm.close();
            } else {
                // Success with a body that is not a JSON object is reported as not-JSON, and Realm
                // is never opened.
                return new Error(Error.Type.FizzupErrorResponseIsNotJSON);
            }
        }

        // Null on success, otherwise the request error.
        return error;
    }

    public static APIResponse<List<ProgramPlanning>> getPlanningDetail(long member_coaching_program_id, AuthentificationToken token) {

        String path = FizzupConstants.APIBaseURL() + "Member_Coaching_Program/GetFullWorkoutPlanning/" + member_coaching_program_id;

        HashMap<String, Object> params = new HashMap<>();

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "GET", params, token);
        Error error = api_response.getError();

        // Success
        if (error == null) {
            List<ProgramPlanning> program_plannings;

            if(api_response.getContent() instanceof JSONObject) {
                // optJSONArray yields null when "planning" is absent or not an array, and that
                // value goes to buildPlanning unchanged.
                JSONArray json_planning = ((JSONObject) api_response.getContent()).optJSONArray("planning");

                program_plannings = APIParsingPrograms.INSTANCE.buildPlanning(json_planning);
            } else {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }

            return new APIResponse<>(error, program_plannings);
        }

        // On a request error the data is an empty list rather than null.
        return new APIResponse<>(error, new ArrayList<ProgramPlanning>());

    }

    public static Error putExerciseReview(int exercise_id, AuthentificationToken authentification_token) {

        String path = FizzupConstants.APIBaseURL() + "Member_Exercise_Review";

        HashMap<String, Object> params = new HashMap<>();
        params.put("training_exercise_id", exercise_id);

        FizzupAPIResponse api_response = FizzupAPIBase.sendAPIRequestToURL(path, "PUT", params, authentification_token);
        // Only the request error is returned; the body is never read, so null means success.
        return api_response.getError();

    }

}
