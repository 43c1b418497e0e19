/*
 * Maps one translated row for a training focus type between Gson-filled fields and the
 * TrainingFocusTypeTranslation SQLite table. The column name constants are used by every read and
 * write. ALL_COLUMNS fixes their order, and fromCursor reads values by that same position. Writes
 * go through toContentValues in insertInDatabase and updateInDatabase. Reads go through get, which
 * looks up the single row for one focus type in one language.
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

public class TrainingFocusTypeTranslation implements FizzupSynchronizedObject, Serializable {
    /**
     * These constants are the SQL column names; toContentValues, fromCursor and get refer to
     * columns only through them.
     */
    public static final String TableName = "TrainingFocusTypeTranslation";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingFocusTypeIDColumnName = "training_focus_type_id";
    public static final String LanguageIDColumnName = "localization_language_id";
    public static final String LabelColumnName = "label";
    public static final String DescriptionColumnName = "description";
    public static final String PhoneticLabelColumnName = "label_phonetic";
    public static final String SubtitleColumnName = "subtitle";

    @Expose
    @SerializedName("id")
    private long identifier;

    @Expose
    @SerializedName("training_focus_type_id")
    private long trainingFocusTypeID;

    @Expose
    @SerializedName("localization_language_id")
    private long languageID;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * Held in the description column and read from the description JSON key.
     */
    @Expose
    @SerializedName("description")
    private String sessionTypeDescription;

    @Expose
    @SerializedName("label_phonetic")
    private String phoneticLabel;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    /**
     * Order matters: fromCursor turns each name into its index in this array, so a cursor queried
     * with ALL_COLUMNS has column i equal to ALL_COLUMNS[i]. For example, LabelColumnName is index
     * 3.
     */
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            TrainingFocusTypeIDColumnName,
            LanguageIDColumnName,
            LabelColumnName,
            DescriptionColumnName,
            PhoneticLabelColumnName,
            SubtitleColumnName
    };
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /**
     * Private, so instances come from fromCursor or from reflection-based deserialization such as
     * Gson.
     */
    private TrainingFocusTypeTranslation () {

    }

    //region FizzupSynchronizedObject
    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE deletes any row with the same _id before inserting, so calling this on
        // an existing record acts as an upsert. insertWithOnConflict returns the new row id, or -1
        // on failure, and the comparison turns that into a boolean.
        return (database.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0);
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // Matches on _id only and returns true when at least one row changed, so false means no
        // row had this identifier. CONFLICT_NONE keeps SQLite's default handling of constraint
        // violations.
        return (database.updateWithOnConflict(TableName, toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}, SQLiteDatabase.CONFLICT_NONE) > 0);
    }
    //endregion

    //region mapping
    private ContentValues toContentValues() {
        // Puts every column including _id, so an insert keeps the incoming identifier instead of
        // letting SQLite assign one; null strings become SQL NULL.
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(TrainingFocusTypeIDColumnName, getTrainingFocusTypeID());
        result.put(LanguageIDColumnName, getLanguageID());
        result.put(LabelColumnName, getLabel());
        result.put(DescriptionColumnName, getSessionTypeDescription());
        result.put(PhoneticLabelColumnName, getPhoneticLabel());
        result.put(SubtitleColumnName, getSubtitle());
        return result;
    }

    private static TrainingFocusTypeTranslation fromCursor(Cursor c) {
        TrainingFocusTypeTranslation item = new TrainingFocusTypeTranslation();
        // Indices come from ALL_COLUMNS_AS_LIST, not from getColumnIndex, so this is correct only
        // when the cursor's projection is exactly ALL_COLUMNS in that order.
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingFocusTypeID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTypeIDColumnName)));
        item.setLanguageID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
        item.setLabel(c.getString(ALL_COLUMNS_AS_LIST.indexOf(LabelColumnName)));
        item.setSessionTypeDescription(c.getString(ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName)));
        item.setPhoneticLabel(c.getString(ALL_COLUMNS_AS_LIST.indexOf(PhoneticLabelColumnName)));
        item.setSubtitle(c.getString(ALL_COLUMNS_AS_LIST.indexOf(SubtitleColumnName)));
        return item;
    }

    /**
     * Starts at the first row and stops once isAfterLast is true, so an empty cursor yields an
     * empty list. The cursor is closed here and must not be used by the caller afterwards.
     */
    private static List<TrainingFocusTypeTranslation> performQueryToFetchList(Cursor cursor) {
        List<TrainingFocusTypeTranslation> list = new ArrayList<>();
        TrainingFocusTypeTranslation item;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            item = fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    //endregion

    //region accessors
    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public long getTrainingFocusTypeID() {
        return trainingFocusTypeID;
    }

    public void setTrainingFocusTypeID(long trainingFocusTypeID) {
        this.trainingFocusTypeID = trainingFocusTypeID;
    }

    public long getLanguageID() {
        return languageID;
    }

    public void setLanguageID(long languageID) {
        this.languageID = languageID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSessionTypeDescription() {
        return sessionTypeDescription;
    }

    public void setSessionTypeDescription(String sessionTypeDescription) {
        this.sessionTypeDescription = sessionTypeDescription;
    }

    public String getPhoneticLabel() {
        return phoneticLabel;
    }

    public void setPhoneticLabel(String phoneticLabel) {
        this.phoneticLabel = phoneticLabel;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    //endregion

    //region DAO
    public static TrainingFocusTypeTranslation get(SQLiteDatabase database, TrainingFocusType trainingFocusType, Language language) {
        TrainingFocusTypeTranslation result = null;
        // Filters on both the focus type and the language, binding their identifiers as string
        // arguments in placeholder order. No ordering is given, so if several rows match, the
        // first one SQLite returns is used.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                TrainingFocusTypeIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?",
                new String[]{Long.toString(trainingFocusType.getIdentifier()), Long.toString(language.getIdentifier())},
                null,
                null,
                null);
        // moveToFirst is false on an empty result, which leaves result null; callers must handle a
        // missing translation.
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
        }
        // Closed on both the found and not-found paths before returning.
        cursor.close();
        return result;
    }
    //endregion
}
