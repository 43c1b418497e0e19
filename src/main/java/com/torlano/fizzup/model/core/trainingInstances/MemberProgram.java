/*
 * Stores a member's enrolment in a training program in the MemberProgram SQLite table and converts
 * it to and from Gson fields with the same names. Rows are written from toContentValues and read
 * through fromCursor, which relies on the queries projecting ALL_COLUMNS in order. After a read
 * the TrainingProgram is attached, and for some queries the reference TrainingSession as well. The
 * instance delete first removes the MemberSection rows for this id in the Room database, while the
 * static deletes touch only this table. Queries select by id, by member, or by ongoing or finished
 * status, and one helper filters an in-memory list by program id.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingSession;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberProgram implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "MemberProgram";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingProgramIDColumnName = "training_program_id";
    /**
     * The column and JSON key are the longer reference name, while the field and its accessors use
     * trainingSessionID.
     */
    public static final String TrainingSessionIDColumnName = "reference_model_training_session_id";
    public static final String TrainingObjectiveIDColumnName = "training_objective_id";
    public static final String MemberIDColumnName = "member_id";
    public static final String IsCoachedColumnName = "is_coached";
    public static final String CurrentProgressColumnName = "progress";
    public static final String FinalProgressionColumnName = "progression";
    public static final String ProgressColorColumnName = "progress_color";
    public static final String AverageBoostColumnName = "avg_boost";
    public static final String StatusColumnName = "status";
    public static final String CanTrainColumnName = "can_train";

    @Expose
    @SerializedName("id")
    private int identifier;

    @Expose
    @SerializedName("training_program_id")
    private long trainingProgramID;

    @Expose
    @SerializedName("reference_model_training_session_id")
    private long trainingSessionID;

    @Expose
    @SerializedName("training_objective_id")
    private long trainingObjectiveID;

    @Expose
    @SerializedName("member_id")
    private long memberID;

    /**
     * isCoached and canTrain are int flags: the setters store 1 or 0, and the getters treat any
     * positive value as true.
     */
    @Expose
    @SerializedName("is_coached")
    private int isCoached;

    @Expose
    @SerializedName("progress")
    private int currentProgress;

    /**
     * Primitive float here, while its accessors take and return the boxed Float type.
     */
    @Expose
    @SerializedName("progression")
    private float finalProgression;

    /**
     * Held as the raw string; the public color accessors convert through FizzupTypes, and the
     * private string accessors feed the database directly.
     */
    @Expose
    @SerializedName("progress_color")
    private String progressColor;

    @Expose
    @SerializedName("avg_boost")
    private float averageBoost;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("can_train")
    private int canTrain;

    /**
     * Not columns: these are filled only by addTrainingProgram and addTrainingSession after a
     * read, and which ones get filled depends on the query used.
     */
    private TrainingProgram trainingProgram;

    private TrainingSession trainingSession;

    /**
     * fromCursor reads by position in this array, so the order here must match the projection
     * order, which holds because every query passes this array.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, TrainingProgramIDColumnName, TrainingSessionIDColumnName, TrainingObjectiveIDColumnName,
            MemberIDColumnName, IsCoachedColumnName, CurrentProgressColumnName, FinalProgressionColumnName, ProgressColorColumnName,
            AverageBoostColumnName, StatusColumnName, CanTrainColumnName};

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);


    /**
     * Private, so only this class's own code, such as fromCursor, creates instances.
     */
    private MemberProgram() {
    }


    /**
     * Removes every row with no filter and skips the section cleanup done by the instance
     * deleteFromDatabase.
     */
    public static void delete(SQLiteDatabase db) {
        db.delete(MemberProgram.TableName, null,null);
    }

    //region Database Updating Methods

    // Creates and/or update a DB entry if necessary. Returns true iff an entry was created or updated, false otherwise.
    public boolean insertInDatabase(SQLiteDatabase db) {
        // With CONFLICT_REPLACE an existing _id is overwritten; the returned row id is -1 on
        // failure, which gives false.
        return db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    public boolean updateInDatabase(SQLiteDatabase db) {
        // Matches on _id; returns false when no row has this id, and nothing is inserted in that
        // case.
        return db.updateWithOnConflict(TableName, toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    public boolean deleteFromDatabase(SQLiteDatabase db) {
        boolean res = false;
        // Child sections are removed before the program row. MemberSection.get is called with this
        // program's id here, the same call MemberFocus uses with a focus id.
        // Sections are kept in the Room database.
        SupportSQLiteDatabase room = FizzupDatabase.getInstance().getSQLiteDatabase();
        List<MemberSection> memberSections = MemberSection.get(room, getIdentifier());
        for (MemberSection memberSection : memberSections) {
            // Logs each section id and the section count at error level just before that section
            // is deleted.
            Log.e("ERROR", "MemberProgram delete " + memberSection.getIdentifier() + "nb Sections " + ((memberSections == null) ? 0 : memberSections.size()));
            MemberSection.deleteFromDatabase(room, memberSection.getIdentifier());
        }
        // The result reflects only the program row; the sections are already gone whether or not
        // this row matches.
        res = db.delete(TableName, IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}) > 0;
        return res;
    }

    public static void deleteFromDatabaseWithMember(SQLiteDatabase db, int identifier) {
        // The identifier is a member id: all of the member's programs are loaded (with
        // TrainingProgram only) and deleted one by one through the instance method, so their
        // sections are removed too.
        List<MemberProgram> list = MemberProgram.getAll(db, identifier);
        for (MemberProgram memberProgram : list)
            memberProgram.deleteFromDatabase(db);
    }

    public static boolean deleteFromDatabase(SQLiteDatabase db, int identifier) {
        // Removes only the row with this _id; unlike the instance method, it leaves the
        // MemberSection rows in Room untouched.
        return db.delete(TableName, IdentifierColumnName + " = ?", new String[]{Integer.toString(identifier)}) > 0;
    }

    public static void deleteAllFromDatabase(SQLiteDatabase db) {

        // Same effect on the table as delete(db), run through execSQL, which reports no row count.
        db.execSQL("DELETE FROM `" + TableName + "`;");
    }

    private ContentValues toContentValues() {
        final ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(TrainingProgramIDColumnName, getTrainingProgramID());
        result.put(TrainingSessionIDColumnName, getTrainingSessionID());
        result.put(TrainingObjectiveIDColumnName, getTrainingObjectiveID());
        result.put(MemberIDColumnName, getMemberID());
        // isCoached() goes in as a Boolean, which Android binds as 1 or 0, while canTrain is
        // converted explicitly; fromCursor reads both back with > 0.
        result.put(IsCoachedColumnName, isCoached());
        result.put(CurrentProgressColumnName, getCurrentProgress());
        result.put(FinalProgressionColumnName, getFinalProgression());
        // The raw color string goes to the column with no enum round trip.
        result.put(ProgressColorColumnName, getProgressColorAsString());
        result.put(AverageBoostColumnName, getAverageBoost());
        result.put(StatusColumnName, getStatusAsInt());
        result.put(CanTrainColumnName, canTrain() ? 1 : 0);
        return result;
    }

    //endregion

    // region Static Methods

    private static MemberProgram fromCursor(final Cursor cursor) {
        final MemberProgram item = new MemberProgram();
        // Positional reads: for example, ProgressColorColumnName is at index 8, so its value comes
        // from getString(8).
        item.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingProgramID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingProgramIDColumnName)));
        item.setTrainingSessionID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingSessionIDColumnName)));
        item.setTrainingObjectiveID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingObjectiveIDColumnName)));
        item.setMemberID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(MemberIDColumnName)));
        item.setCoached(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsCoachedColumnName)) > 0);
        item.setCurrentProgress(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CurrentProgressColumnName)));
        item.setFinalProgression(cursor.getFloat(ALL_COLUMNS_AS_LIST.indexOf((FinalProgressionColumnName))));
        item.setProgressColor(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ProgressColorColumnName)));
        item.setAverageBoost(cursor.getFloat(ALL_COLUMNS_AS_LIST.indexOf(AverageBoostColumnName)));
        item.setStatus(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));
        item.setCanTrain(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CanTrainColumnName)) > 0);
        return item;
    }

    private static List<MemberProgram> performQueryToFetchList(final Cursor cursor) {
        final List<MemberProgram> list = new ArrayList<>();
        // An empty cursor yields an empty list; the cursor is closed here, so callers must not
        // reuse it.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            final MemberProgram item = fromCursor(cursor);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    //endregion

    private void addLinkedData(SQLiteDatabase db) {
        // Attaches both linked objects; getAll(db), getOngoing and getLastDone use this, while get
        // and getAll by member id attach only the program.
        addTrainingProgram(db);
        addTrainingSession(db);
    }

    //region Getters and Setters
    public void addTrainingProgram(SQLiteDatabase db) {
        // Public, unlike addTrainingSession, so callers can attach the program to an object loaded
        // without it.
        setTrainingProgram(TrainingProgram.get(db, getTrainingProgramID()));
    }

    private void addTrainingSession(SQLiteDatabase db) {
        setTrainingSession(TrainingSession.get(db, getTrainingSessionID()));
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public long getTrainingProgramID() {
        return trainingProgramID;
    }

    public void setTrainingProgramID(long trainingProgramID) {
        this.trainingProgramID = trainingProgramID;
    }

    public long getTrainingSessionID() {
        return trainingSessionID;
    }

    public void setTrainingSessionID(long trainingSessionID) {
        this.trainingSessionID = trainingSessionID;
    }

    public long getTrainingObjectiveID() {
        return trainingObjectiveID;
    }

    public void setTrainingObjectiveID(long trainingObjectiveID) {
        this.trainingObjectiveID = trainingObjectiveID;
    }

    public long getMemberID() {
        return memberID;
    }

    public void setMemberID(long memberID) {
        this.memberID = memberID;
    }

    public boolean isCoached() {
        return isCoached > 0;
    }

    public void setCoached(boolean isCoached) {
        this.isCoached = isCoached ? 1 : 0;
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

    public FizzupTypes.FizzupBoostColor getProgressColor() {
        return FizzupTypes.stringToBoostColor(progressColor);
    }

    public void setProgressColor(FizzupTypes.FizzupBoostColor progressColor) {
        this.progressColor = FizzupTypes.boostColorToString(progressColor);
    }

    private String getProgressColorAsString() {
        return progressColor;
    }

    private void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }

    public float getAverageBoost() {
        return averageBoost;
    }

    public void setAverageBoost(float averageBoost) {
        this.averageBoost = averageBoost;
    }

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

    public boolean canTrain() {
        return canTrain > 0;
    }

    public void setCanTrain(boolean canTrain) {
        this.canTrain = canTrain ? 1 : 0;
    }

    public TrainingProgram getTrainingProgram() {
        return trainingProgram;
    }

    public void setTrainingProgram(TrainingProgram trainingProgram) {
        this.trainingProgram = trainingProgram;
    }

    public TrainingSession getTrainingSession() {
        return trainingSession;
    }

    public void setTrainingSession(TrainingSession trainingSession) {
        this.trainingSession = trainingSession;
    }
    //endregion

    //region Queries
    public static List<MemberProgram> getAll(SQLiteDatabase db) {
        // Every row of the table, with the program and session lookups run once per row.
        final Cursor cursor = db.query(TableName, ALL_COLUMNS, null, null, null, null, null);
        final List<MemberProgram> result = performQueryToFetchList(cursor);
        for (MemberProgram item : result)
            item.addLinkedData(db);
        return result;
    }

    public static MemberProgram get(SQLiteDatabase db, long identifier) {
        MemberProgram result = null;
        // Lookup by _id: only the TrainingProgram is attached here, so getTrainingSession() stays
        // null on the result.
        final Cursor cursor = db.query(TableName, ALL_COLUMNS, IdentifierColumnName + " = ?", new
                String[]{Long.toString(identifier)}, null, null, null);
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
            result.addTrainingProgram(db);
        }
        cursor.close();
        return result;
    }

    public static List<MemberProgram> getOngoing(SQLiteDatabase db, Member member) {
        // member must be non-null; the status filter is the int that FizzupTypes gives for the
        // ongoing status, so the rows must have been stored with that same mapping.
        final Cursor cursor = db.query(TableName, ALL_COLUMNS, MemberIDColumnName + " = ? AND " + StatusColumnName + " = ?", new
                String[]{Long.toString(member.getIdentifier()), Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing))}, null, null, null);
        final List<MemberProgram> result = performQueryToFetchList(cursor);
        for (MemberProgram item : result)
            item.addLinkedData(db);
        return result;
    }

    public static List<MemberProgram> getAll(SQLiteDatabase db, long identifier) {
        // The identifier is a member id, and only the TrainingProgram is attached to each result.
        final Cursor cursor = db.query(TableName, ALL_COLUMNS, MemberIDColumnName + " = ?", new
                String[]{Long.toString(identifier)}, null, null, null);
        final List<MemberProgram> result = performQueryToFetchList(cursor);
        for (MemberProgram item : result)
            item.addTrainingProgram(db);
        return result;
    }

    public static MemberProgram getLastDone(SQLiteDatabase db, Member member) {
        MemberProgram result = null;
        // Finished programs of the member, sorted by _id descending; only the first row is read,
        // so the result is the finished program with the highest _id, or null if there is none;
        // member must be non-null.
        final Cursor cursor = db.query(TableName, ALL_COLUMNS, MemberIDColumnName + " = ? AND " + StatusColumnName + " = ?", new
                String[]{Long.toString(member.getIdentifier()), Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusFinished))}, null, null, IdentifierColumnName + " DESC");
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
            result.addLinkedData(db);
        }
        cursor.close();
        return result;
    }
    //endregion

    public static List<MemberProgram> getLinkedToTrainingPrograms(List<MemberProgram> memberPrograms, TrainingProgram trainingProgram) {
        // Filters in memory, keeping the input order; for example, rows with program ids 5, 7, 5
        // and a program with id 5 give the first and third rows.
        List<MemberProgram> result = new ArrayList<>();
        for (MemberProgram memberProgram : memberPrograms) {
            if (memberProgram.getTrainingProgramID() == trainingProgram.getIdentifier())
                result.add(memberProgram);
        }
        return result;
    }
}
