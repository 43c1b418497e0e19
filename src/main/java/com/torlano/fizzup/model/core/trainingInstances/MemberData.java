/*
 * Maps one recorded value of a member exercise to a row of the MemberData table and back. Rows are
 * written by insertInDatabase or updateInDatabase through toContentValues. The static queries read
 * rows and all project ALL_COLUMNS, so fromCursor can find each column by its place in that array.
 * getSuitableID proposes the next identifier from the current maximum. The bulk delete removes
 * rows whose chain of parents ends in a session with readyForUpload = 0.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberData implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "MemberData";

    public static final String IdentifierColumnName = "_id";
    /**
     * Every query here projects this array, so a column's position in it is its index in the
     * cursor. A column added to the table must be listed here before it can be read.
     */
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName, MemberData.MemberExerciseIDColumnName, MemberData.SerieColumnName, MemberData.ValueColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @SerializedName("id")
    @Expose
    private long identifier;

    public static final String MemberExerciseIDColumnName = "member_exercise_id";
    @SerializedName(MemberExerciseIDColumnName)
    @Expose
    private long memberExerciseID;

    public static final String SerieColumnName = "serie";
    @SerializedName(SerieColumnName)
    @Expose
    private int serie;

    public static final String ValueColumnName = "value";
    @SerializedName(ValueColumnName)
    @Expose
    private int value;

    /**
     * Returns one more than the largest stored identifier; for example, a maximum of 41 gives 42.
     * On an empty table MAX is NULL, yet the query still returns one row. The else branch
     * therefore only covers a cursor that has no row at all.
     */
    public static long getSuitableID(SQLiteDatabase database) {
        long nextMemberDataID;
        String query = "SELECT MAX(`" + IdentifierColumnName + "`) FROM `" + TableName + "`";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            nextMemberDataID = cursor.getInt(0) + 1;
        } else {
            nextMemberDataID = 1;
        }
        cursor.close();
        return nextMemberDataID;
    }

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // A row with the same _id is replaced rather than rejected, so this also overwrites stored
        // data. The insert returns -1 on failure, which maps to false.
        return database.insertWithOnConflict(TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        Log.e("ERROR", "MemberData update " + getIdentifier() + " Exercise ID " + getMemberExerciseID());
        // Matches the row by identifier only, and returns false when no stored row has that
        // identifier.
        int changedRows = database.updateWithOnConflict(TableName, this.toContentValues(),
                MemberData.IdentifierColumnName + " = ?",
                new String[] { String.valueOf(this.getIdentifier()) },
                SQLiteDatabase.CONFLICT_NONE);
        return changedRows > 0;
    }

    public boolean deleteFromDatabase(SQLiteDatabase database) {
        int deletedRows = database.delete(TableName, IdentifierColumnName + " = ?", new String[] { String.valueOf(this.getIdentifier()) });
        return deletedRows > 0;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(MemberExerciseIDColumnName, this.getMemberExerciseID());
        values.put(SerieColumnName, this.getSerie());
        values.put(ValueColumnName, this.getValue());
        return values;
    }

    /**
     * Reads the row at the cursor's current position. The cursor must come from a query that
     * projects ALL_COLUMNS; for example, value is read from index 3.
     */
    private static MemberData fromCursor(Cursor cursor) {
        MemberData memberData = new MemberData();
        memberData.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        memberData.setMemberExerciseID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(MemberExerciseIDColumnName)));
        memberData.setSerie(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(SerieColumnName)));
        memberData.setValue(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ValueColumnName)));
        return memberData;
    }

    /**
     * Walks every row and then closes the cursor, so callers must not reuse it. An empty cursor
     * gives an empty list.
     */
    private static List<MemberData> performQueryToFetchList(Cursor cursor) {
        List<MemberData> memberDataList = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MemberData memberData = fromCursor(cursor);
            memberDataList.add(memberData);
        }
        cursor.close();
        return memberDataList;
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public long getMemberExerciseID() {
        return memberExerciseID;
    }

    public void setMemberExerciseID(long memberExerciseID) {
        this.memberExerciseID = memberExerciseID;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static List<MemberData> getAll(SQLiteDatabase database) {
        Cursor cursor = database.query(TableName, ALL_COLUMNS, null, null, null, null, null);
        return performQueryToFetchList(cursor);
    }

    /**
     * Returns null when no row has the identifier.
     */
    public static MemberData get(SQLiteDatabase database, int identifier) {
        MemberData result = null;
        Cursor cursor = database.query(TableName, ALL_COLUMNS, IdentifierColumnName + " = ?", new String[] { Integer.toString(identifier) }, null, null, null);
        if (cursor.moveToFirst()) {
            result = MemberData.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Filters on member_exercise_id, not on _id, so it returns every value recorded for one member
     * exercise.
     */
    public static List<MemberData> getAllWithId(SQLiteDatabase database, int identifier) {
        Cursor cursor = database.query(TableName, ALL_COLUMNS, MemberExerciseIDColumnName + " = ?", new String[] { Integer.toString(identifier) }, null, null, null);
        return performQueryToFetchList(cursor);
    }

    /**
     * The first statement goes through MemberExercise, then MemberSessionContent by
     * member_session_id, to MemberSession rows with readyForUpload = 0. The second does the same
     * through member_focus_session_id. Because the rows are found through MemberExercise, this
     * must run before those sessions' MemberExercise rows are deleted, or these values can no
     * longer be reached.
     */
    public static void deleteMemberDataOfMemberSessionNotReadyForUpload(SQLiteDatabase database) {
        String deleteQuery = "DELETE FROM `" + TableName + "` WHERE `" + MemberExerciseIDColumnName + "` IN (SELECT `" + MemberExercise.IdentifierColumnName + "` FROM `" + MemberExercise.TableName + "` WHERE `" + MemberExercise.MemberSessionContentIDColumnName + "` IN (SELECT `_id` FROM `MemberSessionContent` WHERE `member_session_id` IN (SELECT `_id` FROM `MemberSession` WHERE `readyForUpload` = 0)));";
        database.execSQL(deleteQuery);
        deleteQuery = "DELETE FROM `" + TableName + "` WHERE `" + MemberExerciseIDColumnName + "` IN (SELECT `" + MemberExercise.IdentifierColumnName + "` FROM `" + MemberExercise.TableName + "` WHERE `" + MemberExercise.MemberSessionContentIDColumnName + "` IN (SELECT `_id` FROM `MemberSessionContent` WHERE `member_focus_session_id` IN (SELECT `_id` FROM `MemberSession` WHERE `readyForUpload` = 0)));";
        database.execSQL(deleteQuery);
    }
}
