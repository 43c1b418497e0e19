/*
 * Realm-stored record of a member's training focus that is also exposed as a workout entry through
 * the shared workout and sync interfaces. Server JSON first goes through adjustJsonObject, which
 * lifts values from a nested focus object to the top level so they line up with the Gson-exposed
 * fields. The int columns for identifier and status are converted to the interface types when
 * accessed. isLocked and getDetailText combine stored fields with the member's premium access and
 * the app's string resources.
 */
package com.torlano.fizzup.model.workouts;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.realm.BaseWorkout;
import com.torlano.fizzup.utils.realm.Status;
import com.torlano.fizzup.utils.realm.SyncableRealmObject;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberFocus extends RealmObject implements SyncableRealmObject, BaseWorkout {
    //region Attributes

    @Expose
    @PrimaryKey
    private int training_focus_id;
    /**
     * Kept as an int and read back as a position in Status.values(), so any value stored here must
     * be a valid index into that array.
     */
    @Expose
    private int status;

    @Expose
    private Date last_session_date;

    @Expose
    private String label;
    @Expose
    private String description;

    @Expose
    private String file_image;

    @Expose
    private int workout_id;
    @Expose
    private int session_no;
    @Expose
    private int duration;
    @Expose
    private int duration_warmup;

    @Expose
    private String workout_type;
    @Expose
    private String session_type;

    @Expose
    private int level;

    /**
     * Read by isLocked together with the member's premium access.
     */
    @Expose
    private boolean is_free;

    @Expose
    private boolean favorite;

    @Expose
    private boolean synced;
    //endregion

    public MemberFocus() {
    }

    //region Getters/setters

    @Override
    public long getIdentifier() {
        // The int primary key is widened to long to satisfy the sync interface.
        return this.training_focus_id;
    }

    public void setIdentifier(int identifier) {
        this.training_focus_id = identifier;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isIs_free() {
        return this.is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration_warmup() {
        return this.duration_warmup;
    }

    public void setDuration_warmup(int duration_warmup) {
        this.duration_warmup = duration_warmup;
    }

    @Override
    public String getFile_image() {
        return this.file_image;
    }

    @Override
    public void setFile_image(String file_image) {
        this.file_image = file_image;
    }

    @Override
    public boolean isSynced() {
        return this.synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getSession_no() {
        return this.session_no;
    }

    public void setSession_no(int session_no) {
        this.session_no = session_no;
    }
    //endregion

    //region JSON Helpers

    public static JSONObject adjustJsonObject(JSONObject jsonObject) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, so in either case
        // the object is returned unchanged.
        if (!jsonObject.isNull("focus")) {
            JSONObject focusJSONObject = jsonObject.optJSONObject("focus");
            // optJSONObject gives null when focus holds something other than an object, which also
            // leaves the JSON untouched.
            if (focusJSONObject != null) {
                // A missing sub-key becomes 0 or false through optInt and optBoolean and still
                // overwrites any top-level value with the same name.
                jsonObject.put("level", focusJSONObject.optInt("level"));
                jsonObject.put("is_free", focusJSONObject.optBoolean("is_free"));
                jsonObject.put("duration", focusJSONObject.optInt("duration"));
                jsonObject.put("duration_warmup", focusJSONObject.optInt("duration_warmup"));
                jsonObject.put("session_no", focusJSONObject.optInt("session_no"));
            }
        }

        // The same instance is mutated in place and returned, so callers may ignore the return
        // value or chain on it.
        return jsonObject;
    }
    //endregion

    //region Helpers

    public boolean isLocked() {
        // Locked only when both hold: the member lacks premium access and the focus is not free. A
        // free focus is never locked, and a premium member is never locked.
        return !Member.hasAccessPremiumFeatures() && !this.isIs_free();
    }
    //endregion

    //region SyncableRealmObject implementation

    @Override
    public void setIdentifier(long identifier) {
        // The cast keeps only the low 32 bits, so an identifier outside the int range is stored as
        // a different number.
        this.training_focus_id = (int) identifier;
    }
    //endregion

    //region BaseWorkout implementation

    @Override
    public void setSession_type(String session_type) {
        this.session_type = session_type;
    }

    @Override
    public String getSession_type() {
        return this.session_type;
    }

    @Override
    public Status getStatus() {
        // Out-of-range stored numbers make the array lookup throw ArrayIndexOutOfBoundsException.
        return Status.values()[this.status];
    }

    @Override
    public void setStatus(Status status) {
        // Stores getValue() rather than the ordinal, so getStatus round-trips only while those two
        // agree for each constant.
        this.status = status.getValue();
    }

    @Override
    public String getLocalizedTitle() {
        // Returns the stored label as is. No resource lookup happens here.
        return this.label;
    }

    @Override
    public String getDetailText() {
        FizzupApplication appCtx = FizzupApplication.getInstance();
        // The level and session number fill the resource's format arguments. For example, level 2
        // and session 5 are passed as 2 and 5 to common_level_number_workout.
        return appCtx.getString(R.string.common_level_number_workout, this.getLevel(), this.getSession_no());
    }

    @Override
    public FizzupKissMetrics.FIZKMSource getTracking() {
        // Every focus reports the same fixed tracking source, unlike UniqueWorkout, which resolves
        // its source through its category.
        return FizzupKissMetrics.FIZKMSource.FIZKMSourceSingleFocus;
    }

    @Override
    public int getWorkout_id() {
        return this.workout_id;
    }

    @Override
    public void setWorkout_id(int workout_id) {
        this.workout_id = workout_id;
    }

    @Override
    public String getWorkout_type() {
        return this.workout_type;
    }

    @Override
    public void setWorkout_type(String workout_type) {
        this.workout_type = workout_type;
    }

    @Override
    public boolean getFavorite() {
        return this.favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public Date getLast_session_date() {
        return this.last_session_date;
    }

    @Override
    public void setLast_session_date(Date last_session_date) {
        this.last_session_date = last_session_date;
    }
    //endregion
}
