package com.torlano.fizzup.model.apiweb.base;

import com.torlano.utils.errorManagement.Error;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of one API call: its error (null on success) and the parsed envelope
 * {"response":{"success":..,"content":..,"count":..}}.
 */
public class FizzupAPIResponse {
    private final Error error;
    private final JSONObject json;

    public FizzupAPIResponse(Error error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    public Error getError() {
        return error;
    }

    /** The whole answer {"response":{...}}, as the older callers read it, or null. */
    public JSONObject getJson() {
        return json;
    }

    /** The inner "response" object, or null. */
    public JSONObject getResponse() {
        return json != null ? json.optJSONObject("response") : null;
    }

    /** response.content: a JSONObject, a JSONArray, a plain value, or null. */
    public Object getContent() {
        JSONObject response = getResponse();
        Object content = response != null ? response.opt("content") : null;
        return content == JSONObject.NULL ? null : content;
    }

    /** response.count, else the number of items in the content. */
    public int getCount() {
        Object content = getContent();
        int items = content instanceof JSONArray ? ((JSONArray) content).length() : content instanceof JSONObject ? ((JSONObject) content).length() : content != null ? 1 : 0;
        JSONObject response = getResponse();
        return response != null ? response.optInt("count", items) : items;
    }

    @Deprecated
    public Error.Type getFizzupError() {
        return error != null ? error.getType() : Error.Type.FizzupNoError;
    }
}
