/*
 * Maps a member's progress on one training focus to rows of the MemberFocus SQLite table and back,
 * and doubles as the Gson form of the same record. Writes go through toContentValues. Reads
 * project ALL_COLUMNS into fromCursor, then addLinkedData attaches the TrainingFocus row named by
 * trainingFocusID. Deleting a focus first clears the MemberSection rows for its id in the Room
 * database, then removes the focus row. getCurrentMemberFocus builds on getLast to pick, for each
 * valid focus type, the member's focus with the highest _id.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocus;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusType;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.CursorUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberFocus implements FizzupSynchronizedObject, Serializable {

    /**
     * Column names shared by the projection, the ContentValues keys and the where clauses; the raw
     * SQL in getLast spells the same names literally, so a rename here must be mirrored there.
     */
    public static final String TableName = "MemberFocus";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingFocusIDColumnName = "training_focus_id";
    public static final String MemberIDColumnName = "member_id";
    public static final String CanTrainColumnName = "can_train";
    public static final String CurrentProgressColumnName = "progress";
    public static final String FinalProgressionColumnName = "progression";
    public static final String StatusColumnName = "status";

    @Expose
    @SerializedName("id")
    private int identifier;

    @Expose
    @SerializedName("training_focus_id")
    private long trainingFocusID;

    @Expose
    @SerializedName("member_id")
    private long memberID;

    /**
     * Kept as an int so it matches the column; setCanTrain stores 1 or 0, and canTrain() treats
     * any positive value as true.
     */
    @Expose
    @SerializedName("can_train")
    private int canTrain;

    @Expose
    @SerializedName("progress")
    private int currentProgress;

    /**
     * Boxed Float so the progression can be held as null; toContentValues puts it as it is.
     */
    @Expose
    @SerializedName("progression")
    private Float finalProgression;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Not a column: only addLinkedData fills it after a query, so it stays null on objects built
     * by hand.
     */
    private TrainingFocus trainingFocus;

    /**
     * Order matters: fromCursor reads each field at its position in this array, which equals the
     * cursor column index because the queries pass this array as the projection.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, TrainingFocusIDColumnName,
            MemberIDColumnName, CanTrainColumnName, CurrentProgressColumnName, FinalProgressionColumnName, StatusColumnName};

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);


    /**
     * Removes every row of the table with no filter, and without the MemberSection cleanup that
     * the instance deleteFromDatabase does.
     */
    public static void delete(SQLiteDatabase db) {
        db.delete(MemberFocus.TableName, null,null);
    }

    //region Database Updating Methods

    // Creates and/or update a DB entry if necessary. Returns true iff an entry was created or updated, false otherwise.
    public boolean insertInDatabase(SQLiteDatabase db) {
        // CONFLICT_REPLACE makes an insert with an existing _id replace that row;
        // insertWithOnConflict returns the row id or -1 on failure, so the comparison with 0
        // yields false on failure.
        return db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    public boolean updateInDatabase(SQLiteDatabase db) {
        // Matches by _id only and returns true when at least one row changed, so updating an id
        // that is not in the table returns false and inserts nothing.
        return db.updateWithOnConflict(TableName, toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    public boolean deleteFromDatabase(SQLiteDatabase db) {
        // Sections linked to this focus id are deleted first, so no MemberSection row is left
        // pointing at a deleted focus.
        // Sections are kept in the Room database.
        SupportSQLiteDatabase room = FizzupDatabase.getInstance().getSQLiteDatabase();
        List<MemberSection> memberSections = MemberSection.get(room,getIdentifier());
        for(MemberSection memberSection : memberSections)
            MemberSection.deleteFromDatabase(room, memberSection.getIdentifier());
        // The result reflects only the focus row; the sections above are deleted whether or not
        // this row matches.
        return db.delete(TableName, IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}) > 0;
    }

    public static void deleteFromDatabase(SQLiteDatabase db, Member member) {
        if(member!=null) {
            // Each focus of the member is loaded with its TrainingFocus and deleted one at a time,
            // so each one's sections are cleared too; a null member does nothing.
            List<MemberFocus> memberFocuses = MemberFocus.getAll(db, member);
            for (MemberFocus memberFocus : memberFocuses)
                memberFocus.deleteFromDatabase(db);
        }
    }

    public static void deleteMemberFocus(SQLiteDatabase db, long memberFocusId) {
        // Precondition: a focus with this id must exist, because the result of get is used
        // directly.
        MemberFocus memberFocus = MemberFocus.get(db,memberFocusId);
        memberFocus.deleteFromDatabase(db);
    }

    private ContentValues toContentValues() {
        final ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(TrainingFocusIDColumnName, getTrainingFocusID());
        result.put(MemberIDColumnName, getMemberID());
        // The boolean is stored as 1 or 0, which fromCursor reads back with > 0.
        result.put(CanTrainColumnName, canTrain() ? 1 : 0);
        result.put(CurrentProgressColumnName, getCurrentProgress());
        result.put(FinalProgressionColumnName, getFinalProgression());
        result.put(StatusColumnName, getStatusAsInt());
        return result;
    }

    //endregion

    // region Static Methods

    private static MemberFocus fromCursor(final Cursor cursor) {
        final MemberFocus item = new MemberFocus();
        // Each read uses the field's position in ALL_COLUMNS_AS_LIST; for example, status sits at
        // index 6, so the cursor must carry its columns in ALL_COLUMNS order.
        item.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingFocusID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusIDColumnName)));
        item.setMemberID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(MemberIDColumnName)));
        item.setCanTrain(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CanTrainColumnName)) > 0);
        item.setCurrentProgress(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CurrentProgressColumnName)));
        item.setFinalProgression(CursorUtils.getFloat(cursor, ALL_COLUMNS_AS_LIST.indexOf((FinalProgressionColumnName))));
        item.setStatus(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));
        return item;
    }

    private static List<MemberFocus> performQueryToFetchList(final Cursor cursor) {

        final List<MemberFocus> list = new ArrayList<>();

        // Walks from the first row until past the last, so an empty cursor gives an empty list;
        // the cursor is closed here and callers must not use it afterwards.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            final MemberFocus item = fromCursor(cursor);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    //endregion

    private void addLinkedData(SQLiteDatabase db) {
        addTrainingFocus(db);
    }

    //region Getters and Setters
    private void addTrainingFocus(SQLiteDatabase db) {
        // Stores whatever TrainingFocus.get returns for trainingFocusID, unchanged.
        setTrainingFocus(TrainingFocus.get(db, getTrainingFocusID()));
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public long getTrainingFocusID() {
        return trainingFocusID;
    }

    public void setTrainingFocusID(long trainingFocusID) {
        this.trainingFocusID = trainingFocusID;
    }

    public long getMemberID() {
        return memberID;
    }

    public void setMemberID(long memberID) {
        this.memberID = memberID;
    }

    public boolean canTrain() {
        return canTrain > 0;
    }

    public void setCanTrain(boolean canTrain) {
        this.canTrain = canTrain ? 1 : 0;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public Float getFinalProgression() {
        return finalProgression;
    }

    public void setFinalProgression(Float finalProgression) {
        this.finalProgression = finalProgression;
    }

    /**
     * Status is held as an int for storage; the public enum accessors convert through FizzupTypes
     * on every call, while the private int accessors serve the database path.
     */
    public FizzupTypes.FizzupStatus getStatus() {
        return FizzupTypes.intToStatus(status);
    }

    public void setStatus(FizzupTypes.FizzupStatus status) {
        setStatus(FizzupTypes.statusToInt(status));
    }

    private int getStatusAsInt() {
        return status;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    public TrainingFocus getTrainingFocus() {
        return trainingFocus;
    }

    public void setTrainingFocus(TrainingFocus trainingFocus) {
        this.trainingFocus = trainingFocus;
    }
    //endregion

    //region Queries
    public static MemberFocus get(SQLiteDatabase db, long identifier) {
        MemberFocus result = null;
        // Lookup by _id: only the first row is read, and null is returned when nothing matches.
        final Cursor cursor = db.query(TableName, ALL_COLUMNS, IdentifierColumnName + " = ?", new
                String[]{Long.toString(identifier)}, null, null, null);
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
            result.addLinkedData(db);
        }
        cursor.close();
        return result;
    }

    public static List<MemberFocus> getAll(SQLiteDatabase db, Member member) {
        // Returns null for a null member but an empty list when the member has no rows, so callers
        // must handle both.
        List<MemberFocus> list = null;
        if(member != null) {
            final Cursor cursor = db.query(TableName, ALL_COLUMNS, MemberIDColumnName + " = ?", new
                    String[]{Long.toString(member.getIdentifier())}, null, null, null);
            list = performQueryToFetchList(cursor);
            for(MemberFocus item : list)
                item.addLinkedData(db);
        }
        return list;
    }

    public static MemberFocus getLast(SQLiteDatabase db,  Member member, TrainingFocusType focusType) {
        MemberFocus result = null;
        if (member != null) {
            // Joins to TrainingFocus to filter by focus type and keeps only the row with the
            // highest _id; because SELECT MF.* follows the table's own column order, fromCursor
            // needs that order to equal ALL_COLUMNS.
            final Cursor cursor = db.rawQuery("SELECT MF.* " +
                            "FROM `MemberFocus` MF, `TrainingFocus` TF " +
                            "WHERE MF.`training_focus_id`= TF.`_id` AND TF.`training_focus_type_id` = ? AND MF.`member_id` = ? " +
                            "ORDER BY MF.`_id` DESC " +
                            "LIMIT 1",
                    new String[]{Long.toString(focusType.getIdentifier()), Long.toString(member.getIdentifier())});
            if (cursor.moveToFirst()) {
                result = fromCursor(cursor);
                result.addLinkedData(db);
            }
            cursor.close();
        }
        return result;
    }


    public static List<MemberFocus> getCurrentMemberFocus(SQLiteDatabase db, Member m){
        // One lookup per valid focus type, and types with no focus for the member are skipped; for
        // example, three valid types with foci in only two give a list of two, and a null member
        // gives an empty list because getLast returns null.
        List<MemberFocus> res = new ArrayList<>();
        List<TrainingFocusType> focusTypes = TrainingFocusType.getAllValid(db);
        MemberFocus lastMemberFocus;
        for (TrainingFocusType trainingFocusType : focusTypes){
            lastMemberFocus = MemberFocus.getLast(db, m, trainingFocusType);
            if (lastMemberFocus!=null) res.add(lastMemberFocus);
        }
        return res;
    }
    //endregion
}
