/*
 * Sends tracking events to the API as PUT requests through FizzupAPIBase.sendAPIRequestToURL,
 * using the token the caller passes in; one reports a visited checkout with program and checkout
 * details, the other reports that account linking was triggered.
 */
package com.torlano.fizzup.model.apiweb.calls;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;

import java.util.HashMap;

public class APITracking {

    /*Static Methods*/
    public static FizzupAPIResponse sendVisitedCheckout(int programFizzupId,
                                                        String programFizzupName, String checkoutName, String type, String triggerName,
                                                        AuthentificationToken token) {

        String urlString = FizzupConstants.APIBaseURL() + "/Member/VisitCheckout";

        HashMap<String, Object> params = new HashMap<>();

        params.put("program_fizzup_id", programFizzupId);

        params.put("program_fizzup_name", programFizzupName);

        params.put("checkout_name", checkoutName);

        //checkout type
        params.put("checkout_type", type);

        // triggerName must not be null, since isEmpty is called on it; an empty name leaves
        // trigger_name out of the request.
        if (!triggerName.isEmpty())
            params.put("trigger_name", triggerName);

        return  FizzupAPIBase.sendAPIRequestToURL(urlString, "PUT", params, token);
    }

    public static FizzupAPIResponse sendAccountLinkedTriggered(AuthentificationToken token){
        String urlString = FizzupConstants.APIBaseURL() + "/Track/AccountLinkedTriggered";

        // The event carries no fields, so null is passed as the parameter map.
        return  FizzupAPIBase.sendAPIRequestToURL(urlString, "PUT", null, token);
    }
}
