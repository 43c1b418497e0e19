/*
 * Asks the server whether to show a marketing incentive before or after a workout and turns the
 * reply into a ResponseGetMarketingIncentive. The two public entry points only choose the trigger
 * and the workout type, then delegate to getMarketingIncentive. That method gets the current
 * token, sends a GET to Marketing_Incentive with the trigger, workout type and favourite language,
 * and reads the first entry of the response content array. Every path returns a response object,
 * with token, request and parsing failures carried in its error field.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.utils.errorManagement.Error;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetMarketingIncentive;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.user.AuthentificationToken;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIMarketing
{
    /**
     * Before a workout the type is always focus, since isMemberProgramSession is fixed to false.
     */
    static public ResponseGetMarketingIncentive getPreWorkoutMarketingIncentive(Context context)
    {
        return getMarketingIncentive(context, "before_workout", false);
    }

    /**
     * isMemberProgramSession true sends workout_type level; false sends focus.
     */
    static public ResponseGetMarketingIncentive getPostWorkoutMarketingIncentive(Context context, boolean isMemberProgramSession)
    {
        return getMarketingIncentive(context, "after_workout", isMemberProgramSession);
    }

    static private ResponseGetMarketingIncentive getMarketingIncentive(Context context, String trigger, boolean isMemberProgramSession)
    {
        ResponseGetMarketingIncentive result;

        FizzupErrorContainer eventualError = new FizzupErrorContainer();
        AuthentificationToken token = APIToken.getCurrentToken(context, eventualError);

        // On token failure, returns the token call's error, or FizzupErrorUnableToGetToken when
        // none was stored, with display off and every text field null.
        if (token == null)
        {
            Error resultError = eventualError.getError();

            if (resultError == null)
                resultError = new Error(Error.Type.FizzupErrorUnableToGetToken);

            result = new ResponseGetMarketingIncentive(resultError, false, null, null, null, null, null, null, null);
        }
        else {

            // Start API call: Marketing_Incentive

            Language language = Language.getFavorite();

            String url = FizzupConstants.APIBaseURL() + "/Marketing_Incentive";

            String workout_type = "focus";

            if (isMemberProgramSession)
                workout_type = "level";

            HashMap<String, Object> params = new HashMap<>();
            params.put("trigger", trigger);
            params.put("workout_type", workout_type);

            // getFavorite may return null, in which case lang and country are left out and the
            // server gets only trigger and workout_type.
            if (language != null) {
                params.put("lang", language.getCode());
                params.put("country", language.getCountryCode());
            }

            FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, token.getKey());
            JSONObject response = apiResponse.getJson();
            Error fizzupError = apiResponse.getError();

            // These defaults are returned when the request fails or content is empty: nothing to
            // display and all fields null.
            boolean shouldDisplay = false;
            String title = null;
            String imageURL = null;
            String description = null;
            String button1title = null;
            String button1action = null;
            String button2title = null;
            String kissmetricsTrigger = null;

            if (fizzupError == null) {


                try {

                    // Expects response.content to be an array; a missing key throws JSONException,
                    // which is reported as FizzupErrorResponseIsNotJSON.
                    JSONArray content = response.getJSONObject("response").getJSONArray("content");

                    // Should print marketing or not
                    if ((content != null) && (content.length() > 0)) {

                        shouldDisplay = true;
                        // Only the first content entry is used; any further entries are ignored.
                        JSONObject contentDict = content.getJSONObject(0);
                        title = contentDict.getString("title");
                        imageURL = contentDict.getString("image");
                        description = contentDict.getString("content");
                        button1title = contentDict.getString("button");
                        button1action = contentDict.getJSONObject("incentive").getString("action");

                        if (button1action == null)
                            button1action = "";

                        // A display_later value of 1 gives the second button the localized Later
                        // text; any other value leaves it empty.
                        if (contentDict.getJSONObject("incentive").getInt("display_later") == 1) {
                            button2title = context.getString(R.string.Later_uppercase);
                        } else {
                            button2title = "";
                        }

                        // The analytics trigger name comes from the same incentive object as the
                        // action and the display_later flag.
                        if (contentDict.getJSONObject("incentive").getString("km_trigger_name") != null) {
                            kissmetricsTrigger = contentDict.getJSONObject("incentive").getString("km_trigger_name");
                        } else {
                            kissmetricsTrigger = "";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Fields read before the exception keep their values, so the result can carry
                    // this error together with shouldDisplay true and a partial set of texts.
                    fizzupError = new Error(Error.Type.FizzupErrorResponseIsNotJSON);
                }

            }
            // A request error, if any, is passed through unchanged, with every field still at its
            // default.
            result = new ResponseGetMarketingIncentive(fizzupError, shouldDisplay, title, imageURL, description, button1title, button1action, button2title, kissmetricsTrigger);
        }

        return result;
    }
}
