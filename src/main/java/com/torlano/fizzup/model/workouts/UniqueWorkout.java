/*
 * Realm-stored standalone workout exposed through the shared workout and sync interfaces.
 * adjustJsonObject copies values from a nested session object onto the top level under this
 * class's field names, so the JSON can then be mapped onto the exposed fields. The cover column
 * backs both getCover and the interface's file image accessors, and title backs getLocalizedTitle.
 * The tracking source is resolved by finding the UniqueWorkoutCategory whose slug equals
 * slugCategory in the default Realm.
 */
package com.torlano.fizzup.model.workouts;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.realm.BaseWorkout;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.utils.realm.Status;
import com.torlano.fizzup.utils.realm.SyncableRealmObject;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqueWorkout extends RealmObject implements SyncableRealmObject, BaseWorkout {
    //region Attributes

    @PrimaryKey
    @Expose
    private long identifier;
    @Expose
    private String uuid;
    @Expose
    private int workout_id;

    @Expose
    private Date last_session_date;
    @Expose
    private String title;
    @Expose
    private int status;
    /**
     * Matched against UniqueWorkoutCategory.slug in getTracking.
     */
    @Expose
    private String slugCategory;
    @Expose
    private String description;
    @Expose
    private String cover;

    @Expose
    private int duration;
    @Expose
    private int duration_warmup;

    @Expose
    private String workout_type;
    @Expose
    private String session_type;

    @Expose
    private String difficulty;
    @Expose
    private boolean isFree;
    @Expose
    private boolean isNew;
    @Expose
    private Date nextDate;
    @Expose
    private int order;

    @Expose
    private boolean favorite;

    @Expose
    private boolean synced;
    //endregion

    public UniqueWorkout() {
        // Fresh instances start as not free, not new and not yet synced until the mapped JSON or a
        // setter says otherwise.
        this.isFree = false;
        this.isNew = false;

        this.synced = false;
    }

    public static JSONObject adjustJsonObject(JSONObject jsonObject) throws JSONException {
        JSONObject sessionJSONObject = jsonObject.optJSONObject("session");
        // All rewriting happens only when session is a JSON object. Otherwise the input comes back
        // untouched, including last_session_date.
        if (sessionJSONObject != null) {
            // identifier
            if (!sessionJSONObject.isNull("training_unique_id")) {
                // training_unique_id wins over id. If both are missing or null, no identifier key
                // is written.
                jsonObject.put("identifier", sessionJSONObject.optString("training_unique_id"));
            } else if (!sessionJSONObject.isNull("id")) {
                jsonObject.put("identifier", sessionJSONObject.optString("id"));
            }

            // optString returns an empty string for a missing key, so these copies always write a
            // value, and a blank can replace an existing top-level entry.
            jsonObject.put("uuid", sessionJSONObject.optString("uuid"));

            // The portrait image becomes the cover, which getFile_image later returns.
            jsonObject.put("cover", sessionJSONObject.optString("file_image_portrait"));

            jsonObject.put("duration", sessionJSONObject.optString("duration"));

            jsonObject.put("difficulty", sessionJSONObject.optString("difficulty"));

            // nextDate is always overwritten with an empty string, whatever the session held.
            jsonObject.put("nextDate", "");

            jsonObject.put("isFree", sessionJSONObject.optString("is_free"));

            jsonObject.put("isNew", sessionJSONObject.optString("is_new"));

            // A top-level workout_type of "custom" is copied into session_type and takes priority
            // over the session's own session_type. Any other type uses the session value, and only
            // when that value is present.
            if ("custom".equals(jsonObject.optString("workout_type"))) {
                jsonObject.put("session_type", jsonObject.optString("workout_type"));
            } else if (!sessionJSONObject.isNull("session_type")) {
                jsonObject.put("session_type", sessionJSONObject.optString("session_type"));
            }

            if (!jsonObject.isNull("last_session_date")) {
                // The date string is converted to a form the Realm mapping accepts. A null or
                // missing value becomes an empty string instead.
                jsonObject.put("last_session_date", RealmUtils.convertToRealmSupportedDate(jsonObject.optString("last_session_date")));
            } else {
                jsonObject.put("last_session_date", "");
            }
        }

        return jsonObject;
    }

    //region Getters/setters

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return this.order;
    }

    public String getSlugCategory() {
        return this.slugCategory;
    }

    public void setSlugCategory(String slugCategory) {
        this.slugCategory = slugCategory;
    }

    public long getIdentifier() {
        return this.identifier;
    }

    public boolean isFree() {
        return this.isFree;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getCover() {
        return this.cover;
    }

    public String getDifficulty() {
        return this.difficulty;
    }

    public Date getNextDate() {
        return this.nextDate;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getDuration_warmup() {
        return this.duration_warmup;
    }

    public String getDifficultyString() {
        // Maps the raw difficulty keys to localized labels. For example, "easy" gives the
        // common_difficulty_easy string.
        switch (this.difficulty) {
            case "medium":
                return FizzupApplication.getInstance().getString(R.string.common_difficulty_medium);

            case "easy":
                return FizzupApplication.getInstance().getString(R.string.common_difficulty_easy);

            case "hard":
                return FizzupApplication.getInstance().getString(R.string.common_difficulty_hard);

            default:
                // Any unrecognized difficulty, including an empty string from the JSON adjustment,
                // gives a blank label.
                return "";
        }
    }
    //endregion

    //region Helpers

    public boolean isLocked() {
        // Locked only for a non-premium member on a workout that is not free.
        return !Member.hasAccessPremiumFeatures() && !this.isFree();
    }
    //endregion

    //region SyncableRealmObject implementation

    @Override
    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean isSynced() {
        return this.synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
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
        // The stored int is used as an index into Status.values(), so it must be within the
        // array's bounds.
        return Status.values()[this.status];
    }

    @Override
    public void setStatus(Status status) {
        this.status = status.getValue();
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
    public void setDuration(int duration) {
        this.duration = duration;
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
    public void setDuration_warmup(int duration_warmup) {
        this.duration_warmup = duration_warmup;
    }

    @Override
    public String getLocalizedTitle() {
        return this.title;
    }

    @Override
    public String getFile_image() {
        // The interface's image accessors are backed by cover, so setFile_image overwrites the
        // cover.
        return this.cover;
    }

    @Override
    public void setFile_image(String file_image) {
        this.cover = file_image;
    }

    @Override
    public String getDetailText() {
        // The detail line is the localized difficulty, so it is blank when the difficulty is
        // unrecognized.
        return this.getDifficultyString();
    }

    @Override
    public FizzupKissMetrics.FIZKMSource getTracking() {
        // Used when no category matches slugCategory.
        FizzupKissMetrics.FIZKMSource source = FizzupKissMetrics.FIZKMSource.FIZKMSourceSingleChallenges;

        Realm realm = Realm.getDefaultInstance();
        // Takes the first category whose slug equals this workout's slugCategory. The lookup runs
        // on the calling thread's default Realm.
        UniqueWorkoutCategory uniqueWorkoutCategory = realm.where(UniqueWorkoutCategory.class).equalTo("slug", this.slugCategory).findFirst();
        if (uniqueWorkoutCategory != null) {
            // The category's tracking number is read before the Realm is closed, because a
            // Realm-managed object cannot be read after its Realm closes.
            source = FizzupKissMetrics.FIZKMSource.valueOf(uniqueWorkoutCategory.getTrackingLichNum());
        }
        // Closes the instance opened at the start of this method, so every getTracking call opens
        // and releases its own Realm.
        realm.close();

        return source;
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
