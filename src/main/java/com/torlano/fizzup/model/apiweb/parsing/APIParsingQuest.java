/*
 * Turns the member-quest API response into a list of quest IDs.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIParsingQuest {
    
    /**
     * Reads response.content as an array and collects each element's quest_id as a Long, in array
     * order. For {"response":{"content":[{"quest_id":12},{"quest_id":40}]}} it returns [12, 40]. A
     * missing key, or a quest_id that cannot be read as a number, makes org.json throw
     * JSONException. An empty content array gives an empty list.
     */
    public static List<Long> parseUnlockedQuestsServerResponse(JSONObject response) throws JSONException {
        List<Long> results = new ArrayList<>();
        JSONArray json = response.getJSONObject("response").getJSONArray("content");
        for(int i=0; i<json.length(); i++) {
            Long questID = json.getJSONObject(i).getLong("quest_id");
            results.add(questID);
        }
        return results;
    }
}
