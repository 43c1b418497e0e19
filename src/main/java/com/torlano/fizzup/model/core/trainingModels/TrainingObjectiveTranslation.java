/*
 * Maps one language's label for a training objective between Gson fields and the
 * TrainingObjectiveTranslation SQLite table. Writes use toContentValues with all four columns.
 * Reads build objects through fromCursor, which relies on the ALL_COLUMNS order. Three lookups are
 * offered: every row, one row by _id, and one row by objective and language. TrainingObjective
 * uses the last one to attach its label.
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

public class TrainingObjectiveTranslation
        implements FizzupSynchronizedObject, Serializable {
    public static final String TableName = "TrainingObjectiveTranslation";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingObjectiveIDColumnName = "training_objective_id";
    public static final String LanguageIDColumnName = "localization_language_id";
    public static final String LabelColumnName = "label";

    /**
     * The JSON id key is stored in the _id column; the other JSON keys match their column names.
     */
    @SerializedName("id")
    @Expose
    private long identifier;

    @SerializedName("training_objective_id")
    @Expose
    private long trainingObjectiveID;

    @SerializedName("localization_language_id")
    @Expose
    private long languageID;

    @SerializedName("label")
    @Expose
    private String label;

    /**
     * Private, so instances come from fromCursor or from reflection-based deserialization such as
     * Gson.
     */
    private TrainingObjectiveTranslation() {
    }

    //region FizzupSynchronizedObject

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE replaces any row with the same _id, so this acts as an upsert; a failed
        // insert returns -1 and gives false.
        return (database.insertWithOnConflict(TableName,
                null,
                toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE) > 0);
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // Updates by _id only; true means at least one row changed.
        return (database.updateWithOnConflict(TableName,
                toContentValues(),
                IdentifierColumnName + " = ?",
                new String[]{String.valueOf(getIdentifier())},
                SQLiteDatabase.CONFLICT_NONE) > 0);
    }

    //endregion

    //region mapping
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            TrainingObjectiveIDColumnName,
            LanguageIDColumnName,
            LabelColumnName
    };
    /**
     * fromCursor looks up each column's index here, so the cursor must use ALL_COLUMNS in this
     * order; LabelColumnName is index 3.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();

        // Includes _id, so the stored row keeps the incoming identifier instead of a
        // SQLite-assigned one.
        result.put(IdentifierColumnName, getIdentifier());
        result.put(TrainingObjectiveIDColumnName, getTrainingObjectiveID());
        result.put(LanguageIDColumnName, getLanguageID());
        result.put(LabelColumnName, getLabel());
        return result;
    }

    private static TrainingObjectiveTranslation fromCursor(Cursor c) {
        TrainingObjectiveTranslation item = new TrainingObjectiveTranslation();
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingObjectiveID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingObjectiveIDColumnName)));
        item.setLanguageID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
        item.setLabel(c.getString(ALL_COLUMNS_AS_LIST.indexOf(LabelColumnName)));
        return item;
    }

    /**
     * Walks from the first row until isAfterLast and closes the cursor, so an empty table gives an
     * empty list and the cursor is spent afterwards.
     */
    private static List<TrainingObjectiveTranslation> performQueryToFetchList(Cursor cursor) {
        List<TrainingObjectiveTranslation> list = new ArrayList<>();
        TrainingObjectiveTranslation item;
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

    public long getTrainingObjectiveID() {
        return trainingObjectiveID;
    }

    public void setTrainingObjectiveID(long trainingObjectiveID) {
        this.trainingObjectiveID = trainingObjectiveID;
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

    //endregion

    //region DAO
    public static List<TrainingObjectiveTranslation> getAll(SQLiteDatabase database) {
        // No selection or ordering, so every translation in every language is returned, in the
        // order SQLite yields them.
        Cursor cursor = database.query(TableName, ALL_COLUMNS, null, null, null, null, null);
        return performQueryToFetchList(cursor);
    }

    public static TrainingObjectiveTranslation get(SQLiteDatabase database, long identifier) {
        TrainingObjectiveTranslation result = null;
        // Looks up the row by its _id; at most one row can match.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[] {Long.toString(identifier)},
                null, null, null);
        // No match leaves result null; the cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    public static TrainingObjectiveTranslation get(SQLiteDatabase database, TrainingObjective trainingObjective, Language language) {
        TrainingObjectiveTranslation result = null;
        // The objective's and the language's identifiers are bound in placeholder order. A missing
        // pair gives null, which TrainingObjective then holds as its translation.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                TrainingObjectiveIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?",
                new String[] {Long.toString(trainingObjective.getIdentifier()), Long.toString(language.getIdentifier())},
                null, null, null);
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
        }
        cursor.close();
        return result;
    }
    //endregion

}
