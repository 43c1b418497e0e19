// Stand-in for the Batch SDK's reading of a push's payload. A Batch push carries its options as a JSON
// object in the "com.batch" extra: "deeplink", "large_icon" and "big_picture" (addresses).
package com.batch.android;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class BatchPushData {
    private final JSONObject payload;

    public BatchPushData(Context context, Intent intent) {
        JSONObject json;
        try {
            json = new JSONObject(intent.getStringExtra(Batch.Push.PAYLOAD_KEY));
        } catch (Exception e) {
            json = new JSONObject();
        }
        payload = json;
    }

    public boolean hasDeeplink() { return !payload.optString("deeplink").isEmpty(); }

    public String getDeeplink() { return payload.optString("deeplink"); }

    public boolean hasCustomLargeIcon() { return !payload.optString("large_icon").isEmpty(); }

    public String getCustomLargeIconURL() { return payload.optString("large_icon"); }

    public boolean hasBigPicture() { return !payload.optString("big_picture").isEmpty(); }

    public String getBigPictureURL() { return payload.optString("big_picture"); }
}
