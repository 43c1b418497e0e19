/*
 * Represents one training session row together with its related objects, converting between JSON,
 * Java objects and the TrainingSession SQLite table. Writes go through toContentValues. Reads go
 * through fromCursor, after which both public queries call addLinkedData to attach the translation
 * for the favourite language, the session type and the session's exercises. Execution mode and
 * status are held in raw string and int form and converted to FizzupTypes enums only in the public
 * accessors. Duration arrives as text, is parsed to an int by getDuration, and that int is what
 * gets written to the table.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.utils.ParsingUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingSession implements FizzupSynchronizedObject, Serializable {
    public static final String TableName = "TrainingSession";
    public static final String IdentifierColumnName = "_id";
    public static final String TrainingSessionTypeIDColumnName = "training_session_type_id";
    public static final String ExecutionModeColumnName = "execution_mode";
    public static final String NbRoundsColumnName = "nb_rounds";
    public static final String DifficultyColumnName = "difficulty";
    public static final String DurationColumnName = "duration";
    public static final String DefaultRestTimeColumnName = "default_rest_time";
    public static final String CalibrationRestTimeColumnName = "calibration_rest_time";
    public static final String StatusColumnName = "status";
    /**
     * fromCursor reads each column at its index in this array. That matches the cursor only
     * because getAll and get both project this array in this order.
     */
    private static final String[] ALL_COLUMNS = {
            /* 0 */IdentifierColumnName,
            /* 1 */TrainingSessionTypeIDColumnName,
            /* 2 */ExecutionModeColumnName,
            /* 3 */NbRoundsColumnName,
            /* 4 */DifficultyColumnName,
            /* 5 */DurationColumnName,
            /* 6 */DefaultRestTimeColumnName,
            /* 7 */CalibrationRestTimeColumnName,
            /* 8 */StatusColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    // JSON Serialized
    @SerializedName("id")
    @Expose
    private long identifier;
    @SerializedName("training_session_type_id")
    @Expose
    private long trainingSessionTypeID;
    /**
     * Raw server and table form of the mode; getExecutionMode converts it to the enum on every
     * call instead of caching it.
     */
    @SerializedName("execution_mode")
    @Expose
    private String executionMode;
    @SerializedName("nb_rounds")
    @Expose
    private int nbRounds;
    @SerializedName("difficulty")
    @Expose
    private String difficulty;
    /**
     * Duration text as received in JSON. It has no column of its own; only its parsed form reaches
     * the table.
     */
    @SerializedName("duration")
    @Expose
    private String durationString;
    /**
     * Parsed duration with no JSON annotations. A value of 0 means it has not been derived yet, so
     * getDuration parses durationString when asked.
     */
    private int duration;
    @SerializedName("default_rest_time")
    @Expose
    private int defaultRestTime;
    @SerializedName("calibration_rest_time")
    @Expose
    private int calibrationRestTime;
    @SerializedName("status")
    @Expose
    private int status;

    // Others
    private TrainingSessionTranslation translation;
    /**
     * The linked objects are not columns of this table. translation, sessionType and
     * sessionExercises are filled by addLinkedData. hardwares starts as an empty list and changes
     * only through setHardwares.
     */
    private TrainingSessionType sessionType;
    private List<TrainingSessionExercise> sessionExercises = new ArrayList<TrainingSessionExercise>();
    private List<TrainingHardware> hardwares = new ArrayList<TrainingHardware>();

    // Basic Methods

    private TrainingSession() {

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
        // CONFLICT_REPLACE deletes a clashing row, such as one with the same _id, before
        // inserting. The returned row id is -1 on error, which yields false.
        long sessionScheduleID = db.insertWithOnConflict(TrainingSession.TableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return (sessionScheduleID > 0);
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
        String[] whereArgs = {String.valueOf(this.getIdentifier())};
        // Matched by _id only, with CONFLICT_NONE, so no row is replaced or inserted. A count of 0
        // means no row had this id.
        long rowsAffected = db.updateWithOnConflict(TrainingSession.TableName, values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_NONE);
        return (rowsAffected > 0);
    }

    // Serialization Methods

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(TrainingSessionTypeIDColumnName, this.getTrainingSessionTypeID());
        // Writes the raw string and int forms rather than enums, so the table holds the same
        // encoding the server sent and fromCursor can restore it directly.
        result.put(ExecutionModeColumnName, this.getExecutionModeAsString());
        result.put(NbRoundsColumnName, this.getNbRounds());
        result.put(DifficultyColumnName, this.getDifficulty());
        // getDuration may parse durationString at this point, so inserting an object built from
        // JSON stores the parsed int and also caches it in the field.
        result.put(DurationColumnName, this.getDuration());
        result.put(DefaultRestTimeColumnName, this.getDefaultRestTime());
        result.put(CalibrationRestTimeColumnName, this.getCalibrationRestTime());
        result.put(StatusColumnName, this.getStatusAsInt());
        return result;
    }

    // Deserialization Methods

    private static TrainingSession fromCursor(Cursor cursor) {
        TrainingSession item = new TrainingSession();
        item.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingSessionTypeID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingSessionTypeIDColumnName)));
        item.setExecutionMode(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ExecutionModeColumnName)));
        item.setNbRounds(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(NbRoundsColumnName)));
        item.setDifficulty(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(DifficultyColumnName)));
        // Sets duration straight from the stored int; durationString stays null on objects read
        // from the table.
        item.setDuration(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(DurationColumnName)));
        item.setDefaultRestTime(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(DefaultRestTimeColumnName)));
        item.setCalibrationRestTime(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CalibrationRestTimeColumnName)));
        item.setStatus(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));
        return item;
    }

    /**
     * Closes the cursor it receives. An empty result leaves the cursor past the end at once and
     * yields an empty list.
     */
    private static List<TrainingSession> performQueryToFetchList(Cursor cursor) {
        List<TrainingSession> list = new ArrayList<TrainingSession>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingSession item = TrainingSession.fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }


    /**
     * Replaces the translation, session type and exercise list on this object with fresh lookups.
     * The translation is chosen for whatever Language.getFavorite returns at the time of the call.
     */
    private void addLinkedData(SQLiteDatabase db) {
        Language language = Language.getFavorite();
        addTranslation(db, language);
        addSessionType(db);
        addSessionExercises(db);
    }

    private void addTranslation(SQLiteDatabase db, Language language) {
        this.setTranslation(TrainingSessionTranslation.get(db, this, language));
    }

    private void addSessionType(SQLiteDatabase db) {
        this.setSessionType(TrainingSessionType.get(db, this.getTrainingSessionTypeID()));
    }

    private void addSessionExercises(SQLiteDatabase db) {
        this.setSessionExercises(TrainingSessionExercise.get(db, this));
    }

    public long getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(long newIdentifier) {
        this.identifier = newIdentifier;
    }

    /**
     * Boxed Long on both getter and setter; passing null to the setter throws NullPointerException
     * when it is unboxed into the long field.
     */
    public Long getTrainingSessionTypeID() {
        return this.trainingSessionTypeID;
    }

    public void setTrainingSessionTypeID(Long newTrainingSessionTypeID) {
        this.trainingSessionTypeID = newTrainingSessionTypeID;
    }

    public FizzupTypes.SessionExecutionMode getExecutionMode() {
        return FizzupTypes.stringToSessionExecutionMode(this.executionMode);
    }

    public void setExecutionMode(FizzupTypes.SessionExecutionMode newExecutionMode) {
        // Stores the enum through its string form, so the field always holds the same encoding
        // that toContentValues writes.
        this.setExecutionMode(FizzupTypes.sessionExecutionModeToString(newExecutionMode));
    }

    private String getExecutionModeAsString() {
        return this.executionMode;
    }

    /**
     * Private string overload shared by fromCursor and the enum setter; it stores the text as
     * given.
     */
    private void setExecutionMode(String executionModeString) {
        this.executionMode = executionModeString;
    }

    public Integer getNbRounds() {
        return this.nbRounds;
    }

    public void setNbRounds(Integer newNbRounds) {
        this.nbRounds = newNbRounds;
    }

    public String getDifficulty() {
        return this.difficulty;
    }

    public void setDifficulty(String newDifficulty) {
        this.difficulty = newDifficulty;
    }

    /**
     * Lazy derivation: while duration is 0, it is recomputed from durationString through
     * ParsingUtils and the result is cached. A value that stays 0 is therefore parsed again on
     * each call.
     */
    public Integer getDuration() {
        if (this.duration == 0) {
            this.duration = ParsingUtils.getIntDurationFromServerString(this.durationString);
        }
        return this.duration;
    }

    /**
     * Unboxes into the int field, so null throws NullPointerException. Setting 0 makes the next
     * getDuration parse durationString again.
     */
    public void setDuration(Integer newDuration) {
        this.duration = newDuration;
    }

    public int getDefaultRestTime() {
        return this.defaultRestTime;
    }

    public void setDefaultRestTime(int newDefaultRestTime) {
        this.defaultRestTime = newDefaultRestTime;
    }

    public int getCalibrationRestTime() {
        return this.calibrationRestTime;
    }

    public void setCalibrationRestTime(int newCalibrationRestTime) {
        this.calibrationRestTime = newCalibrationRestTime;
    }

    public FizzupTypes.FizzupStatus getStatus() {
        return FizzupTypes.intToStatus(this.status);
    }

    public void setStatus(FizzupTypes.FizzupStatus newStatus) {
        // Stores the enum as its int code so the field matches what toContentValues writes and
        // fromCursor reads.
        this.setStatus(FizzupTypes.statusToInt(newStatus));
    }

    private int getStatusAsInt() {
        return this.status;
    }

    private void setStatus(int newStatusNumber) {
        this.status = newStatusNumber;
    }

    public TrainingSessionTranslation getTranslation() {
        return this.translation;
    }

    public void setTranslation(TrainingSessionTranslation newTranslation) {
        this.translation = newTranslation;
    }

    public TrainingSessionType getSessionType() {
        return this.sessionType;
    }

    public void setSessionType(TrainingSessionType newSessionType) {
        this.sessionType = newSessionType;
    }

    public List<TrainingSessionExercise> getSessionExercises() {
        return this.sessionExercises;
    }

    public void setSessionExercises(List<TrainingSessionExercise> newSessionExercises) {
        this.sessionExercises = newSessionExercises;
    }

    public List<TrainingHardware> getHardwares() {
        return this.hardwares;
    }

    public void setHardwares(List<TrainingHardware> newHardwares) {
        this.hardwares = newHardwares;
    }

    // Static Query Methods

    public static List<TrainingSession> getAll(SQLiteDatabase db) {
        // The list cursor is closed inside performQueryToFetchList before any linked data is
        // loaded. Each session's addLinkedData lookups then run one session after another on the
        // same database.
        Cursor cursor = db.query(TrainingSession.TableName, TrainingSession.ALL_COLUMNS, null, null, null, null, null);
        List<TrainingSession> result = TrainingSession.performQueryToFetchList(cursor);
        for (TrainingSession trainingSession : result) {
            trainingSession.addLinkedData(db);
        }
        return result;
    }

    public static TrainingSession get(SQLiteDatabase db, long identifier) {
        TrainingSession result = null;
        // Returns null, without loading linked data, when no session has this id. Otherwise linked
        // data is loaded while this cursor is still open, and the cursor is closed afterwards on
        // both paths.
        Cursor cursor = db.query(TrainingSession.TableName, TrainingSession.ALL_COLUMNS, TrainingSession.IdentifierColumnName + " = ?", new String[]{Long.toString(identifier)}, null, null, null);
        if (cursor.moveToFirst()) {
            result = TrainingSession.fromCursor(cursor);
            result.addLinkedData(db);
        }
        cursor.close();
        return result;
    }


}
