/*
 * Maps the localized label, description and image paths of a training focus in one language to and
 * from SQLite and Gson. insertInDatabase and updateInDatabase write the seven columns built by
 * toContentValues, and fromCursor reads them back using positions in ALL_COLUMNS. get returns the
 * translation for a given TrainingFocus and Language. Rows point to their focus through
 * training_focus_id and to their language through localization_language_id.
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

public class TrainingFocusTranslation implements FizzupSynchronizedObject, Serializable {

    /**
     * Written to _id. updateInDatabase uses it as the only row key.
     */
    @Expose
    @SerializedName("id")
    private long identifier;
    /**
     * Compared with TrainingFocus.getIdentifier() in get.
     */
    @Expose
    @SerializedName("training_focus_id")
    private long trainingFocusID;
    @Expose
    @SerializedName("localization_language_id")
    private long languageID;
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
    public static final String TrainingFocusIDColumnName = "training_focus_id";
    public static final String IdentifierColumnName = "_id";
    public static final String TableName = "TrainingFocusTranslation";

    private TrainingFocusTranslation() {
        super();
    }

    /**
     * CONFLICT_REPLACE deletes any existing row that breaks a uniqueness constraint before
     * inserting the new one. Only a positive row id counts as success, since -1 signals an error.
     */
    public boolean insertInDatabase(final SQLiteDatabase database) {
        long result = database.insertWithOnConflict(TrainingFocusTranslation.TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return (result > 0);
    }

    public boolean updateInDatabase(final SQLiteDatabase database) {
        // Returns false when no row has this _id; nothing is inserted in that case, so a caller
        // that needs the row to exist must fall back to insertInDatabase.
        int rows = database.updateWithOnConflict(TrainingFocusTranslation.TableName, this.toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return rows > 0;
    }

    /**
     * Puts every column in ALL_COLUMNS, so an update rewrites the whole row from memory. A null
     * string is stored as NULL, replacing any text already there.
     */
    private ContentValues toContentValues() {
        final ContentValues result = new ContentValues();
        result.put(TrainingFocusTranslation.IdentifierColumnName, this.getIdentifier());
        result.put(TrainingFocusTranslation.TrainingFocusIDColumnName, this.getTrainingFocusID());
        result.put(TrainingFocusTranslation.LanguageIDColumnName, this.getLanguageID());
        result.put(TrainingFocusTranslation.LabelColumnName, this.getLabel());
        result.put(TrainingFocusTranslation.ThumbnailURLColumnName, this.getThumbnailURL());
        result.put(TrainingFocusTranslation.DescriptionColumnName, this.getFocusDescription());
        result.put(TrainingFocusTranslation.PictoURLColumnName, this.getPictoURL());
        return result;
    }

    /**
     * Unlike the TrainingFocusSexTranslation list, this has no apiIdentifier entry, so positions
     * run from 0 to 6; for example, the language id is at 2 and the label at 3.
     */
    private static final String[] ALL_COLUMNS = new String[] {
            TrainingFocusTranslation.IdentifierColumnName,
            TrainingFocusTranslation.TrainingFocusIDColumnName,
            TrainingFocusTranslation.LanguageIDColumnName,
            TrainingFocusTranslation.LabelColumnName,
            TrainingFocusTranslation.ThumbnailURLColumnName,
            TrainingFocusTranslation.DescriptionColumnName,
            TrainingFocusTranslation.PictoURLColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(TrainingFocusTranslation.ALL_COLUMNS);

    /**
     * Reads the current row without moving the cursor. Each index comes from indexOf on
     * ALL_COLUMNS_AS_LIST, so the query must have requested ALL_COLUMNS in this order.
     */
    private static TrainingFocusTranslation fromCursor(final Cursor c) {
        final TrainingFocusTranslation result = new TrainingFocusTranslation();

        result.setIdentifier(c.getLong(TrainingFocusTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTranslation.IdentifierColumnName)));
        result.setTrainingFocusID(c.getLong(TrainingFocusTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTranslation.TrainingFocusIDColumnName)));
        result.setLanguageID(c.getLong(TrainingFocusTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTranslation.LanguageIDColumnName)));
        result.setLabel(c.getString(TrainingFocusTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTranslation.LabelColumnName)));
        result.setThumbnailURL(c.getString(TrainingFocusTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTranslation.ThumbnailURLColumnName)));
        result.setFocusDescription(c.getString(TrainingFocusTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTranslation.DescriptionColumnName)));
        result.setPictoURL(c.getString(TrainingFocusTranslation.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTranslation.PictoURLColumnName)));
        return result;
    }

    /**
     * Walks from the first row to past the last and then closes the cursor. An empty cursor yields
     * an empty list, and the caller must not reuse the cursor afterwards.
     */
    private static List<TrainingFocusTranslation> performQueryToFetchList(final Cursor c) {

        List<TrainingFocusTranslation> result = new ArrayList<>();

        c.moveToFirst();
        while (!c.isAfterLast()) {

            TrainingFocusTranslation object = TrainingFocusTranslation.fromCursor(c);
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
        return pictoURL;
    }

    public void setPictoURL(String pictoURL) {
        this.pictoURL = pictoURL;
    }

    /**
     * trainingFocus and language must be non-null, since their identifiers are read before the
     * query. Returns the first row matching both ids, or null; for example, a focus with
     * identifier 5 and a language with identifier 1 give the args "5" and "1". Unlike
     * TrainingFocusSex.get, nothing else is loaded onto the result.
     */
    public static TrainingFocusTranslation get(SQLiteDatabase db, TrainingFocus trainingFocus, Language language) {

        TrainingFocusTranslation result = null;
        Cursor cursor = db.query(TrainingFocusTranslation.TableName, TrainingFocusTranslation.ALL_COLUMNS, "training_focus_id = ? AND localization_language_id = ?", new String[]{Long.toString(trainingFocus.getIdentifier()), Long.toString(language.getIdentifier())}, null, null, null);

        if(cursor.moveToFirst()) {
            result = TrainingFocusTranslation.fromCursor(cursor);
        }

        // Closed on both paths, after fromCursor has copied the row into the returned object.
        cursor.close();

        return result;
    }
}
