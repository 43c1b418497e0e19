/*
 * Holds one training program's label and description in one language, and moves it between JSON,
 * Java objects and the TrainingProgramTranslation SQLite table. insertInDatabase and
 * updateInDatabase write through toContentValues. getAll and the two get overloads query with a
 * projection of ALL_COLUMNS and turn rows into objects with fromCursor, using
 * performQueryToFetchList when several rows are expected. Cursor columns are found by their
 * position in ALL_COLUMNS, so every query must keep projecting that array in that order.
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

public class TrainingProgramTranslation implements FizzupSynchronizedObject, Serializable {
    public static final String TableName = "TrainingProgramTranslation";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingProgramIDColumnName = "training_program_id";
    public static final String LanguageIDColumnName = "localization_language_id";
    public static final String LabelColumnName = "label";
    public static final String DescriptionColumnName = "description";
    /**
     * Order matters: fromCursor uses each name's index in this array as the cursor column index.
     * This holds because all three queries project this same array.
     */
    private static final String[] ALL_COLUMNS = {
            /* 0 */IdentifierColumnName,
            /* 1 */TrainingProgramIDColumnName,
            /* 2 */LanguageIDColumnName,
            /* 3 */LabelColumnName,
            /* 4 */DescriptionColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    // JSON Serialized
    @SerializedName("id") @Expose
    private long identifier;
    @SerializedName("training_program_id") @Expose
    private long trainingProgramID;
    @SerializedName("localization_language_id") @Expose
    private long languageID;
    @SerializedName("label") @Expose
    private String label;
    @SerializedName("description") @Expose
    private String programDescription;

    private TrainingProgramTranslation() {
    }

    // FizzupSynchronizedObject Methods

    /**
     * Inserts this object into the database, replacing any conflicting row. If failure, then no garantee of the database correctness. This method does not modify this object.
     * @param db
     *    The database into which to add the object
     * @return A flag indicating if the object was inserted successfully.
     */
    @Override
    public boolean insertInDatabase(SQLiteDatabase db) {
        ContentValues values = this.toContentValues();
        // Returns the id of the inserted row, or -1 on failure. CONFLICT_REPLACE first deletes a
        // clashing row, such as one with the same _id, so inserting again refreshes the stored
        // translation instead of failing.
        long TrainingProgramTranslationsID = db.insertWithOnConflict(TrainingProgramTranslation.TableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return (TrainingProgramTranslationsID > 0);
    }

    /**
     * Updates the data in the database associated to this object. If failure, then no garantee of the database correctness. This method does not modify this object.
     * @param db
     *    The database in which to update the object
     * @return A flag indicating if the object was updated successfully
     */
    @Override
    public boolean updateInDatabase(SQLiteDatabase db) {
        ContentValues values = this.toContentValues();
        String whereClause = IdentifierColumnName + " = ?";
        // The update targets the row by _id alone. When no such row exists, the count is 0 and the
        // method reports false without inserting anything.
        String[] whereArgs = { String.valueOf(this.getIdentifier()) };
        long rowsAffected = db.updateWithOnConflict(TrainingProgramTranslation.TableName, values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_NONE);
        return (rowsAffected > 0);
    }

    // Serialization Methods

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(TrainingProgramIDColumnName, this.getTrainingProgramID());
        result.put(LanguageIDColumnName, this.getLanguageID());
        result.put(LabelColumnName, this.getLabel());
        result.put(DescriptionColumnName, this.getProgramDescription());
        return result;
    }

    // Deserialization Methods

    private static TrainingProgramTranslation fromCursor(Cursor cursor) {
        TrainingProgramTranslation item = new TrainingProgramTranslation();
        // Positions come from ALL_COLUMNS_AS_LIST; for example LabelColumnName maps to 3 and
        // DescriptionColumnName to 4.
        item.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingProgramID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingProgramIDColumnName)));
        item.setLanguageID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
        item.setLabel(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(LabelColumnName)));
        item.setProgramDescription(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName)));
        return item;
    }

    /**
     * Consumes and closes the cursor it is given, so callers must not use the cursor afterwards.
     * On an empty result, moveToFirst leaves the cursor past the end, the loop never runs, and the
     * result is an empty list rather than null.
     */
    private static List<TrainingProgramTranslation> performQueryToFetchList(Cursor cursor) {
        List<TrainingProgramTranslation> list = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingProgramTranslation item = TrainingProgramTranslation.fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }



    // Getters & Setters

    public long getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(long newIdentifier) {
        this.identifier = newIdentifier;
    }

    public long getTrainingProgramID() {
        return trainingProgramID;
    }

    public void setTrainingProgramID(long trainingProgramID) {
        this.trainingProgramID = trainingProgramID;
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

    public String getProgramDescription() {
        return programDescription;
    }

    public void setProgramDescription(String programDescription) {
        this.programDescription = programDescription;
    }

    // Static Query Methods

    public static List<TrainingProgramTranslation> getAll(SQLiteDatabase db) {
        // Loads the translations of every program in every language with no ordering clause, so
        // list order is whatever SQLite returns.
        Cursor cursor = db.query(TrainingProgramTranslation.TableName, TrainingProgramTranslation.ALL_COLUMNS, null, null, null, null, null);
        return TrainingProgramTranslation.performQueryToFetchList(cursor);
    }

    public static TrainingProgramTranslation get(SQLiteDatabase db, long identifier) {
        TrainingProgramTranslation result = null;
        // Returns the translation with this _id, or null when no row has it.
        Cursor cursor = db.query(TrainingProgramTranslation.TableName, TrainingProgramTranslation.ALL_COLUMNS, TrainingProgramTranslation.IdentifierColumnName + " = ?", new String[] { Long.toString(identifier) }, null, null, null);
        if (cursor.moveToFirst()) {
            result = TrainingProgramTranslation.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Finds one program's translation in one language by matching both identifiers. Both arguments
     * must be non-null because getIdentifier is called on each of them. Null is returned when no
     * row matches, and only the first row is used if the pair is stored twice.
     */
    public static TrainingProgramTranslation get(SQLiteDatabase db, TrainingProgram trainingProgram, Language language) {
        TrainingProgramTranslation result = null;
        Cursor cursor = db.query(TrainingProgramTranslation.TableName, TrainingProgramTranslation.ALL_COLUMNS, TrainingProgramIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?", new String[] { Long.toString(trainingProgram.getIdentifier()), Long.toString(language.getIdentifier()) }, null, null, null);
        if (cursor.moveToFirst()) {
            result = TrainingProgramTranslation.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }
}
