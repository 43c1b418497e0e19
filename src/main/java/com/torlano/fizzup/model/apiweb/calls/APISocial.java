/*
 * Wraps the social endpoints of the web API. Each static method builds an endpoint URL from
 * FizzupConstants.APIBaseURL() and fills a HashMap of parameters. It sends them with
 * FizzupAPIBase.sendAPIRequestToURL and the caller's token, checks the transport error and the
 * JSON shape, and hands the content to the APIParsingSocial, APIParsingPrograms or
 * APIParsingTraining parsers. Results come back as an APIResponse pairing an Error with parsed
 * data, or as a bare Error for write-only calls. Some calls also change local storage once the
 * server accepts them: cheer flags and unfollowed friends in the FizzupDatabase SQLite store, and
 * profile metrics and new badges in Realm transactions.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingPrograms;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingSocial;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingSocialKt;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingTraining;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetMemberPrograms;
import com.torlano.fizzup.model.apiweb.returnStructures.ProfileExtra;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.notifications.abs.FizzupMemberNotification;
import com.torlano.fizzup.model.core.notifications.concrete.ProgramCompletedNotification;
import com.torlano.fizzup.model.core.trainingInstances.MemberProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.FizzMember;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.gamification.Badge;
import com.torlano.fizzup.model.workouts.WorkoutDetails;
import com.torlano.fizzup.utils.dashboard.GraphSuggestion;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.utils.errorManagement.Error;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APISocial {


    /**
     * A limit of 0 makes the list calls below omit both "limit" and "offset", because they add
     * paging parameters only when limit > 0, so the request carries no paging at all.
     */
    public final static int DEFAULT_HOME_FRIENDS_LIMIT = 0;
    public final static int DEFAULT_FRIENDS_LIMIT = 20;
    public final static int DEFAULT_FRIENDS_SEARCH_LIMIT = 20;
    public final static int NEXT_PAGE_LOAD_OFFEST = 5;


    private final static String TAG = "APISocial";




    //---------- Friends ----------------------------------------------------
    public static APIResponse<List<Friend>> getFollowedContactList(long memberID, int limit, int offset, AuthentificationToken authentificationToken) {

        // Sends memberID as "follower_id" to Member_Follower/List. getFollowersListOfMember calls
        // the same endpoint with "member_id" instead, so only the parameter name differs between
        // the two requests.
        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Follower" + "/List";

        HashMap<String,Object> params = new HashMap<>();
        params.put("follower_id",memberID);

        // Paging example: limit 20 and offset 40 send limit=20 and offset=40. A limit of 0 or less
        // sends neither, and the offset is then ignored.
        if (limit > 0) {
            params.put("limit", limit);
            params.put("offset", offset);
        }

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);

        Error error = result.getError();
        List<Friend> friendList = null;

        if (error == null) {

            // Content that is not an array is reported as a not-JSON error. A JSONException while
            // parsing is reported the same way.
            if (!(result.getContent() instanceof JSONArray)){
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            };

            try {
                friendList = APIParsingSocial.parseGetFriendForList((JSONArray) result.getContent(), true);

            } catch (JSONException e) {
                e.printStackTrace();
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }
        // On a transport error the list stays null and the error is returned unchanged.
        return new APIResponse<>(error,friendList);
    }

    /**
     * Same request as getFollowedContactList but keyed by "member_id". Unlike that method, content
     * that is not a JSONArray is not an error here: the response then has a null error and a null
     * list, so callers must handle null.
     */
    public static APIResponse<List<Friend>> getFollowersListOfMember(long memberID, int limit, int offset, AuthentificationToken authentificationToken) {

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Follower" + "/List";

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("member_id",memberID);

        if (limit > 0) {
            params.put("limit", limit);
            params.put("offset", offset);
        }

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);

        Error error = result.getError();
        List<Friend> followersList = null;

        if (error == null) {
            try {
                 if (result.getContent() instanceof JSONArray){
                    followersList = APIParsingSocial.parseGetFriendForList((JSONArray)result.getContent(), true);
                }
            } catch (JSONException e) {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }
        return new APIResponse<>(error,followersList);
    }

    /**
     * Sends one PUT to Member_Cheer with the sender's ID and every receiver ID, as a list under
     * "cheered_id". On success, receivers are flagged in SQLite before the failures are read, so
     * those the server reports as failed are flagged too. The returned list holds only the Friend
     * objects whose cheers failed.
     */
    public static APIResponse<List<Friend>> memberCheeredFriends(Member sender, List<Friend> receivers, AuthentificationToken authentificationToken) {

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Cheer" + "/";

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("member_id",sender.getIdentifier());

        List<Integer> ids = new ArrayList<>();
        for (Friend user : receivers) {
            ids.add(user.getIdentifier());
        }
        params.put("cheered_id",ids);

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"PUT",params,authentificationToken);

        Error error = result.getError();
        List<Friend> failedCheers = null;

        if (error == null) {

            // A successful reply that is not a JSONObject returns a null error and a null list,
            // and skips the local flag update entirely.
            if (!(result.getContent() instanceof JSONObject)){
                return new APIResponse<>(error, null);
            }

            JSONObject content = (JSONObject)result.getContent();

            // Mark all receivers as no longer cheerable
            SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
            for (Friend object : receivers) {
                object.setCanBeCheered(false, db);
            }

            List<String> failedUserID = APIParsingSocial.parseFriendsCheeredAndReturnFailedCheers(content);

            // Map failed IDs back to friend objects
            failedCheers = replaceMemberIDsByFriendsObjects(failedUserID, receivers);
        }

        return new APIResponse<>(error, failedCheers);
    }

    /**
     * The context parameter is not used. The emails list is sent as-is under "emails" with the
     * sender as follower, and the response body is ignored; only its error is returned.
     */
    public static Error memberInviteWithEmails(final Context context, final Member sender, List<String> receivers, AuthentificationToken authentificationToken) {

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Follower" + "/AddFromEmails";

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("follower_id",sender.getIdentifier());
        params.put("emails",receivers);

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"POST",params,authentificationToken);
        return result.getError();
    }

    public static APIResponse<List<Friend>> getCheersForMember(Member sender, AuthentificationToken authentificationToken) {

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Cheer";

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("member_id", sender.getIdentifier());

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);

        Error error = result.getError();

        // A transport error or non-array content falls through to the last line, which carries the
        // error alone. For non-array content that error is null, so the response has neither error
        // nor list.
        if (error == null && result.getContent() instanceof JSONArray) {
            try {
                List<Friend> senders = APIParsingSocial.parseGetCheersForMemberResponse((JSONArray)result.getContent());
                return new APIResponse<>(error, senders);
            } catch (JSONException e) {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }

        return new APIResponse<>(error);
    }

    public static APIResponse<List<Friend>> getNewFollowers(Member appMember, AuthentificationToken token){

        // A missing app member fails fast with a default Error before any request is sent.
        if (appMember == null) {
            return new APIResponse<> (new Error());
        }

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Follower" + "/GetNewFollowers";

        HashMap<String,Object> params = new HashMap<String,Object>();

        params.put("member_id", appMember.getIdentifier());
        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,token);

        Error error = result.getError();

        if (error == null) {
            if (!(result.getContent() instanceof JSONArray)){
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }

            List<Friend> users = null;
            try {
                users = APIParsingSocial.parseGetNewFollowersForMemberResponse((JSONArray)result.getContent());

            } catch (JSONException e) {
                e.printStackTrace();
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
            return new APIResponse<>(error, users);
        }
       return new APIResponse<>(error);
    }

    /**
     * POSTs "status" 0 for the follower/member pair on Member_Follower. The local friend row is
     * deleted only after the server reports no error, so a failed request leaves local data
     * unchanged.
     */
    public static Error memberUnfollowFriend(Member member, Friend friend,AuthentificationToken authentificationToken) {

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Follower";

        HashMap<String,Object> params = new HashMap<>();
        params.put("status", 0);
        params.put("follower_id", member.getIdentifier());
        params.put("member_id", friend.getIdentifier());

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"POST",params,authentificationToken);
        Error error = result.getError();
        if (error == null) {
            SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
            friend.deleteFromDatabase(db);
        }
        return error;
    }

    /**
     * Maps the string IDs returned by the cheer call back to the Friend objects that were sent.
     * Example: failed ["12"] against receivers with IDs 5 and 12 yields only friend 12. Output
     * order follows the failed-ID list. An ID matching no receiver adds nothing, and a receiver
     * listed twice is added twice. A non-numeric ID makes Long.parseLong throw
     * NumberFormatException.
     */
    private static List<Friend> replaceMemberIDsByFriendsObjects(List<String> failedUserID, List<Friend> friends) {


        List<Friend> failedCheers = new ArrayList<>();

        for (String selectedFriendID : failedUserID) {

            long selectedID = Long.parseLong(selectedFriendID);

            for (Friend friend : friends) {
                if (friend.getIdentifier() == selectedID) {
                    failedCheers.add(friend);
                }
            }
        }
        return  failedCheers;
    }

    //-------------------------------------------------------------------------------------
    //------------------------ Research Members  ----------------------------------------
    //-------------------------------------------------------------------------------------

    private static APIResponse<List<Friend>>  searchForMembers(int page, HashMap<String, Object> params, AuthentificationToken authentificationToken) {

        // Shared by searchProgramTeammates and searchMembers, and it writes "page" into the
        // caller's map. A transport error or non-array content gives a null list; only a
        // JSONException is turned into a not-JSON error.
        String search = FizzupConstants.APIBaseURL() + "/Member/Search";

        params.put("page", page);

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(search,"GET", params, authentificationToken);

        Error error = result.getError();
        List<Friend>friends =null;

        if (error == null && result.getContent() instanceof JSONArray) {

            try {
                friends = APIParsingSocial.parseResearchMembersResponse((JSONArray)result.getContent());
            } catch (JSONException e) {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }
        return new APIResponse<>(error, friends);
    }

    public static APIResponse<List<Friend>> searchProgramTeammates(int programID, int page, AuthentificationToken authentificationToken) {

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("coaching_program_id",programID);
        // Requests sorting by "straight_days" then "last_visit", both descending. The search is
        // scoped by "coaching_program_id" instead of a text query.
        params.put("sort","straight_days:desc,last_visit:desc");
        return searchForMembers(page, params,authentificationToken);
    }

    public static APIResponse<List<Friend>> searchMembers(String researchString, int page, AuthentificationToken authentificationToken) {

        // A null query is reported as FizzupErrorItemNotFound without contacting the server; an
        // empty string is still sent.
        if (researchString == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupErrorItemNotFound));
        }

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("research",researchString);
        return searchForMembers(page, params,authentificationToken);
    }

    //-------------------------------------------------------------------------------------
    //------------------------   Friend management
    //-------------------------------------------------------------------------------------

    public static APIResponse<Friend> getMemberByID(long  memberID, AuthentificationToken authentificationToken) {

        // The ID goes in the path and no parameter map is sent. Non-object content becomes a
        // not-JSON error, and parseFriend throws no checked exception here, so there is no catch.
        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member/" + memberID;

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",null,authentificationToken);
        Error error = result.getError();
        Friend member = null;

        if (error == null) {
            if (!(result.getContent() instanceof JSONObject)){
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
            member = APIParsingSocial.parseFriend((JSONObject) result.getContent());
        }
        return new APIResponse<>(error, member);
    }

    /** A friend's programs (level list of its profile), each with its program; older callers read a FizzupError (null = success). */
    public static ResponseGetMemberPrograms getMemberProgramForFriend(Context context, Friend friend) {
        // Unlike the other calls, this one fetches its own token through
        // APIToken.getCurrentToken() and reports failures as FizzupError. Every failure path still
        // returns the list, which is then empty.
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        List<MemberProgram> memberPrograms = new ArrayList<>();
        if (token == null) return new ResponseGetMemberPrograms(new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken), memberPrograms);
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", friend.getIdentifier());
        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Program", "GET", params, token);
        // The transport error is passed through APIMember.legacy to get the FizzupError type this
        // response carries.
        if (result.getError() != null) return new ResponseGetMemberPrograms(APIMember.legacy(result.getError()), memberPrograms);
        if (!(result.getContent() instanceof JSONArray)) return new ResponseGetMemberPrograms(new FizzupError(FizzupError.Type.FizzupErrorResponseIsNotJSON), memberPrograms);
        JSONArray content = (JSONArray) result.getContent();
        // An empty array is reported as FizzupEmptyResponse, not as a success with no programs.
        if (content.length() == 0) return new ResponseGetMemberPrograms(new FizzupError(FizzupError.Type.FizzupEmptyResponse), memberPrograms);
        // This Gson instance fills only fields marked @Expose. Array entries that are not objects
        // are skipped, so the result can be shorter than the array.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (int i = 0; i < content.length(); i++) {
            JSONObject programJSON = content.optJSONObject(i);
            if (programJSON == null) continue;
            MemberProgram memberProgram = gson.fromJson(programJSON.toString(), MemberProgram.class);
            // The nested "training_program" object is deserialized on its own and attached. When
            // it is absent, setTrainingProgram is not called.
            JSONObject trainingProgramJSON = programJSON.optJSONObject("training_program");
            if (trainingProgramJSON != null) {
                memberProgram.setTrainingProgram(gson.fromJson(trainingProgramJSON.toString(), TrainingProgram.class));
            }
            memberPrograms.add(memberProgram);
        }
        return new ResponseGetMemberPrograms(null, memberPrograms);
    }

    //---------------- Loaders Helper ------------------------------------------------------------------------------------------------

    public static APIResponse<List<ProgramCompletedNotification>> getProgramCompletedNotifications(final Context context, long appUserID, AuthentificationToken authentificationToken) {
        // Asks Member_Notification for this member's notifications, filtered by type
        // "friend_level_progression" and status 4. A non-array body and a parser JSONException
        // both produce the not-JSON error. A transport error is returned alone, with no list.
        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Notification";

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("member_id", appUserID);
        params.put("type", "friend_level_progression");
        params.put("status", 4);

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);

        Error error = result.getError();

        if (error == null) {
            if (!(result.getContent() instanceof JSONArray)){
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }

            List<ProgramCompletedNotification> notifications = null;
            try {
                // A JSONException is reported as a not-JSON error.
                notifications = APIParsingSocial.parseGetProgramCompletedNotifications((JSONArray)result.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
            return new APIResponse<>(error,notifications);
        }
        return new APIResponse<>(error);
    }

    /**
     * POSTs the notification's ID with status 3, a different value from the 4 that
     * getProgramCompletedNotifications uses as a filter. Only the error is returned.
     */
    public static Error acknowledgeReceivingMemberNotification(final FizzupMemberNotification notification, AuthentificationToken authentificationToken) {

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Notification";

        HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("id", notification.getIdentifier());
        params.put("status", 3);

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"POST",params,authentificationToken);
        return result.getError();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Profile
    //------------------------------------------------------------------------------------------------------------------------------------------


    public static APIResponse<ProfileExtra> getProfileExtraInfo(User user, AuthentificationToken authentificationToken) {

        // Builds one ProfileExtra from three optional arrays in a single reply. Missing content,
        // with or without a transport error, becomes an Info-level FizzupEmptyResponse wrapping
        // the original error. Content that is not a JSONObject would make the cast throw
        // ClassCastException.
        String APIMethodURL = FizzupConstants.APIBaseURL() + "Member" + "/ProfileExtraInfo";
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("member_id",user.getIdentifier());

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);
        Error error = result.getError();

        if (result.getContent() == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse, Error.Severity.Info, error));
        }

        JSONObject json = (JSONObject)result.getContent();


        JSONArray friendsArray = json.optJSONArray("friends");
        JSONArray followersArray = json.optJSONArray("followers");
        JSONArray programArray = json.optJSONArray("programs");

        try {

            // A missing "friends", "followers" or "programs" key gives an empty list instead of
            // reaching the parser.
            List<Friend> friendList = friendsArray == null ? (new ArrayList<>()) : APIParsingSocial.parseGetFriendForList(friendsArray, false);
            List<Friend> followersList = followersArray == null ? (new ArrayList<>()) : APIParsingSocial.parseGetFriendForList(followersArray, false);
            boolean listPrivatePrograms = false;
            // Private programs are requested only when the profile's ID equals the app member's.
            // Example: viewing member 7 while logged in as 7 passes true; logged in as 9, or with
            // no app member, passes false.
            if (programArray != null) {
                Member nu = ApplicationState.sharedInstance().getAppMember(); // If the member is the author of the profile,  load all his programs
                if (nu != null && user.getIdentifier() == nu.getIdentifier()) {
                    listPrivatePrograms = true;
                }
            }
            List programList = programArray == null ? (new ArrayList<>()) : APIParsingPrograms.INSTANCE.parseGetProgramsList(programArray, listPrivatePrograms);

            return new APIResponse<> (error, new ProfileExtra(friendList, followersList, programList));

        } catch (JSONException e) {
            // A JSONException from any of the three parsers ends here and becomes a Fatal not-JSON
            // error after the try block.
            e.printStackTrace();
        }

        return new APIResponse<> (new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal));
    }

    /**
     * Updates local data from Member/Profile and, once content exists, returns true together with
     * the transport error; the Boolean carries no parsed data.
     */
    public static APIResponse<Boolean> getProfile(final User user, final AuthentificationToken authentificationToken) {

        final String APIMethodURL = FizzupConstants.APIBaseURL() + "Member" + "/Profile";

        final HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("member_id",user.getIdentifier());

        final FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL, "GET", params, authentificationToken);
        final Error error = result.getError();

        if (result.getContent() == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse, Error.Severity.Info, error));
        }

        final JSONObject json = (JSONObject) result.getContent();

        // Programs
        final JSONArray programArray = json.optJSONArray("programs");

        // Unlike getProfileExtraInfo, programs are parsed only when an app member is present, and
        // the list the parser returns is not kept here.
        if(null != programArray) {
            final Member nu = ApplicationState.sharedInstance().getAppMember(); // If the member is the author of the profile,  load all his programs
            if(null != nu) {
                boolean listPrivatePrograms = false;
                if (user.getIdentifier() == nu.getIdentifier()) {
                    listPrivatePrograms = true;
                }
                APIParsingPrograms.INSTANCE.parseGetProgramsList(programArray, listPrivatePrograms);
            }
        }

        // Metrics
        final JSONObject metricsObject = json.optJSONObject("metrics");
        if(null != metricsObject) {
            // Realm.getDefaultInstance must be balanced by close, hence the finally block. The
            // transaction writes the lifetime workout and badge counts to the current FizzMember,
            // and optInt stores 0 for a missing key.
            final Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(realm1 -> {
                    final FizzMember u = FizzMember.Companion.getCurrent(realm1);
                    if (null != u) {
                        u.setLifetimeSavedWorkouts(metricsObject.optInt("lifetime_workouts"));
                        u.setLifetimeEarnedBadges(metricsObject.optInt("lifetime_badges"));
                    }
                });
            }
            finally{
                if(null != realm){
                    realm.close();
                }
            }
        }

        return new APIResponse<>(error, true);
    }

    /**
     * No parameters are sent. Once content exists, the JSON object goes to parseBadges and the
     * method returns true with no error, even if the transport reported one.
     */
    public static APIResponse<Boolean> getBadges(final AuthentificationToken authentificationToken) {
        final String APIMethodURL = FizzupConstants.APIBaseURL() + "Member_Badge";

        final HashMap<String,Object> params = new HashMap<String, Object>();

        final FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL, "GET", params, authentificationToken);
        final Error error = result.getError();

        if (result.getContent() == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse, Error.Severity.Info, error));
        }

        final JSONObject json = (JSONObject) result.getContent();

        APIParsingSocialKt.parseBadges(json);

        return new APIResponse<>(true);
    }

    public static APIResponse<Boolean> getMonthActivities(final AuthentificationToken authentificationToken, final Calendar calendar) {

        final String APIMethodURL = FizzupConstants.APIBaseURL() + "Member/MonthActivities";

        final HashMap<String,Object> params = new HashMap<String, Object>();
        // Calendar.MONTH counts from 0, so +1 gives the 1-based month the request sends: a
        // calendar set to March has MONTH 2 and sends month=3.
        params.put("year",calendar.get(Calendar.YEAR));
        params.put("month",(calendar.get(Calendar.MONTH) + 1));

        final FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);
        final Error error = result.getError();

        if (result.getContent() == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse, Error.Severity.Info, error));
        }

        final JSONObject json = (JSONObject) result.getContent();
        // The calendar is passed to the parser along with the reply.
        APIParsingSocialKt.INSTANCE.parseActivities(json, calendar);
        return new APIResponse<>(true);
    }

    public static APIResponse<WorkoutDetails> getWorkoutsOfTheDay(final AuthentificationToken authentificationToken, final Date date) {

        final String APIMethodURL = FizzupConstants.APIBaseURL() + "Member/WorkoutsOfTheDay";

        // SimpleDateFormat uses the default time zone, so "day" is the date's calendar day in the
        // device's zone. A new formatter per call also avoids sharing this non-thread-safe class.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        final HashMap<String,Object> params = new HashMap<>();
        params.put("day",format.format(date));

        final FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);
        final Error error = result.getError();

        if (result.getContent() == null) {
            return new APIResponse<>(new Error(Error.Type.FizzupEmptyResponse, Error.Severity.Info, error));
        }

        final JSONObject json = (JSONObject) result.getContent();

        WorkoutDetails details;

        try {
            details = APIParsingPrograms.INSTANCE.parseGetWorkoutResponse(json);

        } catch (JSONException e) {
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        }

        // On success the response is built from the details alone; the transport error read above
        // is not passed into it.
        return new APIResponse<>(details);
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Users
    //------------------------------------------------------------------------------------------------------------------------------------------

    public static APIResponse<List<Friend>> getCheerable(AuthentificationToken authentificationToken) {

        // Reads the app member from ApplicationState instead of taking it as a parameter. With
        // none set, it returns a default Error before sending anything.
        Member appMember = ApplicationState.sharedInstance().getAppMember();
        if (appMember == null) {
            return new APIResponse<> (new Error());
        }

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member_Follower" + "/GetCheerable";

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("follower_id",appMember.getIdentifier());

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);

        Error error = result.getError();
        List<Friend> users = null;

        if (error == null) {

            try {
                 if (result.getContent() instanceof JSONArray){
                    // Parsed with false, unlike the follower lists above, which pass true.
                    // Non-array content leaves a null list with a null error.
                    users = APIParsingSocial.parseGetFriendForList((JSONArray)result.getContent(), false);
                }

            } catch (JSONException e) {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }
        return new APIResponse<>(error,users);
    }

    /**
     * The sender is only null-checked, never sent; the receiver's ID goes in the path. The flag is
     * unboxed, so a null Boolean throws NullPointerException. True sends "blocked" 1, false sends
     * 0.
     */
    public static Error blockUser(Member sender, Friend receiver, Boolean blocked, AuthentificationToken authentificationToken) {

        if (sender == null) {
            return new Error();
        }

        int blocking = 0;
        if (blocked) {
            blocking = 1;
        }

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member" + "/Block/" + receiver.getIdentifier();
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("blocked",blocking);

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"POST",params,authentificationToken);
        return result.getError();
    }

    /**
     * Same pattern as blockUser: true sends "notified" 1 and false sends 0. A null Boolean or a
     * null receiver throws NullPointerException.
     */
    public static Error enableNotifications(Member sender, Friend receiver, Boolean notification, AuthentificationToken authentificationToken) {

        if (sender == null) {
            return new Error();
        }

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member" + "/EnableNotifications/" + receiver.getIdentifier();

        int notify = 0;
        if (notification) {
            notify = 1;
        }

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("notified",notify);

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"POST",params,authentificationToken);
        return result.getError();
    }


    /**
     * The report carries only the receiver ID in the path and an empty parameter map.
     */
    public static Error reportUser(Member sender, int receiverID, AuthentificationToken authentificationToken) {

        if (sender == null) {
            return new Error();
        }

        String APIMethodURL = FizzupConstants.APIBaseURL() + "/Member" + "/Report/" + receiverID;
        HashMap<String,Object> params = new HashMap<String,Object>();

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"POST",params,authentificationToken);
        return result.getError();
    }

    //-------------------------------------------------------------------------------------
    //----------------------------News---------------------------------------------------------
    //-------------------------------------------------------------------------------------

    public static APIResponse<GraphSuggestion> fetchNews(AuthentificationToken authentificationToken) {

        // File.separator, "/" on Android, joins the path. Only the first array element is used,
        // and only if it is a JSONObject; it is parsed as a suggestion of kind "news". Any other
        // shape, or a JSONException (printed), returns the transport error with no suggestion.
        String APIMethodURL = FizzupConstants.APIBaseURL() + File.separator + "News";
        HashMap<String,Object> params = new HashMap<String,Object>();

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);
        try {
            if (result.getContent() instanceof JSONArray && ((JSONArray) result.getContent()).length() > 0 && ((JSONArray) result.getContent()).get(0) instanceof JSONObject) {
                if (result.getContent() instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) result.getContent();
                    if (jsonArray.length() > 0 && jsonArray.get(0) instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        return new APIResponse<>(result.getError(), APIParsingTraining.parseSuggestion(jsonObject, "news"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new APIResponse<>(result.getError());
    }


    //-------------------------------------------------------------------------------------
    //----------------------------Badges---------------------------------------------------------
    //-------------------------------------------------------------------------------------

    public static Error fetchNewBadges(AuthentificationToken authentificationToken) {

        // Stores newly earned badges. Each element is tagged with "isNew" true, then the whole
        // array is upserted into Realm as Badge objects in one transaction.
        String APIMethodURL = FizzupConstants.APIBaseURL() + File.separator + "Member_Badge/GetNew";
        HashMap<String,Object> params = new HashMap<String,Object>();

        FizzupAPIResponse result = FizzupAPIBase.sendAPIRequestToURL(APIMethodURL,"GET",params,authentificationToken);

        // The returned Error stays null unless a JSONException occurs. A transport error, an empty
        // array or a non-array reply also yields null.
        Error  error = null;

        try {

            // Only the first element is checked for being a JSONObject, while the loop below casts
            // every element.
            if (result.getContent() instanceof JSONArray && ((JSONArray) result.getContent()).length() > 0 && ((JSONArray) result.getContent()).get(0) instanceof JSONObject) {

                if (result.getContent() instanceof JSONArray) {

                    JSONArray jsonArray = (JSONArray)result.getContent();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject badgeObj = (JSONObject)jsonArray.get(i);
                        // The flag is written into the JSON before the upsert, so each upserted
                        // record receives it along with the server's fields.
                        badgeObj.put("isNew", true);
                    }

                    final JSONArray jsonArray2 = jsonArray;
                    RealmUtils.executeTransaction(realm -> realm.createOrUpdateAllFromJson(Badge.class, jsonArray2));

                }
            }
        } catch (JSONException e){
            error = new Error (Error.Type.FizzupErrorResponseIsNotJSON);
        }
        return error;
    }
}
