/*
 * Wraps two meditation endpoints. One fetches the member's meditation list with the slug "initial"
 * and parses it. The other reports a listened meditation together with its duration. Both send the
 * caller's token through FizzupAPIBase and pass request errors back unchanged.
 */
package com.torlano.fizzup.model.apiweb.calls;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingMeditation;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.meditation.Meditation;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.errorManagement.Error;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class APIMeditation
{

    public static APIResponse<List<Meditation>> updateMeditations(AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Meditation/GetForMember";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("slug", "initial");

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken);
        Error error = dataResponse.getError();
        if(error != null)
        {
            return new APIResponse<>(error);
        }

        try
        {
            List<Meditation> meditations = APIParsingMeditation.parse(dataResponse.getContent());
            // A null or empty parse result is reported as FizzupErrorUnknown rather than as an
            // empty success, so a successful response always holds at least one meditation.
            if(meditations == null || meditations.size() == 0) return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown));
            return new APIResponse<>(meditations);
        }
        catch (JSONException e)
        {
            // A JSON parsing failure is mapped to FizzupErrorResponseIsNotJSON.
            e.printStackTrace();
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        }
    }

    public static Error saveMeditations(long id, int duration, AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Meditation/Listen";

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id", id);
        params.put("duration", duration);

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "POST", params, authentificationToken);

        // Only the error is returned and the response body is ignored, so null means no error was
        // reported for the request.
        return dataResponse.getError();
    }
}
