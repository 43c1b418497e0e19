/*
 * Maps the sessions of a training program between an Android SQLite table and Gson-annotated
 * fields. Each row places a session by its overall number, its week number and its number within
 * the week, and carries a status code. toContentValues and fromCursor convert between the object
 * and a row, and fromCursor finds each column by its place in ALL_COLUMNS.
 * TrainingProgram.addLinkedData calls get(db, program), which returns only the sessions of that
 * program whose status is the ongoing code. getAll and get by identifier apply no status filter.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingProgramSession implements FizzupSynchronizedObject, Serializable {

    // TABLE AND COLUMN NAMES
    public static final String TableName = "TrainingProgramSession";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingProgramIDColumnName = "training_program_id";
    public static final String SessionNumberColumnName = "session_no";
    public static final String WeekNumberColumnName = "week_no";
    public static final String WeekSessionNumberColumnName = "week_session_no";
    /**
     * Stored as an integer code; the public status accessors convert it through FizzupTypes.
     */
    public static final String StatusColumnName = "status";

    // ALL COLUMNS (GENERAL)
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName, TrainingProgramIDColumnName, SessionNumberColumnName,
            WeekNumberColumnName, WeekSessionNumberColumnName, StatusColumnName,
    };
    /**
     * Cursor indexes come from this list, which holds only while each query projects ALL_COLUMNS
     * in this order.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    // ATTRIBUTES
    @Expose @SerializedName("id")
    private long identifier;

    @Expose @SerializedName("training_program_id")
    private long trainingProgramID;

    @Expose @SerializedName("session_no")
    private int sessionNumber;

    @Expose @SerializedName("week_no")
    private int weekNumber;

    @Expose @SerializedName("week_session_no")
    private int weekSessionNumber;

    @Expose @SerializedName("status")
    private int status;

    /**
     * The constructor is private, so instances come from fromCursor, or from Gson through
     * reflection.
     */
    private TrainingProgramSession() {}

    // METHODS
    @Override
    public boolean insertInDatabase(SQLiteDatabase db) {
        // A row with an existing key is replaced rather than rejected; a result of -1 means
        // failure, so only a positive row ID returns true.
        return db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase db){
        // Returns false when no stored row has this identifier; no row is inserted in that case.
        return db.updateWithOnConflict(
                TableName,toContentValues(),
                IdentifierColumnName+" = ?", new String[]{
                        String.valueOf(getIdentifier())
                }, SQLiteDatabase.CONFLICT_NONE)>0;
    }

    /**
     * Status is written as its integer code, so the filter in get(db, program) can compare it with
     * statusToInt of the ongoing value.
     */
    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(TrainingProgramIDColumnName, getTrainingProgramID());
        result.put(SessionNumberColumnName, getSessionNumber());
        result.put(WeekNumberColumnName, getWeekNumber());
        result.put(WeekSessionNumberColumnName, getWeekSessionNumber());
        result.put(StatusColumnName, getStatusAsInt());
        return result;
    }

    /**
     * Reads the current row without moving the cursor; each field comes from the index of its
     * column name in ALL_COLUMNS.
     */
    private static TrainingProgramSession fromCursor (Cursor c) {
        TrainingProgramSession item = new TrainingProgramSession();

        item.setIdentifier (c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingProgramID (c.getLong (ALL_COLUMNS_AS_LIST.indexOf (TrainingProgramIDColumnName)));
        item.setSessionNumber (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (SessionNumberColumnName)));
        item.setWeekNumber(c.getInt(ALL_COLUMNS_AS_LIST.indexOf (WeekNumberColumnName)));
        item.setSessionNumber(c.getInt(ALL_COLUMNS_AS_LIST.indexOf (SessionNumberColumnName)));
        item.setWeekSessionNumber(c.getInt(ALL_COLUMNS_AS_LIST.indexOf (WeekSessionNumberColumnName)));
        item.setStatus (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (StatusColumnName)));

        return item;
    }

    private static List<TrainingProgramSession> performQueryToFetchList (Cursor cursor) {
        List<TrainingProgramSession> list = new ArrayList<> ();

        // An empty result leaves the loop unrun and returns an empty list rather than null.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingProgramSession item = TrainingProgramSession.fromCursor (cursor);
            list.add(item);
            cursor.moveToNext();
        }
        // Closes the cursor before returning, so no caller can read it afterwards.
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

    public int getSessionNumber() {
        return sessionNumber;
    }
    public void setSessionNumber(int sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    public int getWeekNumber() {
        return weekNumber;
    }
    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    public int getWeekSessionNumber() {
        return weekSessionNumber;
    }
    public void setWeekSessionNumber(int weekSessionNumber) {
        this.weekSessionNumber = weekSessionNumber;
    }
    
    public FizzupTypes.FizzupStatus getStatus () {
        return FizzupTypes.intToStatus(status);
    }
    /**
     * The int from statusToInt binds this call to the private setStatus(int) overload instead of
     * to this method again.
     */
    public void setStatus (FizzupTypes.FizzupStatus status) {
        setStatus(FizzupTypes.statusToInt(status));
    }
    private int getStatusAsInt () {
        return status;
    }
    private void setStatus (int status) {
        this.status = status;
    }

    // FETCHING METHODS
    public static List<TrainingProgramSession> getAll (SQLiteDatabase db) {
        // Returns every session row, whatever its program or status.
        Cursor cursor = db.query (TableName, ALL_COLUMNS,
                null, null, null, null, null);
        List<TrainingProgramSession> result = performQueryToFetchList (cursor);

        return result;
    }

    public static TrainingProgramSession get (SQLiteDatabase db, long identifier) {
        TrainingProgramSession result = null;
        Cursor cursor = db.query (TableName, ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[] { Long.toString (identifier) },
                null, null, null);

        // Only the first row is read; when nothing matches, null is returned after the cursor is
        // closed.
        if(cursor.moveToFirst())
            result = TrainingProgramSession.fromCursor(cursor);
        cursor.close();

        return result;
    }

    public static List<TrainingProgramSession> get(SQLiteDatabase db, TrainingProgram trainingProgram) {

        // Binds both the program's identifier and the FizzupStatusOngoing code as arguments, so
        // sessions with any other status are left out. No ORDER BY is given, so callers cannot
        // rely on session or week order.
        Cursor cursor = db.query(TableName, ALL_COLUMNS,
                TrainingProgramIDColumnName + " = ? AND "+StatusColumnName+" = ?",
                new String[] { Long.toString(trainingProgram.getIdentifier()),
                               Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing)) },
                null, null, null);
        List<TrainingProgramSession> result = performQueryToFetchList (cursor);

        return result;
    }
}
