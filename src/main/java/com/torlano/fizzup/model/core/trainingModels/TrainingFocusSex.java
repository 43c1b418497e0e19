/*
 * Maps one row of the TrainingFocusSex table, which links a training focus and a sex value to a
 * status and a session id, to and from SQLite and Gson. insertInDatabase and updateInDatabase
 * write the six columns built by toContentValues. fromCursor reads rows back by their position in
 * ALL_COLUMNS. get finds a row by focus id and sex, then addData attaches the
 * TrainingFocusSexTranslation for the favorite language, which is kept only in memory and never
 * written to this table.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.localization.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingFocusSex implements FizzupSynchronizedObject, Serializable {

    /**
     * Local row id, written to the _id column. It is the only key updateInDatabase matches on, and
     * addData uses it to find translations.
     */
    @Expose
    @SerializedName("id")
    private int identifier;
    @Expose
    @SerializedName("apiIdentifier")
    private int apiIdentifier;
    @Expose
    @SerializedName("training_focus_id")
    private long trainingFocusID;
    /**
     * Together with trainingFocusID, this is the lookup key used by get.
     */
    @Expose
    @SerializedName("sex")
    private int sex;
    /**
     * The column allows NULL, but toContentValues always writes this int, so rows written from
     * here hold a number, 0 when it was never set.
     */
    @Expose
    @SerializedName("training_session_id")
    private int trainingSessionID;
    @Expose
    @SerializedName("status")
    private int status;

    public static final String StatusColumnName = "status";
    public static final String TrainingSessionIDColumnName = "training_session_id";
    public static final String SexColumnName = "sex";
    public static final String TrainingFocusIDColumnName = "training_focus_id";
    public static final String APIIdentifierColumnName = "apiIdentifier";
    public static final String IdentifierColumnName = "_id";
    public static final String TableName = "TrainingFocusSex";

    private TrainingFocusSexTranslation translation;

    /**
     * The constructor is private, so code outside this class cannot use new; within this class,
     * instances are built by fromCursor.
     */
    private TrainingFocusSex() {
        super();
    }

    /**
     * IF NOT EXISTS leaves an existing table and its rows untouched when this is called again. The
     * NOT NULL columns make _id, focus id, sex and status required, and toContentValues always
     * supplies all six columns.
     */
    public static void createTable(final SQLiteDatabase database) {
        final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `" + TrainingFocusSex.TableName + "` (" +
                "`" + TrainingFocusSex.IdentifierColumnName + "` INTEGER KEY NOT NULL, " +
                "`" + TrainingFocusSex.APIIdentifierColumnName + "` INTEGER, " +
                "`" + TrainingFocusSex.TrainingFocusIDColumnName + "` INTEGER NOT NULL, " +
                "`" + TrainingFocusSex.SexColumnName + "` INTEGER NOT NULL, " +
                "`" + TrainingFocusSex.TrainingSessionIDColumnName + "` INTEGER, " +
                "`" + TrainingFocusSex.StatusColumnName + "` INTEGER NOT NULL);";
        database.execSQL(CREATE_TABLE);
    }

    public boolean insertInDatabase(final SQLiteDatabase database) {
        // A row with the same _id is updated in place, so inserting the same identifier twice
        // leaves one row.
        if (updateInDatabase(database)) return true;
        // Reached only when no row had this _id. CONFLICT_REPLACE removes any row that breaks a
        // uniqueness constraint before inserting. The call returns the new row id, or -1 on error,
        // so only a positive id counts as success.
        long result = database.insertWithOnConflict(TrainingFocusSex.TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return (result > 0);
    }

    public boolean updateInDatabase(final SQLiteDatabase database) {
        // Matches on _id alone and returns true when at least one row changed, which
        // insertInDatabase uses to decide whether an insert is needed.
        int rows = database.updateWithOnConflict(TrainingFocusSex.TableName, this.toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return rows > 0;
    }

    /**
     * _id is included, so an update also writes the identifier column, with the value it already
     * matched on.
     */
    private ContentValues toContentValues() {
        final ContentValues result = new ContentValues();
        result.put(TrainingFocusSex.IdentifierColumnName, this.getIdentifier());
        result.put(TrainingFocusSex.APIIdentifierColumnName, this.getApiIdentifier());
        result.put(TrainingFocusSex.TrainingFocusIDColumnName, this.getTrainingFocusID());
        result.put(TrainingFocusSex.SexColumnName, this.getSex());
        result.put(TrainingFocusSex.TrainingSessionIDColumnName, this.getTrainingSessionID());
        result.put(TrainingFocusSex.StatusColumnName, this.getStatus());
        return result;
    }

    /**
     * This order fixes the column positions that fromCursor reads. Any query whose cursor goes to
     * fromCursor must request exactly these columns in this order.
     */
    private static final String[] ALL_COLUMNS = new String[] {
            TrainingFocusSex.IdentifierColumnName,
            TrainingFocusSex.APIIdentifierColumnName,
            TrainingFocusSex.TrainingFocusIDColumnName,
            TrainingFocusSex.SexColumnName,
            TrainingFocusSex.TrainingSessionIDColumnName,
            TrainingFocusSex.StatusColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(TrainingFocusSex.ALL_COLUMNS);

    /**
     * Reads the current row without moving the cursor. Each index comes from indexOf over
     * ALL_COLUMNS_AS_LIST; for example, sex is at position 3 and status at position 5.
     */
    private static TrainingFocusSex fromCursor(final Cursor c) {
        final TrainingFocusSex result = new TrainingFocusSex();

        result.setIdentifier(c.getInt(TrainingFocusSex.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSex.IdentifierColumnName)));
        result.setApiIdentifier(c.getInt(TrainingFocusSex.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSex.APIIdentifierColumnName)));
        result.setTrainingFocusID(c.getLong(TrainingFocusSex.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSex.TrainingFocusIDColumnName)));
        result.setSex(c.getInt(TrainingFocusSex.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSex.SexColumnName)));
        result.setTrainingSessionID(c.getInt(TrainingFocusSex.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSex.TrainingSessionIDColumnName)));
        result.setStatus(c.getInt(TrainingFocusSex.ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusSex.StatusColumnName)));
        return result;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(final int sex) {
        this.sex = sex;
    }

    public int getTrainingSessionID() {
        return trainingSessionID;
    }

    public void setTrainingSessionID(int trainingSessionID) {
        this.trainingSessionID = trainingSessionID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(final int identifier) {
        this.identifier = identifier;
    }

    public long getTrainingFocusID() {
        return this.trainingFocusID;
    }

    public void setTrainingFocusID(final long trainingFocusID) {
        this.trainingFocusID = trainingFocusID;
    }

    public TrainingFocusSexTranslation getTrainingSexTranslation() {
        return this.translation;
    }

    public void setTrainingSexTranslation(final TrainingFocusSexTranslation translation) {
        this.translation = translation;
    }

    /**
     * Reads from the first row until past the last. On an empty cursor, isAfterLast is already
     * true, so the list is empty. The cursor is closed here, so the caller must not use it
     * afterwards.
     */
    private static List<TrainingFocusSex> performQueryToFetchList(final Cursor c) {
        List<TrainingFocusSex> result = new ArrayList<>();

        c.moveToFirst();
        while (!c.isAfterLast()) {

            TrainingFocusSex object = TrainingFocusSex.fromCursor(c);
            result.add(object);

            c.moveToNext();
        }
        c.close();

        return result;
    }

    /**
     * Returns the first row matching both the focus id and the sex, with its translation loaded,
     * or null when nothing matches. Example: id_training 7 and sex 1 give the selection args "7"
     * and "1"; if focus 7 only has rows for sex 2, the result is null.
     */
    public static TrainingFocusSex get(SQLiteDatabase db, long id_training, int sex) {

        TrainingFocusSex result = null;
        Cursor cursor = db.query(TrainingFocusSex.TableName, TrainingFocusSex.ALL_COLUMNS, "training_focus_id = ? AND sex = ?", new String[]{Long.toString(id_training), Long.toString(sex)}, null, null, null);

        if(cursor.moveToFirst()) {
            result = TrainingFocusSex.fromCursor(cursor);
            result.addData(db);
        }

        // Closed on both paths, after fromCursor has copied the values out.
        cursor.close();
        return result;
    }

    /**
     * The translation is looked up by this object's _id value, not its apiIdentifier, and by the
     * favorite language. The field takes whatever the lookup returns, replacing any earlier
     * translation.
     */
    public void addData(SQLiteDatabase db) {
        Language currentLangage = Language.getFavorite();

        this.setTrainingSexTranslation(TrainingFocusSexTranslation.get(db, this.getIdentifier(), currentLangage));
    }

    public int getApiIdentifier() {
        return this.apiIdentifier;
    }

    public void setApiIdentifier(final int identifier) {
        this.apiIdentifier = identifier;
    }
}
