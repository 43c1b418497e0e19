/*
 * Fetches conversation graphs and callback replies from the web API and turns their JSON node
 * arrays into maps of Node keyed by id. getConversationGraph first maps the requested type through
 * convertGraphType. It then reads the on-disk cache, which happens only for dashboard_program with
 * refresh false, or issues a GET. A successful dashboard_program reply is written back to that
 * cache, and a connection failure falls back to a bundled error graph. getConversationCallback
 * posts to a callback endpoint and returns nodes plus an optional refresh list; both methods build
 * their maps through parseConversation.
 */
package com.torlano.fizzup.utils.dashboard;

import android.content.Context;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.Conversation;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.FileUtils;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIConversation {

    /**
     * Relative to context.getFilesDir(); the leading separator is needed because the two are
     * joined by string concatenation.
     */
    public static final String GRAPH_CACHE_DIRECTORY = File.separator + "dashboard_cache" + File.separator;
    public static final String DEFAULT_CACHE_NAME    = "dashboardcache.json";

    public enum GraphType {
        faq,
        dashboard_program,
        dashboard_revisit,
        dashboard_welcome,
        onboarding,
        onboarding_program,
        trial_intro,
        trial_post_workout,
        trial_expired,
        register
    }

    /**
     * A transport error returns the error alone. Otherwise a JSON object body supplies optional
     * "nodes" and "refresh" arrays, and any other body shape yields a Conversation whose nodes and
     * refresh are both null.
     */
    static APIResponse<Conversation> getConversationCallback(String identifier, HashMap<String, Object> parameters, AuthentificationToken token) {
        String url = FizzupConstants.APIBaseURL() + "/Conversation_Callback/" + identifier;
        HashMap<String, Object> params = new HashMap<>();
        // parameters must not be null, since HashMap.putAll throws on null.
        params.putAll(parameters);
        FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(url, "POST", params, token);
        Error error = response.getError();
        if (error != null) {
            return new APIResponse<>(error);
        }

        JSONArray nodesJson = null;
        JSONArray refreshJson = null;

        if (response.getContent() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response.getContent();
            refreshJson = jsonObject.optJSONArray("refresh");
            nodesJson = jsonObject.optJSONArray("nodes");
        }
        HashMap<String, Node> nodes = parseConversation(nodesJson);
        // error is always null at this point, so the response carries data only.
        return new APIResponse<>(error, new Conversation(nodes, refreshJson));
    }

    static APIResponse<Conversation> getConversationGraph(Context context, GraphType graphType,
                                                          boolean refresh, boolean revisit,
                                                          HashMap<String, Object> parameters, AuthentificationToken token) {

        // Taken from the requested type before conversion, because dashboard_welcome is rewritten
        // to dashboard_program below and the flag would otherwise be lost.
        boolean welcome = graphType == GraphType.dashboard_welcome;
        JSONArray graphArray;
        Error error;
        GraphType type = convertGraphType(graphType);

        // The cache is used only for the converted dashboard_program type, so dashboard_welcome,
        // dashboard_revisit and dashboard_program share one file. If readCache returns null for an
        // empty file, the method ends with a response holding neither error nor data.
        if (!refresh && FileUtils.isExisting(context.getFilesDir() + GRAPH_CACHE_DIRECTORY, DEFAULT_CACHE_NAME) && type == GraphType.dashboard_program) {
            try {
                graphArray = readCache(context);
                error = null;
            } catch (JSONException e) {
                e.printStackTrace();
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal));
            }
        } else {
            String url = FizzupConstants.APIBaseURL() + "/Conversation_Graph/" + type.name();
            HashMap<String, Object> params = new HashMap<>();
            // "revisit" is put before the caller's parameters, so a caller key of the same name
            // overrides it, while "welcome" is put after and always wins.
            params.put("revisit", revisit ? "1" : "0");
            params.putAll(parameters);
            params.put("welcome", welcome ? "1" : "0");
            FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, token);
            graphArray = null;
            error = response.getError();
            try {
                if (error != null) {
                    Logger.Companion.getINSTANCE().reportError(error, "SmartDashboardContentMissing Error");
                    // Only connection failures fall back to the bundled graph; error stays set, so
                    // the result carries both the error and the fallback conversation.
                    if (error.getType() == Error.Type.FizzupErrorCouldNotConnect) {
                        graphArray = getErrorGraph(context);
                    } else {
                        return new APIResponse<>(error);
                    }
                } else if (response.getContent() instanceof JSONArray) {
                    graphArray = (JSONArray) response.getContent();
                    if (type == GraphType.dashboard_program) {
                        FileUtils.writeFile(context.getFilesDir() + GRAPH_CACHE_DIRECTORY, DEFAULT_CACHE_NAME, graphArray.toString());
                    }
                }
            } catch (JSONException e) {
                return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Fatal));
            } catch (IOException e) {
                e.printStackTrace();
                return new APIResponse<>(new Error(Error.Type.FizzupErrorUnknown, Error.Severity.Fatal));
            }
        }

        // A null or empty array returns only the error, which may itself be null.
        if (graphArray != null && graphArray.length() > 0) {
            HashMap<String, Node> nodes = parseConversation(graphArray);
            return new APIResponse<>(error, new Conversation(nodes, null));
        } else {
            return new APIResponse<>(error);
        }
    }

    /**
     * onboarding becomes onboarding_program, and dashboard_welcome and dashboard_revisit become
     * dashboard_program. Every other type, the trial ones included, maps to itself.
     */
    public static GraphType convertGraphType(GraphType graphType) {
        switch (graphType) {
            case trial_intro:
                return GraphType.trial_intro;
            case trial_post_workout:
                return GraphType.trial_post_workout;
            case trial_expired:
                return GraphType.trial_expired;
            case onboarding:
                return GraphType.onboarding_program;
            case dashboard_welcome:
            case dashboard_revisit:
                return GraphType.dashboard_program;
            default:
                return graphType;
        }
    }

    /**
     * Parses the raw resource "error_onboarding"; a JSONException propagates if its text is not a
     * JSON array.
     */
    public static JSONArray getErrorGraph(Context context) throws JSONException {
        String errorGraphString = FileUtils.readFileFromResources(context, "raw", "error_onboarding");
        return new JSONArray(errorGraphString);
    }

    /**
     * Returns null when the file is missing or empty, and throws if its text is not a JSON array.
     */
    private static JSONArray readCache(Context context) throws JSONException {
        File file = new File(context.getFilesDir() + GRAPH_CACHE_DIRECTORY, DEFAULT_CACHE_NAME);
        if (file.exists()) {
            String fileString = FileUtils.readFile(file);
            if (fileString != null && fileString.length() > 0) {
                return new JSONArray(fileString);
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty map when the input is null or holds no JSON objects.
     * Entries that are not objects are skipped, and a later object with the same "id" replaces an
     * earlier one.
     */
    public static HashMap<String, Node> parseConversation(@Nullable JSONArray conversation) {
        HashMap<String, Node> nodes = null;
        if (conversation != null) {
            for (int i = 0; i < conversation.length(); i++) {
                JSONObject object = conversation.optJSONObject(i);
                if (object != null) {
                    if (nodes == null) {
                        nodes = new HashMap<>();
                    }
                    nodes.put(object.optString("id"), new Node(object));
                }
            }
        }
        return nodes;
    }
}
