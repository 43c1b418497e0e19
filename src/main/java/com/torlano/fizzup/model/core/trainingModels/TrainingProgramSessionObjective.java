/*
 * Maps one pairing between a training objective and a program session to and from JSON and the
 * TrainingProgramSessionObjective SQLite table. Gson fills the annotated fields. insertInDatabase
 * and updateInDatabase flatten the object through toContentValues, and get reads a row back
 * through fromCursor. The calibration and coaching flags are held as ints so the same field serves
 * JSON, ContentValues and the cursor, while the public accessors expose them as booleans.
 * fromCursor depends on the query projecting ALL_COLUMNS in its declared order.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link TrainingProgramSessionObjective} object is a pairing between a {@link TrainingProgramSession} and a {@link TrainingObjective}.
 */
public class TrainingProgramSessionObjective implements FizzupSynchronizedObject, Serializable {
    public static final String TableName = "TrainingProgramSessionObjective";

    public static final String IdentifierColumnName = "_id";
    public static final String TrainingObjectiveIDColumnName = "training_objective_id";
    public static final String TrainingProgramSessionIDColumnName = "training_program_session_id";
    public static final String IsCalibrationColumnName = "is_calibration";
    public static final String ProtocolColumnName = "protocol";
    public static final String RestDaysColumnName = "rest_days";
    public static final String CoachingCalburnerColumnName = "coaching_has_calburner";
    public static final String CoachingSixpackColumnName = "coaching_has_sixpack";
    public static final String CoachingRelaxColumnName = "coaching_has_relax";

