/*
 * Maps a training focus type row, with a slug, an int status and a modification date kept as text,
 * to and from SQLite and Gson. insertInDatabase and updateInDatabase write the values from
 * toContentValues, and fromCursor reads rows back by position in ALL_COLUMNS. get and getAllValid
 * return types with their favorite-language TrainingFocusTypeTranslation attached through
 * addLinkedData. The public status and date accessors convert between the stored int and string
 * and the FizzupTypes.FizzupStatus and Date types.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TrainingFocusType implements FizzupSynchronizedObject, Serializable {
    @Expose
    @SerializedName("id")
    private long identifier;
    @Expose
    @SerializedName("slug")
    private String slug;
    /**
     * Kept as the raw int so that it can be stored and compared in SQL. getStatus converts it
     * through FizzupTypes.intToStatus.
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Kept as text in the DateUtils JSON format; getModificationDate parses it on each call.
     */
    @Expose
    @SerializedName("modification_date")
    private String modificationDate;

    private TrainingFocusTypeTranslation translation;

    public static final String ModificationDateColumnName = "modification_date";
    public static final String StatusColumnName = "status";
    public static final String SlugColumnName = "slug";
    public static final String IdentifierColumnName = "_id";
    public static final String TableName = "TrainingFocusType";

    private TrainingFocusType() {
        super();
    }

    public boolean insertInDatabase(final SQLiteDatabase database) {
        long result = database.insertWithOnConflict(TrainingFocusType.TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return (result > 0);
    }

    public boolean updateInDatabase(final SQLiteDatabase database) {
        int rows = database.updateWithOnConflict(TrainingFocusType.TableName, this.toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return rows > 0;
    }

    private ContentValues toContentValues() {
        final ContentValues result = new ContentValues();
        result.put(TrainingFocusType.IdentifierColumnName, this.getIdentifier());
        result.put(TrainingFocusType.SlugColumnName, this.getSlug());
        // Writes the raw int, so the column holds the same kind of value that getAllValid compares
        // against.
        result.put(TrainingFocusType.StatusColumnName, this.getStatusAsInt());
        result.put(TrainingFocusType.ModificationDateColumnName, this.getModificationDateAsString());
        return result;
    }

    /**
     * fromCursor reads by these positions (0 to 3), so any cursor it reads must list the columns
     * in this order.
     */
    private static final String[] ALL_COLUMNS = new String[] {
        TrainingFocusType.IdentifierColumnName,
        TrainingFocusType.SlugColumnName,
        TrainingFocusType.StatusColumnName,
        TrainingFocusType.ModificationDateColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(TrainingFocusType.ALL_COLUMNS);

    private static TrainingFocusType fromCursor(final Cursor c) {
        final TrainingFocusType result = new TrainingFocusType();

        result.setIdentifier(c.getLong(TrainingFocusType.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusType.IdentifierColumnName)));
        result.setSlug(c.getString(TrainingFocusType.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusType.SlugColumnName)));
        result.setStatus(c.getInt(TrainingFocusType.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusType.StatusColumnName)));
        result.setModificationDate(c.getString(TrainingFocusType.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusType.ModificationDateColumnName)));
        return result;
    }

    private static List<TrainingFocusType> performQueryToFetchList(final Cursor c) {
        List<TrainingFocusType> result = new ArrayList<>();

        c.moveToFirst();
        while (!c.isAfterLast()) {

            TrainingFocusType object = TrainingFocusType.fromCursor(c);
            result.add(object);

            c.moveToNext();
        }
        c.close();

        return result;
    }

    /**
     * Only loads the translation for Language.getFavorite(). get and getAllValid call it on every
     * object they return.
     */
    private void addLinkedData(final SQLiteDatabase database) {

        Language currentLanguage = Language.getFavorite();
        addTranslation(database, currentLanguage);
    }

    private void addTranslation(final SQLiteDatabase database, final Language language) {
        // Passes this object so the lookup can use its identifier. The field takes whatever the
        // lookup returns, replacing any earlier translation.
        this.setTranslation(TrainingFocusTypeTranslation.get(database, this, language));
    }

    public long getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(final long identifier) {
        this.identifier = identifier;
    }

    public String getSlug() {
        return this.slug;
    }

    public void setSlug(final String slug) {
        this.slug = slug;
    }

    public FizzupTypes.FizzupStatus getStatus() {
        return FizzupTypes.intToStatus(this.status);
    }

    /**
     * Converts through FizzupTypes.statusToInt and delegates to the private int overload.
     */
    public void setStatus(final FizzupTypes.FizzupStatus status) {
        this.setStatus(FizzupTypes.statusToInt(status));
    }

    private int getStatusAsInt() {
        return this.status;
    }

    private void setStatus(final int status) {
        this.status = status;
    }

    public TrainingFocusTypeTranslation getTranslation() {
        return this.translation;
    }

    public void setTranslation(final TrainingFocusTypeTranslation translation) {
        this.translation = translation;
    }

    /**
     * Returns null when the stored text cannot be parsed, because the ParseException is caught and
     * ignored.
     */
    public Date getModificationDate() {
        Date modif  = null;
        try {
            modif = DateUtils.dateFormatterForJSONSerialization().parse(this.getModificationDateAsString());
        } catch (ParseException e) {
        }
        return modif;
    }

    /**
     * Uses the same DateUtils formatter as getModificationDate, so the stored string can be parsed
     * back by it.
     */
    public void setModificationDate(final Date modificationDate) {
        this.setModificationDate(DateUtils.dateFormatterForJSONSerialization().format(modificationDate));
    }

    public String getModificationDateAsString() {
        return this.modificationDate;
    }

    private void setModificationDate(final String modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * Joins with TrainingFocus, so a type that no TrainingFocus row references is left out even
     * when its status matches. DISTINCT keeps one row per type when several focuses share it.
     * fromCursor reads TFT.* by ALL_COLUMNS position, which relies on the table defining its
     * columns in that order.
     */
    public static List<TrainingFocusType> getAllValid(final SQLiteDatabase db) {

        // 3 is the status value of valid objects
        Cursor cursor = db.rawQuery("SELECT DISTINCT TFT.* FROM `TrainingFocusType` TFT, `TrainingFocus` TF WHERE TFT.`_id`= TF.`training_focus_type_id` AND TFT.`status` = ?", new String[] {Integer.toString(3)});

        // performQueryToFetchList closes the cursor before the loop, and each translation is then
        // fetched with its own query, one per type.
        List<TrainingFocusType> result = TrainingFocusType.performQueryToFetchList(cursor);

        for (TrainingFocusType object : result) {
            object.addLinkedData(db);
        }
        return result;
    }

    /**
     * Looks the type up by _id. It returns null when no row has that id, and otherwise returns the
     * type with its translation attached.
     */
    public static TrainingFocusType get(final SQLiteDatabase db, long identifier) {

        TrainingFocusType result = null;
        Cursor cursor = db.query(TrainingFocusType.TableName, TrainingFocusType.ALL_COLUMNS, "_id = ?", new String[]{Long.toString(identifier)}, null, null, null);

        if(cursor.moveToFirst()) {
            result = TrainingFocusType.fromCursor(cursor);
            result.addLinkedData(db);
        }

        cursor.close();

        return result;
    }
}
