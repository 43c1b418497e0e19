/*
 * Each call builds a parameter map, sends it through FizzupAPIBase.sendAPIRequestToURL to a path
 * under FizzupConstants.APIBaseURL() and returns the response's error. Login and sign-up go
 * through auth, which adds device and locale fields before sending and parses the content with
 * APIParsingMember.parseAuthResponse. Member refresh, update and avatar upload go through refresh
 * and APIParsingMember.parseRefreshResponse instead. The older overloads fetch the token
 * themselves with APIToken.getCurrentToken and convert the result into a FizzupError with legacy.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingMember;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.ProfileUtils;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member account calls: log in, sign up, refresh and update the member, and the account actions.
 * A null Error means success; a login or sign-up stores the member and its token.
 */
public class APIMember {

    /*Login*/
    public static void addLoginSpecificParams(HashMap<String, Object> params) {
        // Only the language code is sent (for example "fr" rather than "fr_FR"), and the time zone
        // goes as an ID such as "Europe/Paris" rather than as an offset.
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("timezone", TimeZone.getDefault().getID());
    }

    public static Error loginBasic(String email, String password, AuthentificationToken token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // The email is also passed on to parseAuthResponse along with the reply content.
        return auth("/Member/Login", "POST", params, email, token);
    }

    /**
     * Facebook login with an access token; the older overload further down sends facebook_id to
     * the same path instead.
     */
    public static Error loginFacebookWithToken(String facebookToken, String email, AuthentificationToken token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("facebook_token", facebookToken);
        params.put("email", email);
        return auth("/Member/LoginFacebook", "POST", params, email, token);
    }

    public static Error loginGoogle(GoogleSignInAccount account, AuthentificationToken token) {
        // The null check comes first because googleParams reads the account's ID token, ID and
        // email.
        if (account == null) return new Error(Error.Type.FizzupGoogleSignInErrorNullAccount);
        return auth("/Member/LoginGoogle", "POST", googleParams(new HashMap<String, Object>(), account), account.getEmail(), token);
    }

    /*Sign up*/
    public static Error subscribeBasic(JSONObject payload, AuthentificationToken token) {
        // Plain sign-up: the payload's fields form the whole body, plus the fields auth adds.
        return subscribe("/Member/Subscribe", payload, null, token);
    }

    public static Error subscribeFacebook(JSONObject payload, String facebookToken, AuthentificationToken token) {
        // facebook_token is laid over the flattened payload, so it replaces any payload key with
        // the same name.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("facebook_token", facebookToken);
        return subscribe("/Member/SubscribeFacebook", payload, extra, token);
    }

    public static Error subscribeGoogle(JSONObject payload, GoogleSignInAccount account, AuthentificationToken token) {
        if (account == null) return new Error(Error.Type.FizzupGoogleSignInErrorNullAccount);
        // The Google fields are merged over the payload in the same way; a null account returns
        // before any request is made.
        return subscribe("/Member/SubscribeGoogle", payload, googleParams(new HashMap<String, Object>(), account), token);
    }

    public static FizzupError subscribeGoogle(String birthday, FizzupTypes.Sex sex, GoogleSignInAccount account, int trainingActivityLevelId, List<TrainingHardware> trainingEquipments, String trainingObjective, AuthentificationToken token) {
        // Builds the Google sign-up payload from separate values: female maps to 2 and every other
        // sex value, null included, maps to 1.
        try {
            JSONObject payload = new JSONObject().put("date_of_birth", birthday).put("sex", sex == FizzupTypes.Sex.FizzupSexFemale ? 2 : 1)
                    .put("training_activity_level_id", trainingActivityLevelId).put("training_objective_slug", trainingObjective);
            List<String> slugs = new ArrayList<>();
            // Only each hardware's slug is sent, and a null equipment list gives an empty array.
            for (TrainingHardware hardware : trainingEquipments != null ? trainingEquipments : new ArrayList<TrainingHardware>()) slugs.add(hardware.getSlug());
            payload.put("training_hardwares", new org.json.JSONArray(slugs));
            // A null account skips first_name here but still reaches subscribeGoogle, which
            // answers FizzupGoogleSignInErrorNullAccount.
            if (account != null) payload.put("first_name", account.getGivenName());
            return legacy(subscribeGoogle(payload, account, token));
        } catch (JSONException e) {
            // A value the JSONObject refuses ends here as a wrong-parameters error, without any
            // request.
            return new FizzupError(FizzupError.Type.FizzupErrorWrongParameters);
        }
    }

    /**
     * Guest sign-up sends the given fields as they are, with the same auth extras as the other
     * sign-ups.
     */
    public static Error subscribeGuest(JSONObject params, AuthentificationToken token) {
        return subscribe("/Member/SubscribeGuest", params, null, token);
    }

    public static Error forgotPassword(Context context, String email, AuthentificationToken token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        // Only the error is kept: null means the server accepted the request.
        return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/ForgotPassword", "POST", params, token).getError();
    }

