/*
 * Maps a training program between an Android SQLite table, Gson-annotated fields and a Java
 * object. Rows are written through toContentValues, either as insert-or-replace or as an update by
 * _id, and read back through fromCursor, which finds each cursor column by its place in
 * ALL_COLUMNS; every query here therefore passes ALL_COLUMNS as its projection. The fetchers
 * getAll, get and getAvailable first build plain objects and close the cursor, then call
 * addLinkedData on each one. That step runs further queries keyed by this program's identifier to
 * attach the favourite-language translation, the photos and the sessions whose status is the
 * ongoing code. Sex and status are stored as integer codes and converted to FizzupTypes enums at
 * the accessors.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingProgram implements FizzupSynchronizedObject, Serializable {

    // TABLE AND COLUMN NAMES
    public static final String TableName = "TrainingProgram";
    /**
     * Holds the value that JSON carries as "id"; it is the key for updateInDatabase and get, and
     * the child tables match their training_program_id against it.
     */
    public static final String IdentifierColumnName = "_id";
    public static final String RequiredTrainingProgramIDColumnName = "training_program_id";
    public static final String LevelColumnName = "level";
    public static final String SexColumnName = "sex";
    public static final String FrequencyColumnName = "frequency";
    public static final String NbWeeksColumnName = "nb_weeks";
    public static final String SlugColumnName = "slug";
    public static final String CoachingPriceColumnName = "coach_mode_price";
    public static final String StatusColumnName = "status";

    // ALL COLUMNS (GENERAL)
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName, RequiredTrainingProgramIDColumnName, LevelColumnName,
            SexColumnName, FrequencyColumnName, NbWeeksColumnName, SlugColumnName,
            CoachingPriceColumnName, StatusColumnName
    };
    /**
     * fromCursor turns a column name into a cursor index with indexOf on this list. That is
     * correct only because every query here projects exactly ALL_COLUMNS in this order, so a new
     * column must be added here, in toContentValues and in fromCursor.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    // ATTRIBUTES
    @Expose @SerializedName("id")
    private long identifier;

    @Expose @SerializedName("training_program_id")
    private long requiredTrainingProgramID;

    @Expose @SerializedName("level")
    private int level;

    @Expose @SerializedName("sex")
    private int sex;

    @Expose @SerializedName("frequency")
    private int frequency;

    @Expose @SerializedName("nb_weeks")
    private int nbWeeks;

    @Expose @SerializedName("slug")
    private String slug;

    @Expose @SerializedName("coach_mode_price")
    private int coachingPrice;

    @Expose @SerializedName("status")
    private int status;

    private TrainingProgramTranslation translation;

    private List<TrainingProgramPhoto> arrayPhotos;

    private List<TrainingProgramSession> programSessions;

    private List<TrainingSession> possibleModels;

    private int trainingObjectiveID;

    /**
     * The constructor is private, so instances come only from fromCursor here, or from Gson, which
     * can call a private no-arg constructor through reflection.
     */
    private TrainingProgram() {}

    // METHODS
    @Override
    public boolean insertInDatabase(SQLiteDatabase db) {
        // CONFLICT_REPLACE makes a second insert with the same key replace the stored row instead
        // of failing. insertWithOnConflict returns -1 on error, so only a positive row ID counts
        // as success.
        return db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase db){
        // Updates the row by _id and returns true when at least one row changed; an identifier
        // that is not yet stored yields false and inserts nothing.
        return db.updateWithOnConflict(
                TableName,toContentValues(),
                IdentifierColumnName+" = ?", new String[]{
                        String.valueOf(getIdentifier())
                }, SQLiteDatabase.CONFLICT_NONE)>0;
    }

    /**
     * Values go under the same column names as in ALL_COLUMNS, with sex and status stored as their
     * integer codes rather than as enums.
     */
    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(RequiredTrainingProgramIDColumnName, getRequiredTrainingProgramID());
        result.put(LevelColumnName, getLevel());
        result.put(SexColumnName, getSexAsInt());
        result.put(FrequencyColumnName, getFrequency());
        result.put(NbWeeksColumnName, getNbWeeks());
        result.put(SlugColumnName, getSlug());
        result.put(CoachingPriceColumnName, getCoachingPrice());
        result.put(StatusColumnName, getStatusAsInt());
        return result;
    }

    /**
     * Reads only the cursor's current row and does not move the cursor; linked data is not loaded
     * here.
     */
    private static TrainingProgram fromCursor (Cursor c) {
        TrainingProgram item = new TrainingProgram();

        item.setIdentifier (c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setRequiredTrainingProgramID (c.getLong (ALL_COLUMNS_AS_LIST.indexOf (RequiredTrainingProgramIDColumnName)));
        item.setLevel (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (LevelColumnName)));
        item.setSex (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (SexColumnName)));
        item.setFrequency (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (FrequencyColumnName)));
        item.setNbWeeks (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (NbWeeksColumnName)));
        item.setSlug (c.getString (ALL_COLUMNS_AS_LIST.indexOf (SlugColumnName)));
        item.setCoachingPrice (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (CoachingPriceColumnName)));
        item.setStatus (c.getInt (ALL_COLUMNS_AS_LIST.indexOf (StatusColumnName)));

        return item;
    }

    private static List<TrainingProgram> performQueryToFetchList (Cursor cursor) {
        List<TrainingProgram> list = new ArrayList<> ();

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list, never null, is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainingProgram item = TrainingProgram.fromCursor (cursor);
            list.add(item);
            cursor.moveToNext();
        }
        // The cursor is closed here, so callers must not use it afterwards; the linked-data
        // queries run only after this method returns.
        cursor.close();

        return list;
    }

    /**
     * Runs three further queries per program, all keyed by getIdentifier, so it must come after
     * fromCursor has set the identifier. The favourite language is read once and applies only to
     * the translation.
     */
    private void addLinkedData(SQLiteDatabase db) {
        Language language = Language.getFavorite();
        addTranslation(db, language);
        addPhotos(db);
        addProgramSessions(db);
    }

    private void addPhotos(SQLiteDatabase db) {
        setArrayPhotos(TrainingProgramPhoto.get(db, this));
    }

    private void addTranslation(SQLiteDatabase db, Language language) {
        setTranslation(TrainingProgramTranslation.get(db, this, language));
    }

    public void addProgramSessions(SQLiteDatabase db) {
        setProgramSessions(TrainingProgramSession.get(db, this));
    }

    // GETTER AND SETTERS
    public long getIdentifier () {
        return identifier;
    }

    public void setIdentifier (long identifier) {
        this.identifier = identifier;
    }

    /**
     * The boxing getters never return null because their backing fields are primitive. The
     * matching Long or Integer setters throw NullPointerException when passed null, because the
     * value is unboxed.
     */
    public Long getRequiredTrainingProgramID () {
        return requiredTrainingProgramID;
    }

    public void setRequiredTrainingProgramID (Long requiredTrainingProgramID) {
        this.requiredTrainingProgramID = requiredTrainingProgramID;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public FizzupTypes.Sex getSex() {
        return FizzupTypes.intToSex(sex);
    }

    public void setSex(FizzupTypes.Sex sex) {
        // Integer.valueOf boxes the code so that the call binds to the private setSex(Integer)
        // overload rather than to this method again.
        setSex(Integer.valueOf(FizzupTypes.sexToInt(sex)));
    }

    private Integer getSexAsInt () {
        return sex;
    }

    private void setSex(Integer sex) {
        this.sex = sex;
    }

    public int getFrequency () {
        return frequency;
    }

    public void setFrequency (int frequency) {
        this.frequency = frequency;
    }

    public Integer getNbWeeks () {
        return nbWeeks;
    }

    public void setNbWeeks (Integer nbWeeks) {
        this.nbWeeks = nbWeeks;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Integer getCoachingPrice() {
        return coachingPrice;
    }

    public void setCoachingPrice(Integer coachingPrice) {
        this.coachingPrice = coachingPrice;
    }

    public FizzupTypes.FizzupStatus getStatus () {
        return FizzupTypes.intToStatus(status);
    }

    public void setStatus (FizzupTypes.FizzupStatus status) {
        // The int code from statusToInt selects the private setStatus(int) overload.
        setStatus(FizzupTypes.statusToInt(status));
    }

    private int getStatusAsInt () {
        return status;
    }

    private void setStatus (int status) {
        this.status = status;
    }

    public TrainingProgramTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(TrainingProgramTranslation translation) {
        this.translation = translation;
    }

    public List<TrainingProgramPhoto> getArrayPhotos() {
        return arrayPhotos;
    }

    public void setArrayPhotos(List<TrainingProgramPhoto> arrayPhotos) {
        this.arrayPhotos = arrayPhotos;
    }

    public List<TrainingProgramSession> getProgramSessions() {
        return programSessions;
    }

    public void setProgramSessions(List<TrainingProgramSession> programSessions) {
        this.programSessions = programSessions;
    }

    public List<TrainingSession> getPossibleModels() {
        return possibleModels;
    }

    public void setPossibleModels(List<TrainingSession> possibleModels) {
        this.possibleModels = possibleModels;
    }

    public int getTrainingObjectiveID() {
        return trainingObjectiveID;
    }

    public void setTrainingObjectiveID(int trainingObjectiveID) {
        this.trainingObjectiveID = trainingObjectiveID;
    }

    // FETCHING METHODS
    public static List<TrainingProgram> getAll (SQLiteDatabase db) {
        // Has no selection, so every row is loaded whatever its sex or status, and each one is
        // followed by its own linked-data queries.
        Cursor cursor = db.query ( TableName, ALL_COLUMNS,
                null, null, null, null, null );
        List<TrainingProgram> result = performQueryToFetchList (cursor);

        for (TrainingProgram trainingProgram : result) {
            trainingProgram.addLinkedData(db);
        }

        return result;
    }

    public static TrainingProgram get (SQLiteDatabase db, long identifier) {
        TrainingProgram result = null;
        Cursor cursor = db.query (TableName, ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[] { Long.toString (identifier) },
                null, null, null);

        // Only the first row is read; when no row matches, the method closes the cursor and
        // returns null.
        if(cursor.moveToFirst()) {
            result = TrainingProgram.fromCursor(cursor);
            result.addLinkedData(db);
        }

        cursor.close();

        return result;
    }

    public static List<TrainingProgram> getAvailable(SQLiteDatabase db, FizzupTypes.Sex sex) {
        // Keeps rows whose sex code equals the given one or is NULL and whose status equals the
        // FizzupStatusOngoing code, sorted by level ascending. For example, programs at levels 3,
        // 1 and 2 come back as 1, 2, 3, and a program with no sex set is returned for either sex.
        Cursor cursor = db.query (TableName, ALL_COLUMNS,
                "("+SexColumnName+" = ? OR "+SexColumnName+" IS NULL) AND "+StatusColumnName+" = ?",
                new String[] { Integer.toString (FizzupTypes.sexToInt(sex)),
                               Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing)) },
                null, null, LevelColumnName);

        List<TrainingProgram> result = performQueryToFetchList (cursor);

        for (TrainingProgram trainingProgram : result) {
            trainingProgram.addLinkedData(db);
        }

        return result;
    }
}
