package com.torlano.fizzup.model.core.notifications.abs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A notification the server keeps for the member (Member_Notification). Gson reads its id; its
 * "content" object is handed over with setContent and read by the concrete class.
 */
public abstract class FizzupMemberNotification {

    @Expose
    @SerializedName("id")
    private long identifier;

    protected JSONObject content;

    public long getIdentifier() {
        return identifier;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    /**
     * Reads the fields of this kind of notification from its content.
     */
    public abstract void initializeFields();
}