    /*Member*/
    public static Error refreshMemberInfo(Context context, Member member, AuthentificationToken token) {
        // A null member gives FizzupNullMember without a request; otherwise only the token goes
        // with the GET.
        if (member == null) return new Error(Error.Type.FizzupNullMember);
        return refresh(FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/Refresh", "GET", null, token));
    }

    /** Sends the given member fields; the member sent back replaces the stored one. */
    public static Error updateMemberInfo(Context context, Map<String, ?> changes, AuthentificationToken token) {
        // A null map goes out as an empty body, because send replaces null params with an empty
        // map.
        return refresh(FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/Update", "POST", changes, token));
    }

    /** Sends the app member's values of the listed fields (JSON names of the member). */
    public static Error updateMemberInfo(Context context, List<String> modificationList, AuthentificationToken token) {
        // The values come from the member held by ApplicationState, not from any member the caller
        // holds.
        return updateMemberInfo(context, fieldsOf(ApplicationState.sharedInstance().getAppMember(), modificationList), token);
    }

    public static FizzupError updateMemberInfo(Context context, Member member, List<String> modificationList, AuthentificationToken token) {
        // A null field list makes fieldsOf send every exposed field of the member.
        return legacy(updateMemberInfo(context, fieldsOf(member, modificationList), token));
    }

    public static Error uploadAvatar(Member member, Bitmap bitmap, ProfileUtils.ImageType type, AuthentificationToken token) {
        // A null member and a null bitmap both return FizzupNullMember before anything is
        // compressed.
        if (member == null || bitmap == null) return new Error(Error.Type.FizzupNullMember);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is encoded as JPEG at quality 85, then as Base64 with NO_WRAP so the encoded
        // parameter contains no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", member.getIdentifier());
        // The type is sent as the enum constant's name, for example "avatar" for
        // ProfileUtils.ImageType.avatar.
        params.put("type", type.name());
        params.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        // The reply goes through refresh, so the member sent back is parsed as a refresh would be.
        return refresh(FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/UploadImage", "POST", params, token));
    }

    /** The name itself when free, else a free name the server suggests; null on error. */
    public static String getUsernameSuggestion(String username, AuthentificationToken token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/UsernameSuggestion", "GET", params, token);
        // Any error, or a reply without content, yields null; otherwise the content is returned as
        // text, whatever its JSON type.
        return response.getError() == null && response.getContent() != null ? response.getContent().toString() : null;
    }

    public static FizzupAPIResponse sendActivationEmail(AuthentificationToken token) {
        // The whole response is returned so the caller can read both the error and the content;
        // activationEmailStatus does the same.
        return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/SendActivationEmail", "POST", null, token);
    }

    public static FizzupAPIResponse activationEmailStatus(AuthentificationToken token) {
        return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/ActivationEmailStatus", "GET", null, token);
    }

    public static FizzupAPIResponse activateGiftCode(String code, int memberId, AuthentificationToken token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("member_id", memberId);
        // Returns the raw response; the code and the member ID make up the whole body.
        return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Gift_Code/Activate", "POST", params, token);
    }

    /** Plans the next workout in nbDays days at time (HH:mm); settles on the main thread. */
    public static Promise<Void, Error, Void> scheduleNextWorkout(final int nbDays, final String time) {
        final DeferredObject<Void, Error, Void> deferred = new DeferredObject<>();
        // The request waits for getToken, whose callback runs on the main thread, so the blocking
        // send runs on a new background task; if no token can be had the promise rejects with
        // FizzupErrorUnableToGetToken and nothing is sent.
        FizzupAPIBase.getToken().done(token -> new CoroutinesAsyncTask<Void, Void, Error>() {
            @Override
            public Error doInBackground(Void... voids) {
                HashMap<String, Object> params = new HashMap<>();
                // For example, nbDays 2 and time "18:30" send nb_days=2 and time=18:30.
                params.put("nb_days", nbDays);
                params.put("time", time);
                return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/ScheduleNextWorkout", "POST", params, token).getError();
            }

            @Override
            public void onPostExecute(Error error) {
                // A null error resolves the promise with no value; any other error rejects it with
                // that error.
                if (error == null) deferred.resolve(null);
                else deferred.reject(error);
            }
        }.execute()).fail(nothing -> deferred.reject(new Error(Error.Type.FizzupErrorUnableToGetToken)));
        return deferred.promise();
    }

    public static Error postSetPendingDelete(AuthentificationToken token, int memberId) {
        HashMap<String, Object> params = new HashMap<>();
        // Only member_id and the token are sent; null means the server accepted the pending-delete
        // request.
        params.put("member_id", memberId);
        return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/SetPendingDelete", "POST", params, token).getError();
    }

    public static Error logout(Member member, AuthentificationToken token) {
        HashMap<String, Object> params = new HashMap<>();
        // With a null member the logout is still sent, just without member_id.
        if (member != null) params.put("member_id", member.getIdentifier());
        return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member/Logout", "POST", params, token).getError();
    }

    /*Older callers: they fetch the current token themselves and read a FizzupError (null = success)*/
    public static FizzupError loginBasic(Context context, String email, String password) {
        // These overloads call getCurrentToken and then the blocking send on the caller's thread;
        // when getData is null they return FizzupErrorUnableToGetToken without any request.
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        return token == null ? new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken) : legacy(loginBasic(email, password, token));
    }

    public static FizzupError forgotPassword(Context context, String email) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        return token == null ? new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken) : legacy(forgotPassword(context, email, token));
    }

