/*
 * Realm-stored workout category, keyed by identifier and looked up by slug from
 * UniqueWorkout.getTracking, which reads tracking_lich_num to pick a tracking source.
 * adjustJsonObject filters incoming JSON so that entries without a usable identifier are rejected.
 */
package com.torlano.fizzup.model.workouts;

import com.torlano.fizzup.utils.realm.SyncableRealmObject;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqueWorkoutCategory extends RealmObject implements SyncableRealmObject {
    //region Attributes

    @PrimaryKey
    @Expose
    private int identifier;
    @Expose
    private String name;
    @Expose
    private String slug;
    @Expose
    private int order;

    @Expose
    private String tracking_workout_type;
    /**
     * Read through getTrackingLichNum by UniqueWorkout.getTracking to choose the tracking source.
     */
    @Expose
    private int tracking_lich_num;

    @Expose
    private boolean synced;
    //endregion

    public UniqueWorkoutCategory() {
        this.synced = false;
    }

    //region SyncableRealmObject implementation

    @Override
    public boolean isSynced() {
        return this.synced;
    }
    //endregion

    //region SyncableRealmObject implementation

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }
    //endregion

    //region Getters/setters

    public String getName() {
        return this.name;
    }

    public String getSlug() {
        return this.slug;
    }

    public int getTrackingLichNum() {
        return this.tracking_lich_num;
    }

    public String getTrackingWorkoutType() {
        return this.tracking_workout_type;
    }
    //endregion

    //region JSON Helpers

    public static JSONObject adjustJsonObject(JSONObject jsonObject) throws JSONException {
        // Returns null to reject an entry that is null, lacks identifier, or has one that optInt
        // reads as 0. For example, {"identifier":0} or {"identifier":"abc"} gives null, while
        // {"identifier":4} is returned unchanged.
        if (jsonObject != null && jsonObject.has("identifier") && jsonObject.optInt("identifier") != 0) {
            return jsonObject;
        } else {
            return null;
        }
    }
    //endregion
}
