// Stand-in for the copy of org.json that the Batch SDK ships.
package com.batch.android.json;

public class JSONObject extends org.json.JSONObject {
}
