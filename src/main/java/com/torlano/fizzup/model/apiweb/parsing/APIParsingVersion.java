/*
 * Turns a JSON array of app version entries into Version objects, filled first from their @Expose
 * fields through Gson and then from the nested "platform_version" object, and returns them sorted
 * by number.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import com.torlano.fizzup.model.core.version.Version;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIParsingVersion {
    public static List<Version> parseGetLastAppVersionResponse(JSONArray content) throws JSONException {
        List<Version> versions = new ArrayList<>();

        for (int i= 0; i < content.length(); i++) {
            JSONObject tPlateformJSON = content.getJSONObject(i);

            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Version version = gson.fromJson(tPlateformJSON.toString(), Version.class);
            JSONObject trainingPlatformsJSONObject = tPlateformJSON.optJSONObject("platform_version");
            if (trainingPlatformsJSONObject != null) {
                if (!trainingPlatformsJSONObject.isNull("number"))
                    version.setNumber(trainingPlatformsJSONObject.optInt("number"));
                if (!trainingPlatformsJSONObject.isNull("mandatory"))
                    version.setMandatory(trainingPlatformsJSONObject.optString("mandatory").equals("1") ? true : false);
            }

            versions.add(version);
        }
        // The sort is descending, so numbers 3, 7, 5 come out as 7, 5, 3 and the newest version is
        // first.
        Collections.sort(versions, ((o1, o2) -> o2.getNumber() - o1.getNumber()));


        return versions;
    }
}
