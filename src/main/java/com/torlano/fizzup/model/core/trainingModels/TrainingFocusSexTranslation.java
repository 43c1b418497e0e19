/*
 * Maps the localized label, description and image paths of one TrainingFocusSex row in one
 * language to and from SQLite and Gson. Each row points to its parent through
 * training_focus_sex_id, and TrainingFocusSex.addData passes the parent's _id as that value.
 * createTable builds the table. insertInDatabase and updateInDatabase write the values from
 * toContentValues, and fromCursor reads them back by position in ALL_COLUMNS. get returns the
 * translation for one parent and one language.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.localization.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingFocusSexTranslation implements FizzupSynchronizedObject, Serializable {

    /**
     * Written to _id. updateInDatabase uses it as the only row key.
     */
    @Expose
    @SerializedName("id")
    private long identifier;
    /**
     * Holds the parent TrainingFocusSex _id under the JSON key and column training_focus_sex_id.
     * get filters on this value.
     */
    @Expose
    @SerializedName("training_focus_sex_id")
    private long trainingFocusID;
    /**
     * Compared with Language.getIdentifier() in get, so each row belongs to exactly one language.
     */
    @Expose
    @SerializedName("localization_language_id")
    private long languageID;
    /**
     * This field and the three string fields after it go to VARCHAR(255) columns that accept NULL,
     * so any of them may be null in memory and in the table.
     */
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("file_thumbnail")
    private String thumbnailURL;
    @Expose
    @SerializedName("description")
    private String focusDescription;
    @Expose
    @SerializedName("file_picto")
    private String pictoURL;

    public static final String PictoURLColumnName = "file_picto";
    public static final String DescriptionColumnName = "description";
    public static final String ThumbnailURLColumnName = "file_thumbnail";
    public static final String LabelColumnName = "label";
    public static final String LanguageIDColumnName = "localization_language_id";
    public static final String TrainingFocusIDColumnName = "training_focus_sex_id";
    /**
     * No field backs this column. toContentValues never puts it and fromCursor never reads it, so
     * rows inserted from this class leave it NULL. It is still listed in ALL_COLUMNS, so it shifts
     * the positions of the columns after it.
     */
    public static final String APIIdentifierColumnName = "apiIdentifier";
    public static final String IdentifierColumnName = "_id";
    public static final String TableName = "TrainingFocusSexTranslation";

    private TrainingFocusSexTranslation() {
        super();
    }

    /**
     * IF NOT EXISTS keeps an existing table and its rows. Only _id, the parent link and the
     * language id are required; the four text columns may hold NULL.
     */
    public static void createTable(final SQLiteDatabase database) {
        final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `" + TrainingFocusSexTranslation.TableName + "` (" +
                "`" + TrainingFocusSexTranslation.IdentifierColumnName + "` INTEGER KEY NOT NULL, " +
                "`" + TrainingFocusSexTranslation.APIIdentifierColumnName + "` INTEGER, " +
                "`" + TrainingFocusSexTranslation.TrainingFocusIDColumnName + "` INTEGER NOT NULL, " +
                "`" + TrainingFocusSexTranslation.LanguageIDColumnName + "` INTEGER NOT NULL, " +
                "`" + TrainingFocusSexTranslation.LabelColumnName + "` VARCHAR(255) , " +
                "`" + TrainingFocusSexTranslation.ThumbnailURLColumnName + "` VARCHAR(255) , " +
                "`" + TrainingFocusSexTranslation.DescriptionColumnName + "` VARCHAR(255) , " +
                "`" + TrainingFocusSexTranslation.PictoURLColumnName + "` VARCHAR(255) );";
        database.execSQL(CREATE_TABLE);
    }

    /**
     * Unlike TrainingFocusSex, this inserts directly without first trying an update.
     * CONFLICT_REPLACE deletes any row that breaks a uniqueness constraint before inserting. It
     * returns true for a positive new row id, since -1 signals an error.
     */
    public boolean insertInDatabase(final SQLiteDatabase database) {
        long result = database.insertWithOnConflict(TrainingFocusSexTranslation.TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return (result > 0);
    }

    public boolean updateInDatabase(final SQLiteDatabase database) {
        // Rewrites the row with the same _id and returns true when at least one row changed. It
        // returns false when the row does not exist yet, and nothing is inserted in that case.
        int rows = database.updateWithOnConflict(TrainingFocusSexTranslation.TableName, this.toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return rows > 0;
    }

    /**
     * Writes seven of the eight table columns; apiIdentifier is left out. A null string is stored
     * as NULL, replacing any text already in the row.
     */
    private ContentValues toContentValues() {
        final ContentValues result = new ContentValues();
        result.put(TrainingFocusSexTranslation.IdentifierColumnName, this.getIdentifier());
        result.put(TrainingFocusSexTranslation.TrainingFocusIDColumnName, this.getTrainingFocusID());
        result.put(TrainingFocusSexTranslation.LanguageIDColumnName, this.getLanguageID());
        result.put(TrainingFocusSexTranslation.LabelColumnName, this.getLabel());
        result.put(TrainingFocusSexTranslation.ThumbnailURLColumnName, this.getThumbnailURL());
        result.put(TrainingFocusSexTranslation.DescriptionColumnName, this.getFocusDescription());
        result.put(TrainingFocusSexTranslation.PictoURLColumnName, this.getPictoURL());
        return result;
    }

    /**
     * Because apiIdentifier sits at position 1, the fields after it are shifted: the parent link
     * is read from position 2, the label from 4 and the picto path from 7.
     */
    private static final String[] ALL_COLUMNS = new String[] {
            TrainingFocusSexTranslation.IdentifierColumnName,
            TrainingFocusSexTranslation.APIIdentifierColumnName,
            TrainingFocusSexTranslation.TrainingFocusIDColumnName,
            TrainingFocusSexTranslation.LanguageIDColumnName,
            TrainingFocusSexTranslation.LabelColumnName,
            TrainingFocusSexTranslation.ThumbnailURLColumnName,
            TrainingFocusSexTranslation.DescriptionColumnName,
            TrainingFocusSexTranslation.PictoURLColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(TrainingFocusSexTranslation.ALL_COLUMNS);

    /**
     * Reads the current row without moving the cursor, and skips position 1 because no field holds
     * apiIdentifier. The cursor must have been queried with ALL_COLUMNS in this order, or the
     * indexes point at the wrong values.
     */
    private static TrainingFocusSexTranslation fromCursor(final Cursor c) {
        final TrainingFocusSexTranslation result = new TrainingFocusSexTranslation();

        result.setIdentifier(c.getLong(TrainingFocusSexTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSexTranslation.IdentifierColumnName)));
        result.setTrainingFocusID(c.getLong(TrainingFocusSexTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSexTranslation.TrainingFocusIDColumnName)));
        result.setLanguageID(c.getLong(TrainingFocusSexTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSexTranslation.LanguageIDColumnName)));
        result.setLabel(c.getString(TrainingFocusSexTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSexTranslation.LabelColumnName)));
        result.setThumbnailURL(c.getString(TrainingFocusSexTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSexTranslation.ThumbnailURLColumnName)));
        result.setFocusDescription(c.getString(TrainingFocusSexTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSexTranslation.DescriptionColumnName)));
        result.setPictoURL(c.getString(TrainingFocusSexTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSexTranslation.PictoURLColumnName)));
        return result;
    }

    /**
     * Collects every row from the first to the last and then closes the cursor. An empty cursor
     * yields an empty list.
     */
    private static List<TrainingFocusSexTranslation> performQueryToFetchList(final Cursor c) {
        List<TrainingFocusSexTranslation> result = new ArrayList<>();

        c.moveToFirst();
        while (!c.isAfterLast()) {

            TrainingFocusSexTranslation object = TrainingFocusSexTranslation.fromCursor(c);
            result.add(object);

            c.moveToNext();
        }
        c.close();

        return result;
    }

    public long getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(final long identifier) {
        this.identifier = identifier;
    }

    public long getTrainingFocusID() {
        return this.trainingFocusID;
    }

    public void setTrainingFocusID(final long trainingFocusID) {
        this.trainingFocusID = trainingFocusID;
    }

    public long getLanguageID() {
        return this.languageID;
    }

    public void setLanguageID(final long languageID) {
        this.languageID = languageID;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public void setThumbnailURL(final String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getFocusDescription() {
        return focusDescription;
    }

    public void setFocusDescription(String focusDescription) {
        this.focusDescription = focusDescription;
    }

    public String getPictoURL() {
        return this.pictoURL;
    }

    public void setPictoURL(final String pictoURL) {
        this.pictoURL = pictoURL;
    }

    /**
     * identifier is the parent TrainingFocusSex _id, and language must be non-null because its
     * identifier is read. Only the first matching row is read. Example: parent 12 and a language
     * with identifier 2 give the args "12" and "2"; with no row for that pair, the result is null.
     */
    public static TrainingFocusSexTranslation get(SQLiteDatabase db, long identifier, Language language) {

        TrainingFocusSexTranslation result = null;
        Cursor cursor = db.query(TrainingFocusSexTranslation.TableName, TrainingFocusSexTranslation.ALL_COLUMNS, "training_focus_sex_id = ? AND localization_language_id = ? ", new String[]{Long.toString(identifier), Long.toString(language.getIdentifier())}, null, null, null);

        if(cursor.moveToFirst()) {
            result = TrainingFocusSexTranslation.fromCursor(cursor);
        }

        // Closed whether or not a row was found. The returned object holds the values copied out
        // by fromCursor, so it stays usable after the close.
        cursor.close();

        return result;
    }
}
