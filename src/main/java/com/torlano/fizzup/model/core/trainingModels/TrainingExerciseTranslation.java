package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.localization.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local copy of an exercise's name, description and phonetic name in one language, stored in its
 * own table and filled from JSON through the Expose fields.
 */
public class TrainingExerciseTranslation implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "TrainingExerciseTranslation";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingExerciseIDColumnName = "training_exercise_id";
    public static final String LanguageIDColumnName = "localization_language_id";
    public static final String NameColumnName = "name";
    public static final String DescriptionColumnName = "description";
    public static final String PhoneticNameColumnName = "name_phonetic";

    /**
     * The order of this array is the order of cursor columns that fromCursor reads by index, so a
     * column added or moved here must be added or moved there too.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, TrainingExerciseIDColumnName, LanguageIDColumnName, NameColumnName, DescriptionColumnName, PhoneticNameColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @SerializedName("id")
    @Expose
    private long identifier;

    @SerializedName("training_exercise_id")
    @Expose
    private long trainingExerciseID;

    @SerializedName("localization_language_id")
    @Expose
    private long languageID;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("name_phonetic")
    @Expose
    private String phoneticName;

    /*
     * Initialisation
     * --------------
     */

    private TrainingExerciseTranslation () {
        super();
    }

    /*
     * FizzupSynchronizedObject protocol
     * ---------------------------------
     */

    /**
     * Inserts the current object in the database
     * @param db database in which to insert the object.
     * @return true if insertion succeed, false otherwise.
     */
    @Override
    public boolean insertInDatabase(SQLiteDatabase db) {
        // With CONFLICT_REPLACE an existing row with the same _id is replaced, so inserting an
        // object twice leaves one row; insertWithOnConflict returns -1 on error, which gives false
        // here.
        long identifier = db.insertWithOnConflict(TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return identifier > 0;
    }

    /**
     * Updates the current object in the database
     * @param db database in which to update the object.
     * @return true if update succeed, false otherwise.
     */
    @Override
    public boolean updateInDatabase(SQLiteDatabase db) {
        String whereClause = IdentifierColumnName + " = ?";
        // CONFLICT_NONE means a constraint violation fails the update instead of replacing; a zero
        // count, no row with this _id, also gives false.
        int result = db.updateWithOnConflict(TableName, this.toContentValues(), whereClause, new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return result > 0;
    }

    /*
     * Database management
     * -------------------
     */

    /**
     * Creates ContentValues object used when adding this object in a SQLite database
     * @return ContentValues object to insert this object in SQLite database
     */
    private ContentValues toContentValues () {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(TrainingExerciseIDColumnName, this.getTrainingExerciseID());
        values.put(LanguageIDColumnName, this.getLanguageID());
        values.put(NameColumnName, this.getName());
        values.put(DescriptionColumnName, this.getDescription());
        values.put(PhoneticNameColumnName, this.getPhoneticName());
        return values;
    }

    /**
     * Reads the row under the cursor by position in ALL_COLUMNS, so the cursor must come from a
     * query that used ALL_COLUMNS in that order.
     */
    private static TrainingExerciseTranslation fromCursor (Cursor c) {
        TrainingExerciseTranslation item = new TrainingExerciseTranslation();
        // Get the item data
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingExerciseID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingExerciseIDColumnName)));
        item.setLanguageID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
        item.setName(c.getString(ALL_COLUMNS_AS_LIST.indexOf(NameColumnName)));
        item.setDescription(c.getString(ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName)));
        item.setPhoneticName(c.getString(ALL_COLUMNS_AS_LIST.indexOf(PhoneticNameColumnName)));
        return item;
    }

    /**
     * Reads every row from the first onward and closes the cursor, so the caller must not reuse
     * it; an empty cursor gives an empty list.
     */
    private static List<TrainingExerciseTranslation> performQueryToFetchList (Cursor cursor) {
        List<TrainingExerciseTranslation> list = new ArrayList<>();
        // Fetch the list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingExerciseTranslation item = TrainingExerciseTranslation.fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /*
     * Parcel constructor
     * ------------------
     */

    protected TrainingExerciseTranslation(Parcel in) {
        // Fields are read in the fixed order in which they were written to the parcel; changing
        // one side without the other shifts every value.
        identifier = in.readLong();
        trainingExerciseID = in.readLong();
        languageID = in.readLong();
        name = in.readString();
        description = in.readString();
        phoneticName = in.readString();
    }

    /*
     * Getters and Setters
     * -------------------
     */

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public long getTrainingExerciseID() {
        return trainingExerciseID;
    }

    public void setTrainingExerciseID(long trainingExerciseID) {
        this.trainingExerciseID = trainingExerciseID;
    }

    public long getLanguageID() {
        return languageID;
    }

    public void setLanguageID(long languageID) {
        this.languageID = languageID;
    }

    public String getName() {
        // A null name is returned as an empty string, so callers never get null here; the field
        // itself keeps null.
        return (this.name != null ? this.name : "");
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return (this.description != null ? this.description : "");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoneticName() {
        return (this.phoneticName != null ? this.phoneticName : "");
    }

    public void setPhoneticName(String phoneticName) {
        this.phoneticName = phoneticName;
    }

    /*
     * Fetching operations
     * -------------------
     */

    public static List<TrainingExerciseTranslation> getAll (SQLiteDatabase db) {
        Cursor cursor = db.query(TrainingExerciseTranslation.TableName, TrainingExerciseTranslation.ALL_COLUMNS, null, null, null, null, null);
        return performQueryToFetchList(cursor);
    }

    /**
     * Fetches the TrainingExerciseTranslation object whose identifier is given in parameter
     * @param db database to use for fetching
     * @param identifier identifier of the object to fetch
     * @return the TrainingExerciseTranslation object if one was found, null otherwise.
     */
    public static TrainingExerciseTranslation get(SQLiteDatabase db, long identifier) {
        TrainingExerciseTranslation result = null;
        // The identifier is passed as a bound argument rather than concatenated into the clause.
        Cursor cursor = db.query(TableName, ALL_COLUMNS, IdentifierColumnName + " = ?", new String[]{Long.toString(identifier)}, null, null, null);
        if (cursor.moveToFirst()) {
            // We found an element. Take the first one.
            result = TrainingExerciseTranslation.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Fetches the TrainingExerciseTranslation object whose training exercise and language correspond with the ones given in parameter
     * @param db database to use for fetching
     * @param trainingExercise training exercise of the object to fetch
     * @param language language of the object to fetch
     * @return the TrainingExerciseTranslation object if one was found, null otherwise.
     */
    public static TrainingExerciseTranslation get(SQLiteDatabase db, TrainingExercise trainingExercise, Language language) {
        TrainingExerciseTranslation result = null;
        String whereClause = TrainingExerciseIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?";
        // Both parameters are dereferenced for their identifiers, so neither may be null; if
        // several rows match the pair, only the first is used.
        Cursor cursor = db.query(TableName, ALL_COLUMNS, whereClause, new String[]{Long.toString(trainingExercise.getIdentifier()), Long.toString(language.getIdentifier())}, null, null, null);
        if (cursor.moveToFirst()) {
            // We found an element. Take the first one.
            result = TrainingExerciseTranslation.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

}
