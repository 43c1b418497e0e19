// Stand-in for the copy of org.json that the Batch SDK ships.
package com.batch.android.json;

public class JSONObject extends org.json.JSONObject {
    /** Batch's copy declares its own JSONException. */
    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        try {
            super.put(name, value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