    /**
     * Projection passed by get. fromCursor turns each column name into a cursor index by its
     * position here, so this array and the projection must stay the same. A new column also needs
     * a matching read in fromCursor and a put in toContentValues.
     */
    private static final String[] ALL_COLUMNS = {
            /* 0 */ IdentifierColumnName,
            /* 1 */ TrainingObjectiveIDColumnName,
            /* 2 */ TrainingProgramSessionIDColumnName,
            /* 3 */ IsCalibrationColumnName,
            /* 4 */ ProtocolColumnName,
            /* 5 */ RestDaysColumnName,
            /* 6 */ CoachingCalburnerColumnName,
            /* 7 */ CoachingSixpackColumnName,
            /* 8 */ CoachingRelaxColumnName};
    /**
     * List view of ALL_COLUMNS so indexOf can turn a column name into its cursor index; for
     * example ProtocolColumnName gives 4 and CoachingRelaxColumnName gives 8.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    // JSON Serialized
    @SerializedName("id") @Expose
    private long identifier;
    @SerializedName("training_objective_id") @Expose
    private long trainingObjectiveID;
    @SerializedName("training_program_session_id") @Expose
    private long trainingProgramSessionID;
    @SerializedName("is_calibration") @Expose
    private int isCalibration;
    @SerializedName("protocol") @Expose
    private String protocol;
    @SerializedName("rest_days") @Expose
    private int restDays;
    @SerializedName("coaching_has_calburner") @Expose
    private int coachingCalburner;
    @SerializedName("coaching_has_sixpack") @Expose
    private int coachingSixpack;
    @SerializedName("coaching_has_relax") @Expose
    private int coachingRelax;


    // Basic Methods

    private TrainingProgramSessionObjective() {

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
        // CONFLICT_REPLACE removes any row that clashes on a unique key, such as the same _id,
        // before inserting, so syncing the same object again overwrites it. The call returns the
        // new row id, or -1 on error, which gives false here.
        long trainingProgramSessionObjectiveID = db.insertWithOnConflict(TrainingProgramSessionObjective.TableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return (trainingProgramSessionObjectiveID > 0);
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
        // The row is matched by _id alone, so the identifier must already be set. If no row has
        // that id, nothing is inserted, the count is 0 and the method returns false.
        String[] whereArgs = { String.valueOf(this.getIdentifier()) };
        // CONFLICT_NONE keeps SQLite's default handling of constraint violations rather than
        // replacing rows. The returned value is the number of rows changed.
        long rowsAffected = db.updateWithOnConflict(TrainingProgramSessionObjective.TableName, values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_NONE);
        return (rowsAffected > 0);
    }

    // Serialization Methods

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(TrainingObjectiveIDColumnName, this.getTrainingObjectiveID());
        result.put(TrainingProgramSessionIDColumnName, this.getTrainingProgramSessionID());
        result.put(IdentifierColumnName, this.getIdentifier());
        // The flags are put as booleans, which ContentValues stores in SQLite as integers;
        // fromCursor reads them back with getInt.
        result.put(IsCalibrationColumnName, this.isCalibration());
        result.put(ProtocolColumnName, this.getProtocol());
        result.put(RestDaysColumnName, this.getRestDays());
        result.put(CoachingCalburnerColumnName, this.isCoachingCalburner());
        result.put(CoachingSixpackColumnName, this.isCoachingSixpack());
        result.put(CoachingRelaxColumnName, this.isCoachingRelax());
        return result;
    }

    // Deserialization Methods

    private static TrainingProgramSessionObjective fromCursor(Cursor cursor) {
        TrainingProgramSessionObjective item = new TrainingProgramSessionObjective();
        // Each read uses the column's index in ALL_COLUMNS. That index matches the cursor column
        // only because get projects exactly that array.
        item.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingObjectiveID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingObjectiveIDColumnName)));
        item.setTrainingProgramSessionID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingProgramSessionIDColumnName)));
        // A stored value above 0 becomes true and 0 becomes false; the setter then normalises it
        // back to 1 or 0.
        item.setCalibration((cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsCalibrationColumnName)) > 0));
        item.setProtocol(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ProtocolColumnName)));
        item.setRestDays(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(RestDaysColumnName)));
        item.setCoachingCalburner((cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CoachingCalburnerColumnName)) > 0));
        item.setCoachingSixpack((cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CoachingSixpackColumnName)) > 0));
        item.setCoachingRelax((cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CoachingRelaxColumnName)) > 0));
        return item;
    }

    // Getters & Setters

    public long getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(long newIdentifier) {
        this.identifier = newIdentifier;
    }

    public long getTrainingObjectiveID() {
        return this.trainingObjectiveID;
    }

    public void setTrainingObjectiveID(long newTrainingObjectiveID) {
        this.trainingObjectiveID = newTrainingObjectiveID;
    }

    public long getTrainingProgramSessionID() {
        return this.trainingProgramSessionID;
    }

    public void setTrainingProgramSessionID(long newTrainingProgramSessionID) {
        this.trainingProgramSessionID = newTrainingProgramSessionID;
    }

    public boolean isCalibration() {
        return (this.isCalibration > 0);
    }

    public void setCalibration(boolean isGoal) {
        // Normalises the flag to exactly 1 or 0 so that what is stored and serialized stays a
        // plain flag.
        this.isCalibration = (isGoal ? 1 : 0);
    }

    public String getProtocol() {
        return this.protocol;
    }

    public void setProtocol(String newProtocol) {
        this.protocol = newProtocol;
    }

    public int getRestDays() {
        return this.restDays;
    }

    public void setRestDays(int newRestDays) {
        this.restDays = newRestDays;
    }

    public boolean isCoachingCalburner() {
        return (this.coachingCalburner > 0);
    }

    public void setCoachingCalburner(boolean isCoachingCalburner) {
        this.coachingCalburner = (isCoachingCalburner ? 1 : 0);
    }

    public boolean isCoachingSixpack() {
        return (this.coachingSixpack > 0);
    }

    public void setCoachingSixpack(boolean isCoachingSixpack) {
        this.coachingSixpack = (isCoachingSixpack ? 1 : 0);
    }

    public boolean isCoachingRelax() {
        return (this.coachingRelax > 0);
    }

    public void setCoachingRelax(boolean isCoachingRelax) {
        this.coachingRelax = (isCoachingRelax ? 1 : 0);
    }

    /**
     * True only when the protocol begins with the two letters ME: "ME3" gives true and "MX" gives
     * false. A null, empty or one-character protocol returns false before substring runs, so
     * substring(0, 2) cannot go out of range.
     */
    public boolean isChallenge() {
        String protocol = this.getProtocol();
        if (protocol == null || protocol.length() < 2) {
            return false;
        }
        return "ME".equals(protocol.substring(0, 2));
    }

    // Static Query Methods

    public static TrainingProgramSessionObjective get(SQLiteDatabase db, long trainingObjectiveID, long trainingProgramSessionID ) {
        // Looks up the row for one objective and one session. Null is returned when nothing
        // matches, and only the first row is used if the pair occurs more than once.
        TrainingProgramSessionObjective result = null;
        Cursor cursor = db.query(TrainingProgramSessionObjective.TableName, TrainingProgramSessionObjective.ALL_COLUMNS, TrainingProgramSessionObjective.TrainingObjectiveIDColumnName + " = ? AND " + TrainingProgramSessionObjective.TrainingProgramSessionIDColumnName + " = ?", new String[] { Long.toString(trainingObjectiveID), Long.toString(trainingProgramSessionID) }, null, null, null);
        if (cursor.moveToFirst()) {
            result = TrainingProgramSessionObjective.fromCursor(cursor);
        }
        // Closed on both paths, after fromCursor has copied every value it needs out of the
        // current row.
        cursor.close();
        return result;
    }

}
