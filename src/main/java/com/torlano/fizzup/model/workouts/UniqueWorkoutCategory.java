package com.torlano.fizzup.model.workouts;

import com.torlano.fizzup.utils.realm.SyncableRealmObject;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_torlano_fizzup_model_workouts_UniqueWorkoutCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm-persisted workout category. UniqueWorkout finds it by slug to choose its tracking source.
 */
public class UniqueWorkoutCategory extends RealmObject implements SyncableRealmObject,
        com_torlano_fizzup_model_workouts_UniqueWorkoutCategoryRealmProxyInterface {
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
    @Expose
    private int tracking_lich_num;

    @Expose
    private boolean synced;
    //endregion

    public UniqueWorkoutCategory() {
        // Only a proxy has an object context to inject; unmanaged instances skip this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // New categories start unsynced.
        this.realmSet$synced(false);
    }

    //region SyncableRealmObject implementation

    @Override
    public boolean isSynced() {
        return this.realmGet$synced();
    }
    //endregion

    //region SyncableRealmObject implementation

    @Override
    public void setSynced(boolean synced) {
        this.realmSet$synced(synced);
    }
    //endregion

    //region Getters/setters

    public String getName() {
        return this.realmGet$name();
    }

    public String getSlug() {
        return this.realmGet$slug();
    }

    /**
     * Read by UniqueWorkout.getTracking to pick the tracking source.
     */
    public int getTrackingLichNum() {
        return this.realmGet$tracking_lich_num();
    }

    public String getTrackingWorkoutType() {
        return this.realmGet$tracking_workout_type();
    }
    //endregion

    //region JSON Helpers

    public static JSONObject adjustJsonObject(JSONObject jsonObject) throws JSONException {
        // optInt gives 0 for a value that is not numeric, so non-numeric, zero and missing
        // identifiers are all rejected. For example, {"identifier":"abc"} returns null.
        if (jsonObject != null && jsonObject.has("identifier") && jsonObject.optInt("identifier") != 0) {
            return jsonObject;
        } else {
            return null;
        }
    }
    //endregion

    //region RealmProxy implementation

    public int realmGet$identifier() {
        return identifier;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$order() {
        return order;
    }

    public String realmGet$slug() {
        return slug;
    }

    public boolean realmGet$synced() {
        return synced;
    }

    public int realmGet$tracking_lich_num() {
        return tracking_lich_num;
    }

    public String realmGet$tracking_workout_type() {
        return tracking_workout_type;
    }

    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$order(int order) {
        this.order = order;
    }

    public void realmSet$slug(String slug) {
        this.slug = slug;
    }

    public void realmSet$synced(boolean synced) {
        this.synced = synced;
    }

    public void realmSet$tracking_lich_num(int tracking_lich_num) {
        this.tracking_lich_num = tracking_lich_num;
    }

    public void realmSet$tracking_workout_type(String tracking_workout_type) {
        this.tracking_workout_type = tracking_workout_type;
    }
    //endregion
}
