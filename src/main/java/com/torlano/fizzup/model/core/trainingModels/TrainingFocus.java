/*
 * Maps a training focus between a SQLite row, a Gson-annotated JSON object and a Java object, and
 * attaches its translation, type and sessions. Rows are written with insertInDatabase, which
 * replaces any row with the same id, or with updateInDatabase, which changes an existing row only.
 * Each fetch builds the object with fromCursor and then calls addLinkedData. addLinkedData reads
 * the favorite-language translation, the type and the ongoing sessions from the legacy database.
 * getWithTrainingFocusTypeId also joins the TrainingFocusSex table, so only a level-1, ongoing
 * focus for the current member's sex is returned.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.CursorUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingFocus implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "TrainingFocus";
    public static final String IdentifierColumnName = "_id";
    public static final String RequiredTrainingFocusIDColumnName = "training_focus_id";
    public static final String ReferenceModelIDColumnName = "training_session_id";
    public static final String TrainingFocusTypeIDColumnName = "training_focus_type_id";
    public static final String LevelColumnName = "level";
    public static final String FrequencyColumnName = "frequency";
    public static final String NbWeeksColumnName = "nb_weeks";
    public static final String SlugColumnName = "slug";
    public static final String StatusColumnName = "status";

    /**
     * The order of this array sets the cursor positions that fromCursor reads; for example, level
     * is at index 4. Any query whose rows go through fromCursor must return its columns in exactly
     * this order.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, RequiredTrainingFocusIDColumnName, ReferenceModelIDColumnName, TrainingFocusTypeIDColumnName, LevelColumnName, FrequencyColumnName, NbWeeksColumnName, SlugColumnName, StatusColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /**
     * Stored in the "_id" column but read from and written to JSON under the "id" key.
     */
    @SerializedName("id")
    @Expose
    private long identifier;

    /**
     * Boxed so it can be null; toContentValues then writes SQL NULL for it.
     */
    @SerializedName("training_focus_id")
    @Expose
    private Long requiredTrainingFocusID;

    /**
     * The Java name differs from its storage name: the value lives in the training_session_id
     * column and JSON key.
     */
    @SerializedName("training_session_id")
    @Expose
    private long referenceModelID;

    @SerializedName("training_focus_type_id")
    @Expose
    private long trainingFocusTypeID;

    /**
     * Nullable level; getWithTrainingFocusTypeId only selects rows where level is 1.
     */
    @SerializedName("level")
    @Expose
    private Integer level;

    @SerializedName("frequency")
    @Expose
    private int frequency;

    @SerializedName("nb_weeks")
    @Expose
    private Integer nbWeeks;

    @SerializedName("slug")
    @Expose
    private String slug;

    /**
     * Raw status code as stored; the enum form is produced on demand by getStatus.
     */
    @SerializedName("status")
    @Expose
    private int status;

    // Linked data
    private TrainingFocusTranslation translation;
    private TrainingFocusType type;
    /**
     * Null until addFocusSessions runs; after that it holds only the ongoing sessions that
     * TrainingFocusSession.get returns.
     */
    private List<TrainingFocusSession> focusSessions;

    /*
     * Initialisation
     * --------------
     */

    private TrainingFocus () {
        // The constructor is private, so code outside the class cannot create an instance
        // directly; within this class only fromCursor creates one.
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
        // With CONFLICT_REPLACE, a row that already has this _id is replaced rather than rejected.
        // The call returns -1 on error, so the positive check reports success; a row id of 0 would
        // also count as failure.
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
        // updateWithOnConflict returns the number of rows changed, so this is false when no row
        // has this identifier; in that case, use insertInDatabase instead.
        int result = db.updateWithOnConflict(TableName, this.toContentValues(), whereClause, new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return result > 0;
    }

    /*
     * Database management
     * -------------------
     */

    /**
     * Creates ContentValues object used when adding this object in a SQLite database
     * @return ContentValues object to insert this object in SQLite database
     */
    private ContentValues toContentValues () {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(RequiredTrainingFocusIDColumnName, this.getRequiredTrainingFocusID());
        values.put(ReferenceModelIDColumnName, this.getReferenceModelID());
        values.put(TrainingFocusTypeIDColumnName, this.getTrainingFocusTypeID());
        values.put(LevelColumnName, this.getLevel());
        values.put(FrequencyColumnName, this.getFrequency());
        values.put(NbWeeksColumnName, this.getNbWeeks());
        values.put(SlugColumnName, this.getSlug());
        // Writes the stored int code directly, so the value is not converted through the enum and
        // back.
        values.put(StatusColumnName, this.getStatusAsInt());
        return values;
    }

    /**
     * Reads by position instead of looking up column names, so the cursor must list columns in
     * ALL_COLUMNS order. The focus comes back without linked data; fetch methods call
     * addLinkedData afterwards.
     */
    private static TrainingFocus fromCursor (Cursor c) {
        TrainingFocus item = new TrainingFocus();
        // Get the item data
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setRequiredTrainingFocusID(CursorUtils.getLong(c, ALL_COLUMNS_AS_LIST.indexOf(RequiredTrainingFocusIDColumnName)));
        item.setReferenceModelID(CursorUtils.getLong(c, ALL_COLUMNS_AS_LIST.indexOf(ReferenceModelIDColumnName)));
        item.setTrainingFocusTypeID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingFocusTypeIDColumnName)));
        item.setLevel(CursorUtils.getInteger(c, ALL_COLUMNS_AS_LIST.indexOf(LevelColumnName)));
        item.setFrequency(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(FrequencyColumnName)));
        item.setNbWeeks(CursorUtils.getInteger(c, ALL_COLUMNS_AS_LIST.indexOf(NbWeeksColumnName)));
        item.setSlug(c.getString(ALL_COLUMNS_AS_LIST.indexOf(SlugColumnName)));
        item.setStatus(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));
        return item;
    }

    /**
     * On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped and the
     * list is empty. The cursor is closed here, so the caller must not use it again.
     */
    private static List<TrainingFocus> performQueryToFetchList (Cursor cursor) {
        List<TrainingFocus> list = new ArrayList<>();
        // Fetch the list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingFocus item = TrainingFocus.fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Adds all linked data (TrainingFocusTranslation, TrainingFocusType, TrainingFocusSession) from the application database.
     */
    private void addLinkedData () {
        // Linked data always comes from the legacy database, not from the db handle passed to the
        // fetch method, so the two databases must agree on these rows.
        SQLiteDatabase db = FizzupDatabase.getLegacyDatabase();
        // Add the translation matching the user's favorite language
        Language language = Language.getFavorite();
        // The language is read at fetch time, so if the favorite language changes later, this
        // focus keeps the old translation until it is fetched again.
        this.addTranslation(db, language);
        // Add the type
        this.addType(db);
        // Add the focus sessions
        this.addFocusSessions(db);
    }

    private void addTranslation (SQLiteDatabase db, Language language) {
        TrainingFocusTranslation translation = TrainingFocusTranslation.get(db, this, language);
        this.setTranslation(translation);
    }

    private void addType (SQLiteDatabase db) {
        // Depends on trainingFocusTypeID, which fromCursor has already set, so this must run after
        // the row has been read.
        TrainingFocusType type = TrainingFocusType.get(db, this.getTrainingFocusTypeID());
        this.setType(type);
    }

    /**
     * Public, unlike the other add methods, so a caller can reload sessions into an existing focus
     * from any database.
     */
    public void addFocusSessions (SQLiteDatabase db) {
        List<TrainingFocusSession> sessions = TrainingFocusSession.get(db, this);
        this.setFocusSessions(sessions);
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

    public Long getRequiredTrainingFocusID() {
        return requiredTrainingFocusID;
    }

    public void setRequiredTrainingFocusID(Long requiredTrainingFocusID) {
        this.requiredTrainingFocusID = requiredTrainingFocusID;
    }

    public long getReferenceModelID() {
        return referenceModelID;
    }

    public void setReferenceModelID(long referenceModelID) {
        this.referenceModelID = referenceModelID;
    }

    public long getTrainingFocusTypeID() {
        return trainingFocusTypeID;
    }

    public void setTrainingFocusTypeID(long trainingFocusTypeID) {
        this.trainingFocusTypeID = trainingFocusTypeID;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public Integer getNbWeeks() {
        return nbWeeks;
    }

    public void setNbWeeks(Integer nbWeeks) {
        this.nbWeeks = nbWeeks;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public FizzupTypes.FizzupStatus getStatus () {
        // The int code is converted to the enum on every call; no enum value is cached.
        return FizzupTypes.intToStatus(status);
    }

    public void setStatus(FizzupTypes.FizzupStatus status) {
        // Calls the private int overload, which Java selects by the argument type, so both setters
        // end up storing the same int code.
        this.setStatus(FizzupTypes.statusToInt(status));
    }

    private int getStatusAsInt () {
        return this.status;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    // Linked data

    public TrainingFocusTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(TrainingFocusTranslation translation) {
        this.translation = translation;
    }

    public TrainingFocusType getType() {
        return type;
    }

    public void setType(TrainingFocusType type) {
        this.type = type;
    }

    public List<TrainingFocusSession> getFocusSessions() {
        return focusSessions;
    }

    public void setFocusSessions(List<TrainingFocusSession> focusSessions) {
        this.focusSessions = focusSessions;
    }

    /*
     * Fetching operations
     * -------------------
     */

    /**
     * Fetches the TrainingFocus object whose identifier is given in parameter
     * @param db database to use for fetching
     * @param identifier identifier of the object to fetch
     * @return the TrainingFocus object if one was found, null otherwise.
     */
    public static TrainingFocus get(SQLiteDatabase db, long identifier) {
        TrainingFocus result = null;
        Cursor cursor = db.query(TableName, ALL_COLUMNS, IdentifierColumnName + " = ?", new String[]{Long.toString(identifier)}, null, null, null);
        if (cursor.moveToFirst()) {
            // We found an element. Take the first one.
            result = TrainingFocus.fromCursor(cursor);
            // Linked data is loaded only when a row exists; if nothing matches, null is returned
            // and the legacy database is never read.
            result.addLinkedData();
        }
        cursor.close();
        return result;
    }

    /**
     * Matches on the type id alone, with no check on status, level or sex. The query has no
     * ordering, so which row comes first depends on the database when several share the type.
     */
    public static TrainingFocus getWithTrainingFocusTypeIdOld(SQLiteDatabase db, long trainingFocusTypeId) {
        TrainingFocus result = null;
        String whereClause = TrainingFocusTypeIDColumnName + " = ?";
        Cursor cursor = db.query(TableName, ALL_COLUMNS, whereClause, new String[]{Long.toString(trainingFocusTypeId)}, null, null, null);
        if (cursor.moveToFirst()) {
            // We found an element. Take the first one.
            result = TrainingFocus.fromCursor(cursor);
            result.addLinkedData();
        }
        cursor.close();
        return result;
    }

    public static TrainingFocus getWithTrainingFocusTypeId(SQLiteDatabase db, long trainingFocusTypeId) {
        // The focus is looked up for the member's sex
        int appMemberSex = ApplicationState.sharedInstance().getAppMember().getSex();
        TrainingFocus result = null;

        // After formatting, the WHERE clause reads TF._id = TFS.training_focus_id AND TF.status =
        // ? AND TF.training_focus_type_id = ? AND TF.level = 1 AND TFS.sex = ?, so a focus must
        // have a TrainingFocusSex row for the member's sex.
        String queryString = "SELECT TF.* " +
                "FROM %s TF, %s TFS " +
                "WHERE TF. %s = TFS. %s " +
                "AND TF. %s = ? " +
                "AND TF. %s = ? " +
                "AND TF. %s = 1 " +
                "AND TFS. %s = ? ";
        queryString = String.format(queryString,
                TableName, "TrainingFocusSex",
                IdentifierColumnName, "training_focus_id",
                StatusColumnName,
                TrainingFocusTypeIDColumnName,
                LevelColumnName,
                "sex");

        // The arguments must stay in placeholder order: the ongoing status code, then the type id,
        // then the sex code.
        Cursor cursor = db.rawQuery(queryString, new String[]{Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing)), Long.toString(trainingFocusTypeId), Integer.toString(appMemberSex)});

        // The query selects TF.*, so fromCursor reads the table's real column order; that order
        // must match ALL_COLUMNS, or fields would be read from the wrong positions.
        if (cursor.moveToFirst()) {
            // We found an element. Take the first one.
            result = TrainingFocus.fromCursor(cursor);
            result.addLinkedData();
        }
        cursor.close();
        return result;
    }

}
