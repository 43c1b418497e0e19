/*
 * Builds Meditation objects from a track list answer. parse reads the tracklist array and an
 * optional base_url. parseTrack deserializes each track with Gson, keeping only @Expose fields,
 * then sets flags from 0/1 integers and prefixes the media paths with that base URL.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import com.torlano.fizzup.model.core.meditation.Meditation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIParsingMeditation {
    /**
     * Anything other than a JSONObject, or an answer without a tracklist array, yields an empty
     * list. Entries that are not objects are dropped because parseTrack returns null for them.
     */
    public static List<Meditation> parse(Object meditationsResponse) throws JSONException {
        List<Meditation> meditations = new ArrayList<>();
        JSONObject meditationsJson = null;

        if (meditationsResponse instanceof JSONObject) {
            meditationsJson = (JSONObject) meditationsResponse;

            JSONArray meditationsJsonArray = meditationsJson.optJSONArray("tracklist");
            String baseURL = "";
            // Without base_url the prefix is empty, and paths stay as received.
            if  (!meditationsJson.isNull("base_url")) {
                baseURL = meditationsJson.optString(("base_url"));
            }

            if (meditationsJsonArray != null)
                for (int i = 0; i < meditationsJsonArray.length(); i++) {
                    JSONObject meditationJson = meditationsJsonArray.optJSONObject(i);
                    Meditation meditation = parseTrack(baseURL, meditationJson);
                    if (meditation != null) {
                        meditations.add(meditation);
                    }
                }
        }

        return meditations;

    }

    public static Meditation parseTrack(String baseURL, JSONObject meditationJson) {
        if (meditationJson != null) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Meditation meditation = gson.fromJson(meditationJson.toString(), Meditation.class);
            if (meditation != null) {
                // Each flag is true only for the integer 1; a missing key or any other number,
                // such as 2, gives false.
                meditation.setHasAccess(meditationJson.optInt("has_access") == 1);
                meditation.setFree(meditationJson.optInt("free") == 1);
                meditation.setIsNew(meditationJson.optInt("new") == 1);
                meditation.setBlockId(meditationJson.optInt("block_id"));

                // Prefixing is plain concatenation with no separator, so the base must end where
                // the path starts: base "media/" and "a.jpg" give "media/a.jpg".
                meditation.setImageTabletLandscape(baseURL + meditation.getImageTabletLandscape());
                meditation.setImageTabletPortrait(baseURL + meditation.getImageTabletPortrait());
                meditation.setImageMobile(baseURL + meditation.getImageMobile());
                meditation.setFileName(baseURL + meditation.getFileName());

                // post_session is optional, and each of its fields is set only when present; the
                // three cover paths get the same base prefix.
                JSONObject postSession = meditationJson.optJSONObject("post_session");
                if (postSession != null) {
                    if (postSession.has("title"))
                        meditation.setPostSessionTitle(postSession.optString("title"));
                    if (postSession.has("content_main"))
                        meditation.setPostSessionContent(postSession.optString("content_main"));
                    if (postSession.has("content_extra"))
                        meditation.setPostSessionContentExtra(postSession.optString("content_extra"));
                    // trigger_name is checked with isNull, so an explicit JSON null is skipped as
                    // well as a missing key.
                    if (!postSession.isNull("trigger_name"))
                        meditation.setPostSessionTrigger(postSession.optString("trigger_name"));
                    if (postSession.has("button_label"))
                        meditation.setPostSessionButton(postSession.optString("button_label"));
                    if (postSession.has("postsession_type"))
                        meditation.setPostSessionType(postSession.optString("postsession_type"));
                    if (postSession.has("cover_mobile"))
                        meditation.setPostSessionCoverMobile(baseURL + postSession.optString("cover_mobile"));
                    if (postSession.has("cover_tablet"))
                        meditation.setPostSessionCoverTab(baseURL + postSession.optString("cover_tablet"));
                    if (postSession.has("cover_tablet_landscape"))
                        meditation.setPostSessionCoverTabLand(baseURL + postSession.optString("cover_tablet_landscape"));
                }

                return meditation;
            }
        }
        // Null when given no track object or when Gson produces no object.
        return null;

    }
}
