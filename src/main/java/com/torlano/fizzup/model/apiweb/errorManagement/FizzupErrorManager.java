/*
 * Turns the server's JSON answers into Error values, and those values into feedback for the user.
 * checkResponseForError reads the response envelope. For a failed call, errorFromAPI picks a type
 * from the error message texts first and from the numeric code after. A maintenance answer posts a
 * notification and sets a static flag, and the next successful answer clears that flag with a
 * second notification. handleFizzupError reports the error, shows a localized alert built by
 * errorMessageForError and logs the user out on a failed token renewal, while mergeErrorsIntoOne
 * and shouldErrorBeReported decide which errors count.
 */
package com.torlano.fizzup.model.apiweb.errorManagement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FizzupErrorManager
{
    /** Set once the server answered "in maintenance", until it answers a call again. */
    private static volatile boolean serverInMaintenance;

    /**
     * Returns null for a successful answer and an Error otherwise. The success field is read as
     * text, so only the exact value "true" counts as success. For a failure, the content object
     * and its error_message object must both exist, or the JSONException yields
     * FizzupErrorResponseIsNotJSON, as a missing response object does. Example:
     * {"response":{"success":"false","content":{"error_code":0,"error_message":{"error_0":"x"}}}}
     * gives APINoErrorCode with debug message "x".
     */
    public static Error checkResponseForError(JSONObject response)
    {
        try {
            String sSuccess = response.getJSONObject("response").optString("success", null);

            if (sSuccess != null) {
                if (!sSuccess.equals("true")) // Bad response
                {
                    // Try to parse error message to get better precision
                    JSONObject contentJSONObject = response.getJSONObject("response").getJSONObject("content");
                    // optInt yields 0 when error_code is absent or cannot be read as a number,
                    // which selects APINoErrorCode below instead of a type looked up from the
                    // code.
                    int errorCode = contentJSONObject.optInt("error_code");
                    JSONObject errorMessages = contentJSONObject.getJSONObject("error_message");

                    Error ret;
                    if (errorCode == 0) {
                        ret = new Error(Error.Type.APINoErrorCode);
                    }
                    else {
                        ret = new Error(errorFromAPI(errorCode, errorMessages));
                    }
                    // Only the error_0 entry becomes the debug message; the type is still chosen
                    // from every entry by errorFromAPI.
                    if (errorMessages.has("error_0")) {
                        ret.setDebugMessage(errorMessages.optString("error_0"));
                    }
                    // The maintenance texts are copied both into the Error's extras for the caller
                    // and into the notification bundle below. The flag is set only once that
                    // notification is sent, so the next success posts MaintenanceOver.
                    if (ret.getType() == Error.Type.FizzupErrorServerInMaintenance) {
                        JSONObject maintenance = response.optJSONObject("response").optJSONObject("content");
                        if (maintenance != null) {
                            ret.getExtras().put("title", maintenance.optString("title"));
                            ret.getExtras().put("description", maintenance.optString("description"));
                            ret.getExtras().put("action", maintenance.optString("action"));
                            ret.getExtras().put("link", maintenance.optString("link"));
                            // FizzupApplication's "ServerInMaintenance" receiver opens UpdateActivity with these extras.
                            android.os.Bundle info = new android.os.Bundle();
                            info.putString("UpdateActivity.EXTRA_TITLE", maintenance.optString("title"));
                            info.putString("UpdateActivity.EXTRA_DESCRIPTION", maintenance.optString("description"));
                            info.putString("UpdateActivity.EXTRA_ACTION", maintenance.optString("action"));
                            info.putString("UpdateActivity.EXTRA_LINK", maintenance.optString("link"));
                            com.torlano.fizzup.model.notifications.FizzupNotifications.sendNotification(FizzupApplication.getInstance(), info, "ServerInMaintenance");
                            serverInMaintenance = true;
                        }
                    }
                    return ret;
                }

                // The first answer after a maintenance: the update screen it opened closes ("MaintenanceOver").
                if (serverInMaintenance) {
                    serverInMaintenance = false;
                    com.torlano.fizzup.model.notifications.FizzupNotifications.sendNotification(FizzupApplication.getInstance(), "MaintenanceOver");
                }
                return null; // Success
            }

            // Success=null
            Error ret = new Error(Error.Type.APINoSuccessField);
            return ret;
        }
        catch (JSONException e)
        {
            // Reached for any missing or mistyped envelope field, not only for a body that fails
            // to parse.
            return new Error(Error.Type.FizzupErrorResponseIsNotJSON);
        }
    }

    /**
     * Scans each error_message entry, taking a string value or the first element of an array. It
     * returns on the first text that contains one of the known phrases, so message text outranks
     * the numeric code. Only when no text matches is the type looked up from errorCode, then
     * narrowed for email errors. As a side effect, a bad-token type clears the app member's stored
     * token.
     */
    private static Error.Type errorFromAPI(int errorCode, JSONObject errorMessages) throws JSONException
    {
        if (errorMessages != null) {
            Iterator<String> keyIterator = errorMessages.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String errorMessage = "";

                Object errorMessageObject;
                try {
                    errorMessageObject = errorMessages.get(key);
                } catch (JSONException e) {
                    continue; // Field might not be there
                }

                if (errorMessageObject instanceof String) {
                    errorMessage = (String) errorMessageObject;
                } else if (errorMessageObject instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) errorMessageObject;
                    if (jsonArray.length() > 0) {
                        errorMessage = jsonArray.getString(0);
                    }
                }

                // Values that are neither strings nor arrays, and empty arrays, leave the text
                // empty and are skipped.
                if (errorMessage == null || errorMessage.length() == 0) {
                    continue;
                }

                if (errorMessage.contains("This training_program_session has already been registered for this member_program")
                        || errorMessage.contains("Exercises values must be sent")) {
                    return Error.Type.FizzupErrorItemAlreadyExists;
                }

                if (errorMessage.contains("level_restarted") || errorMessage.contains("program_restarted") || errorMessage.contains("program_completed")) {
                    return Error.Type.FizzupErrorSessionProgramRestarted;
                }

                // Both pieces are needed, e.g. "Session 12 not found for program 3" maps to
                // FizzupErrorNoSessionLeft.
                if (errorMessage.contains("Session") && errorMessage.contains("not found for program")) {
                    return Error.Type.FizzupErrorNoSessionLeft;
                }
            }
        }

        // If error is not precise, try from errorCode
        Error.Type type = Error.Type.valueOf(errorCode);

        // Only an APIItemNotSaved code with an email entry is refined, from that entry's first
        // string. "email_domain" gives FizzupErrorEmailDomain, "Model_Member::_uniqueEmail" gives
        // FizzupErrorEmailAlreadyExists and any other non-empty value gives
        // FizzupErrorWrongParameters. An empty or non-array entry keeps APIItemNotSaved.
        if (errorMessages != null && type == Error.Type.APIItemNotSaved && errorMessages.has("email"))
        {
            JSONArray errorEmailType = errorMessages.optJSONArray("email");
            if (errorEmailType != null && errorEmailType.length() > 0) {
                String emailType = errorEmailType.optString(0);
                if (!TextUtils.isEmpty(emailType)) {
                    if (emailType.equals("email_domain")) {
                        type = Error.Type.FizzupErrorEmailDomain;
                    } else if (emailType.equals("Model_Member::_uniqueEmail")) {
                        type = Error.Type.FizzupErrorEmailAlreadyExists;
                    } else {
                        type = Error.Type.FizzupErrorWrongParameters;
                    }
                }
            }
        }

        // Parsing a bad-token answer already clears the member's stored token, before any caller
        // sees the error.
        if (type == Error.Type.FizzupErrorBadToken) {
            AuthentificationToken.cleanToken(ApplicationState.sharedInstance().getAppMember());
        }

        return type;
    }

    /**
     * Picks the error to show for a batch of calls, skipping nulls. Because && binds tighter than
     * ||, only FizzupErrorUnknown waits for an empty result. FizzupErrorCouldNotConnect and
     * FizzupErrorResponseIsNotJSON replace any earlier pick, and other types are ignored. Example:
     * [Unknown A, CouldNotConnect B, Unknown C] gives B, [Unknown A, Unknown C] gives A, and an
     * empty list gives null.
     */
    public static Error mergeErrorsIntoOne(List<Error> errors) {
        Error ret = null;

        for (Error error : errors) {
            if (error == null) {
                continue;
            }
            if (error.getType() == Error.Type.FizzupErrorCouldNotConnect ||
                    error.getType() == Error.Type.FizzupErrorResponseIsNotJSON ||
                    error.getType() == Error.Type.FizzupErrorUnknown && ret == null) { // We keep first Error only for unknown
                ret = error;
            }
        }

        return ret;
    }

    /**
     * Does nothing for null. The report and the alert carry the same message. For
     * FizzupErrorLoginFailedWhileRegeneratingToken, the logout to GuideTour starts after the alert
     * has been requested.
     */
    public static void handleFizzupError(Activity activity, Error fizzupError) {
        if (fizzupError == null) {
            return;
        }

        String message = errorMessageForError(fizzupError);
        // Send error report and alert the user
        Logger.Companion.getINSTANCE().reportError(fizzupError, message);
        SystemUtils.customedAlertView(activity, FizzupApplication.getInstance().getString(R.string.common_error),
                message, FizzupApplication.getInstance().getString(R.string.common_ok));
        if (fizzupError.getType() == Error.Type.FizzupErrorLoginFailedWhileRegeneratingToken) {
            ApplicationState.sharedInstance().logout(activity, false, new Intent(activity, GuideTour.class));
        }
    }

    /** Older callers' form: the error as the older API calls return it (null: no error). */
    public static void handleFizzupError(Activity activity, FizzupError fizzupError) {
        if (fizzupError != null) {
            // Converts through the older type's numeric code, not its name, so both types must
            // agree on their codes.
            handleFizzupError(activity, new Error(Error.Type.valueOf(fizzupError.getType().code)));
        }
    }

    /**
     * A null error is treated as FizzupNoError, which the switch does not list, so it yields that
     * constant's toString text.
     */
    public static String errorMessageForError(Error error) {
        return errorMessageForError(error != null ? error.getType() : Error.Type.FizzupNoError);
    }

    /**
     * The generic message is returned only for a null type. Each listed type gets its own string
     * resource, and every other type, FizzupNoError included, falls to the default and returns its
     * toString text.
     */
    public static String errorMessageForError(Error.Type errorType) {
        String message = FizzupApplication.getInstance().getString(R.string.FizzupErrorGenericMessage);
        if (errorType == null) {
            return message;
        }

        switch (errorType) {
            case FizzupErrorCouldNotConnect:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorCouldNotConnectMessage);
                break;
            case FizzupErrorFacebook:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorFacebookMessage);
                break;
            case FizzupErrorWrongParameters:
                // This resource is a format string whose argument is the support contact.
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorWrongParametersMessage, "support@helpdesk.example");
                break;
            case FizzupErrorWrongAuthenticationInformation:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorWrongPasswordMessage);
                break;
            case FizzupErrorEmailDomain:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorEmailDomainMessage);
                break;
            case FizzupErrorEmailAlreadyExists:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorEmailAlreadyExistsMessage);
                break;
            case FizzupErrorLoginFailedWhileRegeneratingToken:
            case FizzupErrorUnableToGetToken:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorLoginFailedWhileRegeneratingTokenMessage);
                break;
            case FizzupErrorOutOfDateVersion:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorOutOfDateMessage);
                break;
            case FizzupErrorServer:
                message = FizzupApplication.getInstance().getString(R.string.android_serverOverload);
                break;
            case FizzupUserError :
                message = FizzupApplication.getInstance().getString(R.string.android_FizzupErrorUserErrorMessage);
                break;
            case FizzupErrorNotEnoughMemory:
                message = FizzupApplication.getInstance().getString(R.string.FizzupErrorNotEnoughMemoryAvailable);
                break;
            default:
                message = errorType.toString(); // Untranslated error code name
                break;
        }
        return message;
    }

    /**
     * False for a null error, so callers may pass the result of a successful check.
     */
    public static boolean shouldErrorBeReported(Error error) {
        return error != null && shouldErrorBeReported(error.getType());
    }
    /**
     * Matches by position in Error.Type, not by name: the constants at ordinals 3 to 9, 36, 38 and
     * 41 are reported. Inserting, removing or reordering constants therefore changes which errors
     * are reported. A null type throws on ordinal(); the Error overload guards against a null
     * error.
     */
    @Deprecated
    public static boolean shouldErrorBeReported(Error.Type errorType) {
        // Matched on the ordinals of Error.Type
        switch (errorType.ordinal()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 36:
            case 38:
            case 41:
                return true;
            default:
                return false;
        }
    }

    /**
     * False for null; true only for wrong authentication information or a failed login while
     * renewing the token.
     */
    public static boolean isLoginError(Error.Type errorType) {
        return errorType != null &&
                (errorType == Error.Type.FizzupErrorWrongAuthenticationInformation ||
                        errorType == Error.Type.FizzupErrorLoginFailedWhileRegeneratingToken);
    }
}
