/*
 * Maps one exercise performed in a member session to a row of the MemberExercise table and back,
 * and loads the objects it links to. The static loaders project ALL_COLUMNS and build each object
 * with fromCursor. They then call addLinkedData to attach the training session exercise, the
 * training exercise and the MemberData rows recorded for it. Writes go through toContentValues,
 * and deleteFromDatabase removes the loaded MemberData rows before the exercise row. onUpgrade
 * adds the training exercise column when migrating from schema version 11.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingSessionExercise;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberExercise implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "MemberExercise";

    public static final String IdentifierColumnName = "_id";
    /**
     * As in MemberData, every query projects this array, so positions here are cursor indexes. A
     * new column must be added here to be read.
     */
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName, MemberExercise.TrainingSessionExerciseIDColumnName, MemberExercise.MemberSessionContentIDColumnName, MemberExercise.RestTimeColumnName, MemberExercise.FirstCalibrationValueColumnName, MemberExercise.TrainingExerciseIDColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @SerializedName("id")
    @Expose
    private int identifier;

    public static final String TrainingSessionExerciseIDColumnName = "training_session_exercise_id";
    @SerializedName(TrainingSessionExerciseIDColumnName)
    @Expose
    private long trainingSessionExerciseID;

    public static final String MemberSessionContentIDColumnName = "member_session_content_id";
    @SerializedName(MemberSessionContentIDColumnName)
    @Expose
    private long memberSessionContentID;

    public static final String RestTimeColumnName = "rest_time";
    @SerializedName(RestTimeColumnName)
    @Expose
    private int restTime;

    public static final String FirstCalibrationValueColumnName = "firstCalibrationValue";
    private int firstCalibrationValue;

    public static final String TrainingExerciseIDColumnName = "training_exercise_id";
    @SerializedName(TrainingExerciseIDColumnName)
    @Expose
    private int trainingExerciseID;

    /**
     * These linked objects are not columns. They are filled by addLinkedData or the setters, and
     * stay null on an object built by fromCursor alone.
     */
    private TrainingSessionExercise trainingSessionExercise;

    private TrainingExercise trainingExercise;

    private List<MemberData> memberData;

    /**
     * Switches on the old schema version. Only an upgrade from 11 adds the training_exercise_id
     * column, which is NULL in rows that already exist. The case then falls through to default,
     * which does nothing.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 11:
                String upgradeQuery = "ALTER TABLE `" + MemberExercise.TableName + "` ADD COLUMN `" + MemberExercise.TrainingExerciseIDColumnName + "` INTEGER";
                database.execSQL(upgradeQuery);
            default:
                break;
        }
    }

    /**
     * Same rule as in MemberData: the largest stored identifier plus one, so a maximum of 7 gives
     * 8.
     */
    public static int getSuitableID(SQLiteDatabase database) {
        int nextIdentifier;
        String query = "SELECT MAX(`" + IdentifierColumnName + "`) FROM `" + TableName + "`";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            nextIdentifier = cursor.getInt(0) + 1;
        } else {
            nextIdentifier = 1;
        }
        cursor.close();
        return nextIdentifier;
    }

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // A row with the same _id is replaced, and a failed insert returns -1, which maps to
        // false.
        return database.insertWithOnConflict(TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        int changedRows = database.updateWithOnConflict(TableName, this.toContentValues(),
                MemberExercise.IdentifierColumnName + " = ?",
                new String[] { String.valueOf(this.getIdentifier()) },
                SQLiteDatabase.CONFLICT_NONE);
        return changedRows > 0;
    }

    public boolean deleteFromDatabase(SQLiteDatabase database) {
        // getMemberData must already be loaded, as addLinkedData does; a null list throws here.
        // Each loaded child row is deleted by its own identifier before the exercise row is
        // removed.
        for (MemberData memberData : getMemberData()) {
            memberData.deleteFromDatabase(database);
        }
        int deletedRows = database.delete(TableName, IdentifierColumnName + " = ?", new String[] { String.valueOf(this.getIdentifier()) });
        return deletedRows > 0;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(TrainingSessionExerciseIDColumnName, this.getTrainingSessionExerciseID());
        values.put(MemberSessionContentIDColumnName, this.getMemberSessionContentID());
        values.put(RestTimeColumnName, this.getRestTime());
        values.put(FirstCalibrationValueColumnName, this.getFirstCalibrationValue());
        values.put(TrainingExerciseIDColumnName, this.getTrainingExerciseID());
        return values;
    }

    /**
     * The cursor must come from a query that projects ALL_COLUMNS, and positions follow that
     * array; for example, rest_time is read from index 3.
     */
    private static MemberExercise fromCursor(Cursor cursor) {
        MemberExercise memberExercise = new MemberExercise();
        memberExercise.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        memberExercise.setTrainingSessionExerciseID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingSessionExerciseIDColumnName)));
        memberExercise.setMemberSessionContentID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(MemberSessionContentIDColumnName)));
        memberExercise.setRestTime(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(RestTimeColumnName)));
        memberExercise.setFirstCalibrationValue(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(FirstCalibrationValueColumnName)));
        memberExercise.setTrainingExerciseID(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TrainingExerciseIDColumnName)));
        return memberExercise;
    }

    private static List<MemberExercise> performQueryToFetchList(Cursor cursor) {
        List<MemberExercise> memberExerciseList = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MemberExercise memberExercise = fromCursor(cursor);
            memberExerciseList.add(memberExercise);
        }
        cursor.close();
        return memberExerciseList;
    }

    /**
     * Fills the three linked fields. Each lookup queries the database, so loading a list of n
     * exercises runs extra queries for every row.
     */
    private void addLinkedData(SQLiteDatabase database) {
        addTrainingSessionExercise(database);
        addMemberData(database);
        addTrainingExercise(database);
    }

    private void addTrainingSessionExercise(SQLiteDatabase database) {
        this.setTrainingSessionExercise(TrainingSessionExercise.get(database, this.getTrainingSessionExerciseID()));
    }

    private void addTrainingExercise(SQLiteDatabase database) {
        // Looks up the exercise through the shared FizzupDatabase instance rather than the
        // database argument.
        this.setTrainingExercise(TrainingExercise.get(FizzupDatabase.getInstance().getSQLiteDatabase(), this.getTrainingExerciseID()));
    }

    private void addMemberData(SQLiteDatabase database) {
        // MemberData rows reference this member exercise by its own identifier
        this.setMemberData(MemberData.getAllWithId(database, this.getIdentifier()));
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public long getTrainingSessionExerciseID() {
        return trainingSessionExerciseID;
    }

    public void setTrainingSessionExerciseID(long trainingSessionExerciseID) {
        this.trainingSessionExerciseID = trainingSessionExerciseID;
    }

    public long getMemberSessionContentID() {
        return memberSessionContentID;
    }

    public void setMemberSessionContentID(long memberSessionContentID) {
        this.memberSessionContentID = memberSessionContentID;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public int getFirstCalibrationValue() {
        return firstCalibrationValue;
    }

    public void setFirstCalibrationValue(int firstCalibrationValue) {
        this.firstCalibrationValue = firstCalibrationValue;
    }

    public int getTrainingExerciseID() {
        return trainingExerciseID;
    }

    public void setTrainingExerciseID(int trainingExerciseID) {
        this.trainingExerciseID = trainingExerciseID;
    }

    public TrainingSessionExercise getTrainingSessionExercise() {
        return trainingSessionExercise;
    }

    public void setTrainingSessionExercise(TrainingSessionExercise trainingSessionExercise) {
        this.trainingSessionExercise = trainingSessionExercise;
    }

    public TrainingExercise getTrainingExercise() {
        return trainingExercise;
    }

    public void setTrainingExercise(TrainingExercise trainingExercise) {
        this.trainingExercise = trainingExercise;
    }

    public List<MemberData> getMemberData() {
        return memberData;
    }

    public void setMemberData(List<MemberData> memberData) {
        this.memberData = memberData;
    }

    /**
     * Every loaded exercise gets its linked data, so getMemberData and getTrainingExercise can be
     * used on each result.
     */
    public static List<MemberExercise> getAll(SQLiteDatabase database) {
        Cursor cursor = database.query(TableName, ALL_COLUMNS, null, null, null, null, null);
        List<MemberExercise> memberExerciseList = performQueryToFetchList(cursor);
        for (MemberExercise memberExercise : memberExerciseList) {
            memberExercise.addLinkedData(database);
        }
        return memberExerciseList;
    }

    /**
     * Returns null when no row has the identifier. Otherwise the result carries its linked data.
     */
    public static MemberExercise get(SQLiteDatabase database, long identifier) {
        MemberExercise result = null;
        Cursor cursor = database.query(TableName, ALL_COLUMNS, MemberExercise.IdentifierColumnName + " = ?", new String[] { Long.toString(identifier) }, null, null, null);
        if (cursor.moveToFirst()) {
            result = MemberExercise.fromCursor(cursor);
            result.addLinkedData(database);
        }
        cursor.close();
        return result;
    }

    public static List<MemberExercise> get(SQLiteDatabase database, MemberSection memberSection) {
        // Matches member_session_content_id against the section's identifier, so that identifier
        // is used as a session content ID.
        Cursor cursor = database.query(TableName, ALL_COLUMNS, MemberSessionContentIDColumnName + " = ?", new String[] { Long.toString(memberSection.getIdentifier()) }, null, null, null);
        List<MemberExercise> memberExerciseList = performQueryToFetchList(cursor);
        for (MemberExercise memberExercise : memberExerciseList) {
            memberExercise.addLinkedData(database);
        }
        return memberExerciseList;
    }

    /**
     * Prefers the phonetic name and falls back to the plain name when the phonetic one is null or
     * empty. It needs the linked training exercise, set by the loaders or by setTrainingExercise.
     * If that exercise is null, the call throws NullPointerException.
     */
    public String getSpeakableName() {
        TrainingExercise trainingExerciseTranslation = getTrainingExercise();
        String speakableName = trainingExerciseTranslation.getPhoneticName();
        if (speakableName == null || speakableName.length() <= 0) {
            speakableName = trainingExerciseTranslation.getName();
        }
        return speakableName;
    }

    public static void deleteMemberExerciseOfMemberSessionNotReadyForUpload(SQLiteDatabase database) {
        // The first statement finds session contents through member_session_id and the second
        // through member_focus_session_id, keeping only sessions with readyForUpload = 0. Run the
        // matching MemberData delete first, since it locates its rows through the exercises
        // removed here.
        String deleteQuery = "DELETE FROM `" + TableName + "` WHERE `" + MemberExercise.MemberSessionContentIDColumnName + "` IN (SELECT `_id` FROM `MemberSessionContent` WHERE `member_session_id` IN (SELECT `_id` FROM `MemberSession` WHERE `readyForUpload` = 0));";
        database.execSQL(deleteQuery);
        deleteQuery = "DELETE FROM `" + TableName + "` WHERE `" + MemberExercise.MemberSessionContentIDColumnName + "` IN (SELECT `_id` FROM `MemberSessionContent` WHERE `member_focus_session_id` IN (SELECT `_id` FROM `MemberSession` WHERE `readyForUpload` = 0));";
        database.execSQL(deleteQuery);
    }
}