    /**
     * Sends facebook_id where the newer login sends facebook_token; the map is built before the
     * token check but is sent only when a token exists.
     */
    public static FizzupError loginFacebook(Context context, String facebookId, String email) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        HashMap<String, Object> params = new HashMap<>();
        params.put("facebook_id", facebookId);
        params.put("email", email);
        return token == null ? new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken) : legacy(auth("/Member/LoginFacebook", "POST", params, email, token));
    }

    public static FizzupError uploadAvatar(Context context, Member member, Bitmap bitmap) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        // This overload always uploads with the avatar image type.
        return token == null ? new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken) : legacy(uploadAvatar(member, bitmap, ProfileUtils.ImageType.avatar, token));
    }

    public static FizzupError refreshMemberInfo(Context context, Member member) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        return token == null ? new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken) : legacy(refreshMemberInfo(context, member, token));
    }

    public static FizzupError updateMemberInfo(Context context, Member member) {
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        // Unlike the overloads that take a field list, this one sends every exposed field of the
        // given member.
        return token == null ? new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken) : legacy(updateMemberInfo(context, fieldsOf(member, null), token));
    }

    public static FizzupError updateMemberInfoAtSubscription(Context context, Member member) {
        // Completing a sign-up sends the same full-member update.
        return updateMemberInfo(context, member);
    }

    /*Private*/
    private static Error auth(String path, String method, HashMap<String, Object> params, String email, AuthentificationToken token) {
        // The caller's map is filled in place with the push token, platform, app version, language
        // and time zone before it is sent.
        params.put("push_token", ApplicationState.sharedInstance().getNotificationToken());
        params.put("platform", "Android");
        params.put("app_version", String.valueOf(SystemUtils.getVersionNumber()));
        addLoginSpecificParams(params);
        FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + path, method, params, token);
        // On error the reply is not parsed and the error is returned as it came.
        if (response.getError() != null) return response.getError();
        try {
            APIParsingMember.parseAuthResponse(response.getContent(), email);
            return null;
        } catch (JSONException e) {
            // Content that parseAuthResponse cannot read counts as a non-JSON reply, even after a
            // successful HTTP exchange.
            return new Error(Error.Type.FizzupErrorResponseIsNotJSON);
        }
    }

    private static Error subscribe(String path, JSONObject payload, HashMap<String, Object> extra, AuthentificationToken token) {
        try {
            // The payload is flattened into a map and extra is laid over it, so the extra value
            // wins for a shared key; a null payload sends only the extras plus auth's fields.
            HashMap<String, Object> params = StringUtils.toMap(payload != null ? payload : new JSONObject());
            if (extra != null) params.putAll(extra);
            // Sign-up uses PUT where login uses POST, and the email handed to auth is read from
            // the payload's own "email" field.
            return auth(path, "PUT", params, payload != null ? payload.optString("email") : null, token);
        } catch (JSONException e) {
            return new Error(Error.Type.FizzupErrorWrongParameters);
        }
    }

    private static HashMap<String, Object> googleParams(HashMap<String, Object> params, GoogleSignInAccount account) {
        params.put("google_token", account.getIdToken());
        params.put("googleplus_id", account.getId());
        // The email is left out when the account has none.
        if (account.getEmail() != null) params.put("email", account.getEmail());
        return params;
    }

    private static Error refresh(FizzupAPIResponse response) {
        // Errors pass through unchanged; a parse failure becomes FizzupErrorResponseIsNotJSON.
        if (response.getError() != null) return response.getError();
        try {
            APIParsingMember.parseRefreshResponse(response.getContent());
            return null;
        } catch (JSONException e) {
            return new Error(Error.Type.FizzupErrorResponseIsNotJSON);
        }
    }

    /** The member's exposed fields by JSON name: all of them, or only the listed ones. */
    private static HashMap<String, Object> fieldsOf(Member member, List<String> keys) {
        HashMap<String, Object> fields = new HashMap<>();
        if (member == null) return fields;
        try {
            // Gson writes only fields marked @Expose, so only those names can be sent; with null
            // keys every top-level name of that JSON is taken.
            JSONObject json = new JSONObject(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(member));
            for (String key : keys != null ? keys : StringUtils.toMap(json).keySet()) {
                // Listed names missing from the JSON are skipped: keys ["first_name", "unknown"]
                // send first_name alone, and only if it is exposed and non-null.
                if (json.has(key)) fields.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // Nothing readable: an empty update
        }
        // A null member or unreadable JSON leaves the map empty, which is then sent as an update
        // with no fields.
        return fields;
    }

    static FizzupError legacy(Error error) {
        // Null stays null so success reads the same in both types; otherwise the type is matched
        // by its code and the debug message is carried over.
        if (error == null) return null;
        FizzupError fizzupError = new FizzupError(FizzupError.Type.valueOf(error.getType().code));
        fizzupError.setDebugMessage(error.getDebugMessage());
        return fizzupError;
    }
}
