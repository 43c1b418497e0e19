/*
 * Subscription endpoints: getting the web checkout URL, listing the member's subscriptions paid
 * through android, and registering a store purchase with the server. Registering also copies the
 * returned end date and nutrition access onto the app member. It saves the member to the database,
 * sets it back on ApplicationState, and logs the exchange under the Payment category.
 * getMemberSubscriptionsId and putMemberSubscription both read the member from
 * ApplicationState.sharedInstance().
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.text.TextUtils;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetURLCheckout;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.utils.DateUtils;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APISubscription
{

    /** Older callers' form: the web checkout's address, with the error as a FizzupError (null: none). */
    public static ResponseGetURLCheckout getURLCheckout(android.content.Context context, boolean incentive) {
        // Any error from the token lookup is dropped. Only a missing token is reported, as
        // FizzupErrorUnableToGetToken.
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        if (token == null) return new ResponseGetURLCheckout(new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken), null);
        // The request itself goes through the overload below, which takes an explicit token.
        APIResponse<String> response = getURLCheckout(incentive, token);
        return new ResponseGetURLCheckout(APIMember.legacy(response.getError()), response.getData());
    }

    public static APIResponse<String> getURLCheckout(boolean incentive, AuthentificationToken  authentificationToken)
    {

        String url = FizzupConstants.APIBaseURL() + "/Subscription/GetCheckoutUrl";

        Map<String, Object> params = new HashMap<String, Object>();
        // The flag is sent as 1 or 0.
        params.put("incentive", incentive ? 1 : 0);

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken);

        Error error = dataResponse.getError();

        // A response with no error whose content is not a string still yields a null URL and a
        // null error.
        if(error == null && dataResponse.getContent() instanceof String)
        {
            return new APIResponse<>(error, (String) dataResponse.getContent());
        }
        return new APIResponse<>(error, null);
    }

    /**
     * getMemberSubscriptionsId
     * @param store_product_id : Optional android store product ID
     * @param authentificationToken
     * @return null if there is no app member; otherwise an APIResponse holding the error, if any,
     * or the ids of the member's subscriptions paid through android
     */
    public static APIResponse<List<Long>> getMemberSubscriptionsId(String store_product_id, AuthentificationToken authentificationToken)
    {
        Member member = ApplicationState.sharedInstance().getAppMember();

        if(member == null) return null;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("member_id", member.getIdentifier());
        // An empty product id is treated like null and not sent.
        if (store_product_id != null && store_product_id.length() > 0)
        {
            params.put("store_product_id", store_product_id);
        }
        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "Member_Subscription", "GET", params, authentificationToken);
        Error error = dataResponse.getError();

        List<Long> androidSubscriptionsId = new ArrayList<>();
        // The filtering runs even when error is set, but its result is discarded below unless
        // error is null.
        if(dataResponse.getResponse() != null)
        {
            try
            {
                // Entries are read only from a success response whose content is an array. Each
                // object whose payment_mean equals "android" adds its subscription_id, which is 0
                // when the key is absent because optLong is used.
                if(dataResponse.getResponse().optBoolean("success")
                        && dataResponse.getContent() instanceof JSONArray)
                {
                    for(int i=0; i < ((JSONArray) dataResponse.getContent()).length(); i++)
                    {
                        JSONObject jsonObject = ((JSONArray) dataResponse.getContent()).getJSONObject(i);
                        if(jsonObject.has("payment_mean")
                                && jsonObject.optString("payment_mean") != null
                                && jsonObject.optString("payment_mean").equals("android"))
                        {
                            androidSubscriptionsId.add(jsonObject.optLong("subscription_id"));
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                // getJSONObject throws if an array element is not an object, and this is reported
                // as FizzupErrorResponseIsNotJSON.
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }
        // With no error but no usable response, the list comes back empty rather than null.
        if (error == null)
        {
            return new APIResponse<>(error, androidSubscriptionsId);
        }
        return new APIResponse<>(error, null);
    }

    public static APIResponse<Boolean> putMemberSubscription(AuthentificationToken authentificationToken, JSONObject jsonObject) throws JSONException
    {
        // The purchase JSON is flattened into a map that is sent as a PUT. The method's declared
        // JSONException can come from this conversion.
        Map<String, Object> params = StringUtils.toMap(jsonObject);

        Logger.Companion.getINSTANCE().addInfo(Logger.Category.Payment, "Send Member_Subscription : " + params.toString());

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Member_Subscription", "PUT", params, authentificationToken);
        Error error = dataResponse.getError();
        Member member = ApplicationState.sharedInstance().getAppMember();

        boolean success = false;
        boolean already_exists = false;

        if(dataResponse.getResponse() != null)
        {
            // success is read from the response envelope, while the fields below come from its
            // content object.
            success = dataResponse.getResponse().optBoolean("success");
            if(dataResponse.getContent() instanceof JSONObject)
            {
                JSONObject response = (JSONObject) dataResponse.getContent();
                if(response.has("already_exists"))
                {
                    // already_exists counts only when its value equals 1.
                    already_exists = response.optInt("already_exists") == 1;
                }

                if(member != null)
                {
                    // optString gives an empty string for a missing key, so a missing or empty
                    // date leaves the member's end date unchanged.
                    String isFizzUpUntilString = response.optString("is_fizzup_until");
                    if(!TextUtils.isEmpty(isFizzUpUntilString))
                    {
                        Date isFizzUpUntil = DateUtils.parseDateForJSONSerialization(isFizzUpUntilString, false);
                        member.setIsFizzupUntil(isFizzUpUntil);
                    }

                    JSONObject featuresAccess = response.optJSONObject("features_access");
                    if (featuresAccess != null)
                    {
                        // Access is granted when the nutrition value is positive. A missing key
                        // reads as 0 and therefore sets access to false.
                        member.setHasAccessToNutrition(featuresAccess.optInt("nutrition") > 0);
                    }

                    // Whenever the content is an object and a member exists, the member is saved
                    // and set back on ApplicationState, even if nothing above changed it.
                    member.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
                    ApplicationState.sharedInstance().setAppMember(member);
                }
            }

            // Logs only when a token was given. The logged map holds the raw response, the params
            // and the success flag, and the Error key is added only when there is an error.
            if(authentificationToken != null)
            {
                String mess = "Response : " + dataResponse.getResponse().toString() + " \nError " + error
                        + " \nParams " + params.toString()
                        + " \ntoken : " + authentificationToken.getKey()
                        + " \nSucces : " + success;
                Map<String, String> map = new HashMap<>();

                map.put("Response", dataResponse.getResponse().toString());
                if (error != null)
                {
                    map.put("Error", error.toString());
                }
                map.put("Params", params.toString());
                map.put("Success", String.valueOf(success));

                Logger.Companion.getINSTANCE().addInfo(Logger.Category.Payment, "registerSubscriptionWithCompletion", map);
            }
        }
        // A false or missing success flag counts as failure even with no error, and is reported as
        // FizzupErrorUnknown.
        if(error != null || !success)
        {
            return new APIResponse<>(error != null ? error : new Error(Error.Type.FizzupErrorUnknown));
        }

        // On success, the data tells whether the server reported the subscription as already
        // existing.
        return new APIResponse<>(already_exists);
    }


}
