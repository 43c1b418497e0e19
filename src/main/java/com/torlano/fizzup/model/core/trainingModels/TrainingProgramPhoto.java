/*
 * Maps training program photos between an Android SQLite table and Gson-annotated fields; each row
 * points at its program through training_program_id. Writing goes through toContentValues, as
 * insert-or-replace or as an update by _id. Reading goes through fromCursor, which finds each
 * column by its place in ALL_COLUMNS. TrainingProgram.addLinkedData calls get(db, program) to
 * attach a program's photos, and photos load no linked data of their own.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingProgramPhoto implements FizzupSynchronizedObject, Serializable {

    // TABLE AND COLUMN NAMES
    public static final String TableName = "TrainingProgramPhoto";
    public static final String IdentifierColumnName = "_id";
    /**
     * Holds the owning program's _id; get(db, program) matches on this column.
     */
    public static final String TrainingProgramIDColumnName = "training_program_id";
    public static final String FileThumbnailURLColumnName = "file_thumbnail";
    public static final String DelayColumnName = "delay";

    // ALL COLUMNS (GENERAL)
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName, TrainingProgramIDColumnName,
            FileThumbnailURLColumnName, DelayColumnName
    };
    /**
     * Cursor indexes come from this list, which is valid because every query here projects
     * ALL_COLUMNS in this order; a new column must also be added in toContentValues and
     * fromCursor.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    // ATTRIBUTES
    @Expose @SerializedName("id")
    private long identifier;

    @Expose @SerializedName("training_program_id")
    private long trainingProgramID;

    @Expose @SerializedName("file_thumbnail")
    private String fileThumbnailURL;

    @Expose @SerializedName("delay")
    private int delay;

    /**
     * The constructor is private, so instances come from fromCursor, or from Gson through
     * reflection.
     */
    private TrainingProgramPhoto() {}

    // METHODS
    @Override
    public boolean insertInDatabase(SQLiteDatabase db) {
        // CONFLICT_REPLACE makes a repeated key replace the stored row; only a positive row ID
        // counts as success, since an error returns -1.
        return db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase db){
        // Returns true only when a row with this identifier exists and was changed; nothing is
        // inserted otherwise.
        return db.updateWithOnConflict(
                TableName,toContentValues(),
                IdentifierColumnName+" = ?", new String[]{
                        String.valueOf(getIdentifier())
                }, SQLiteDatabase.CONFLICT_NONE)>0;
    }

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(TrainingProgramIDColumnName, getTrainingProgramID());
        result.put(FileThumbnailURLColumnName, getFileThumbnailURL());
        result.put(DelayColumnName, getDelay());
        return result;
    }

    /**
     * Reads the current row only and leaves the cursor where it is; performQueryToFetchList
     * advances it.
     */
    private static TrainingProgramPhoto fromCursor (Cursor c) {
        TrainingProgramPhoto item = new TrainingProgramPhoto();

        item.setIdentifier (c.getLong(ALL_COLUMNS_AS_LIST.indexOf (IdentifierColumnName)));
        item.setTrainingProgramID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf (TrainingProgramIDColumnName)));
        item.setFileThumbnailURL(c.getString(ALL_COLUMNS_AS_LIST.indexOf (FileThumbnailURLColumnName)));
        item.setDelay(c.getInt(ALL_COLUMNS_AS_LIST.indexOf (DelayColumnName)));

        return item;
    }

    private static List<TrainingProgramPhoto> performQueryToFetchList (Cursor cursor) {
        List<TrainingProgramPhoto> list = new ArrayList<> ();

        // An empty cursor makes moveToFirst fail and isAfterLast true, so an empty list is
        // returned; the cursor is closed before returning in every case.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingProgramPhoto item = TrainingProgramPhoto.fromCursor (cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    // GETTER AND SETTERS
    public long getIdentifier () {
        return identifier;
    }
    public void setIdentifier (long identifier) {
        this.identifier = identifier;
    }

    public long getTrainingProgramID() {
        return trainingProgramID;
    }
    public void setTrainingProgramID(long trainingProgramID) {
        this.trainingProgramID = trainingProgramID;
    }

    public String getFileThumbnailURL() {
        return fileThumbnailURL;
    }
    public void setFileThumbnailURL(String fileThumbnailURL) {
        this.fileThumbnailURL = fileThumbnailURL;
    }

    public int getDelay() {
        return delay;
    }
    public void setDelay(int delay) {
        this.delay = delay;
    }

    // FETCHING METHODS
    public static List<TrainingProgramPhoto> getAll (SQLiteDatabase db) {
        // Loads the photos of every program in a single query, with no filter.
        Cursor cursor = db.query (TableName, ALL_COLUMNS,
                null, null, null, null, null);
        List<TrainingProgramPhoto> result = performQueryToFetchList (cursor);
        return result;
    }

    public static TrainingProgramPhoto get (SQLiteDatabase db, long identifier) {
        TrainingProgramPhoto result = null;
        Cursor cursor = db.query (TableName, ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[] { Long.toString (identifier) },
                null, null, null);

        // Returns null when no row has this identifier.
        if(cursor.moveToFirst())
            result = TrainingProgramPhoto.fromCursor(cursor);

        cursor.close();

        return result;
    }

    public static List<TrainingProgramPhoto> get(SQLiteDatabase db, TrainingProgram trainingProgram) {

        // Matches on the program's identifier and gives no ORDER BY, so the list comes back in
        // whatever order SQLite returns. A program with no photos gets an empty list.
        Cursor cursor = db.query(TableName, ALL_COLUMNS,
                TrainingProgramIDColumnName + " = ?",
                new String[] { Long.toString(trainingProgram.getIdentifier()) },
                null, null, null);
        List<TrainingProgramPhoto> result = performQueryToFetchList (cursor);
        return result;
    }
}
