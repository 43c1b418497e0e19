/*
 * Maps one session of a training focus between a SQLite row, a Gson-annotated JSON object and a
 * Java object. insertInDatabase replaces any row that has the same id, while updateInDatabase only
 * changes an existing row. fromCursor reads rows by column position, and performQueryToFetchList
 * uses it to turn a whole cursor into a list. get(db, trainingFocus) is the call TrainingFocus
 * uses to attach its sessions, and it returns only ongoing ones. The calibration flag is stored as
 * an int but exposed as a boolean, and a protocol starting with "ME" marks a challenge session.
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

public class TrainingFocusSession implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "TrainingFocusSession";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingFocusIDColumnName = "training_focus_id";
    public static final String SessionNumberColumnName = "session_no";
    public static final String WeekNumberColumnName = "week_no";
    public static final String WeekSessionNumberColumnName = "week_session_no";
    public static final String IsCalibrationColumnName = "is_calibration";
    public static final String ProtocolColumnName = "protocol";
    public static final String StatusColumnName = "status";

    /**
     * fromCursor reads columns by their position in this array, so the order must match the
     * projection of every query that feeds it.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, TrainingFocusIDColumnName, SessionNumberColumnName, WeekNumberColumnName, WeekSessionNumberColumnName, IsCalibrationColumnName, ProtocolColumnName, StatusColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @SerializedName("id")
    @Expose
    private long identifier;

    @SerializedName("training_focus_id")
    @Expose
    private long trainingFocusID;

    @SerializedName("session_no")
    @Expose
    private int sessionNumber;

    @SerializedName("week_no")
    @Expose
    private int weekNumber;

    @SerializedName("week_session_no")
    @Expose
    private int weekSessionNumber;

    /**
     * Kept as 1 or 0; isCalibration and setCalibration convert between this int and a boolean.
     */
    @SerializedName("is_calibration")
    @Expose
    private int isCalibration;

    /**
     * Free text; its first two characters decide whether isChallenge is true.
     */
    @SerializedName("protocol")
    @Expose
    private String protocol;

    /**
     * Raw status code; get(db, trainingFocus) keeps only rows whose code equals the ongoing
     * status.
     */
    @SerializedName("status")
    @Expose
    private int status;

    /*
     * Initialisation
     * --------------
     */

    private TrainingFocusSession () {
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
        // CONFLICT_REPLACE overwrites a row with the same _id. A return of -1 means failure, and a
        // row id of 0 would also be reported as failure.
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
        // Returns false when no row has this identifier, because zero rows are changed; no row is
        // created.
        int result = db.updateWithOnConflict(TableName, this.toContentValues(), whereClause, new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return result > 0;
    }

    /*
     * Database management
     * -------------------
     */

    private ContentValues toContentValues () {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(TrainingFocusIDColumnName, this.getTrainingFocusID());
        values.put(SessionNumberColumnName, this.getSessionNumber());
        values.put(WeekNumberColumnName, this.getWeekNumber());
        values.put(WeekSessionNumberColumnName, this.getWeekSessionNumber());
        // The boolean goes into ContentValues as a Boolean, which Android's SQLite binds as 1 or
        // 0, matching the int form that fromCursor reads back.
        values.put(IsCalibrationColumnName, this.isCalibration());
        values.put(ProtocolColumnName, this.getProtocol());
        values.put(StatusColumnName, this.getStatusAsInt());
        return values;
    }

    /**
     * Builds a session from the cursor's current row by position and does not move the cursor.
     */
    private static TrainingFocusSession fromCursor (Cursor c) {
        TrainingFocusSession item = new TrainingFocusSession();
        // Get the item data
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingFocusID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusIDColumnName)));
        item.setSessionNumber(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(SessionNumberColumnName)));
        item.setWeekNumber(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(WeekNumberColumnName)));
        item.setSessionNumber(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(SessionNumberColumnName)));
        item.setWeekSessionNumber(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(WeekSessionNumberColumnName)));
        // Any non-zero value counts as true; for example, 2 is read as true and then stored back
        // as 1.
        item.setCalibration(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsCalibrationColumnName)) > 0);
        item.setProtocol(c.getString(ALL_COLUMNS_AS_LIST.indexOf(ProtocolColumnName)));
        item.setStatus(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));
        return item;
    }

    /**
     * Turns an empty cursor into an empty list, because isAfterLast is already true after
     * moveToFirst. The cursor is closed before returning.
     */
    private static List<TrainingFocusSession> performQueryToFetchList (Cursor cursor) {
        List<TrainingFocusSession> list = new ArrayList<>();
        // Fetch the list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingFocusSession item = TrainingFocusSession.fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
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

    public long getTrainingFocusID() {
        return trainingFocusID;
    }

    public void setTrainingFocusID(long trainingFocusID) {
        this.trainingFocusID = trainingFocusID;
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

    public boolean isCalibration() {
        // Any positive stored value counts as calibration; 0 and negative values count as not
        // calibration.
        return isCalibration > 0;
    }

    public void setCalibration(boolean calibration) {
        isCalibration = (calibration ? 1 : 0);
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public FizzupTypes.FizzupStatus getStatus () {
        return FizzupTypes.intToStatus(status);
    }

    public void setStatus(FizzupTypes.FizzupStatus status) {
        this.setStatus(FizzupTypes.statusToInt(status));
    }

    private int getStatusAsInt () {
        return this.status;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    /**
     * Compares the first two characters exactly. For example, "ME3" gives true, "me3" gives false,
     * and a one-character or null protocol gives false without calling substring.
     */
    public boolean isChallenge () {
        String protocol = this.getProtocol();
        if (protocol != null && protocol.length() >= 2) {
            return ("ME".equals(protocol.substring(0, 2)));
        } else {
            return false;
        }
    }

    /*
     * Fetching operations
     * -------------------
     */

    /**
     * Fetches the TrainingFocusSession object whose identifier is given in parameter
     * @param db database to use for fetching
     * @param identifier identifier of the object to fetch
     * @return the TrainingFocusSession object if one was found, null otherwise.
     */
    public static TrainingFocusSession get(SQLiteDatabase db, long identifier) {
        TrainingFocusSession result = null;
        // Ignores status, so a session that is not ongoing can still be found by its id.
        Cursor cursor = db.query(TableName, ALL_COLUMNS, IdentifierColumnName + " = ?", new String[]{Long.toString(identifier)}, null, null, null);
        if (cursor.moveToFirst()) {
            // We found an element. Take the first one.
            result = TrainingFocusSession.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the list of training focus sessions belonging to the training focus in parameter.
     * @param db database to be queried to find the list of training focus
     * @param trainingFocus training focus whose training focus sessions we want.
     * @return the list of training focus sessions, empty if none were found
     */
    public static List<TrainingFocusSession> get(SQLiteDatabase db, TrainingFocus trainingFocus) {
        // Filters on both the focus id and the ongoing status code, so sessions with any other
        // status are left out. The result is not sorted, so sessions come back in whatever order
        // the database returns them.
        String whereClause = TrainingFocusIDColumnName + " = ? AND " + StatusColumnName + " = ?";
        Cursor cursor = db.query(TableName, ALL_COLUMNS, whereClause, new String[]{Long.toString(trainingFocus.getIdentifier()), Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing))}, null, null, null);
        List<TrainingFocusSession> result = performQueryToFetchList(cursor);
        return result;
    }

}
