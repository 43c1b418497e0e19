// Stand-in for the copy of org.json that the Batch SDK ships.
package com.batch.android.json;

public class JSONException extends org.json.JSONException {
    public JSONException(String message) { super(message); }
}
