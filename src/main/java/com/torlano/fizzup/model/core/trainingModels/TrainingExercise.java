/*
 * Maps a training exercise between a SQLite table row, a Gson-annotated object and a Parcel.
 * Writes build a ContentValues through toContentValues and pass it to insertInDatabase or
 * updateInDatabase. Reads run a query that selects ALL_COLUMNS in their declared order, and
 * fromCursor turns each row back into an object by looking up each column's position in that same
 * list. The attached video and photo lists live only in memory and are not stored with the row.
 * cacheExerciseVideos hands each video to its own caching call.
 */
package com.torlano.fizzup.model.core.trainingModels;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingExercise implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "TrainingExercise";
    public static final String TRAINING_EXERCISE_IDENTIFIER = "_id";
    /**
     * Holds the same value as TRAINING_EXERCISE_IDENTIFIER, so both name the _id column.
     */
    public static final String IdentifierColumnName = "_id";
    public static final String NameColumnName = "name";
    public static final String PhoneticNameColumnName = "name_phonetic";
    public static final String CoachAdviceNameColumnName = "coach_advice";
    public static final String ExecutionNameColumnName = "execution";
    public static final String TrackingNameColumnName = "tracking_name";
    public static final String EquipmentSlugColumnName = "equipment";

    /**
     * This order is also the order of the selected cursor columns, because every query below
     * selects ALL_COLUMNS and fromCursor reads by position in this list; e.g. NameColumnName sits
     * at index 1, so the name is read from cursor column 1.
     */
    private static final String[] ALL_COLUMNS = { IdentifierColumnName, NameColumnName, PhoneticNameColumnName, CoachAdviceNameColumnName, ExecutionNameColumnName, TrackingNameColumnName, EquipmentSlugColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Override
    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase database) {
        // SQLite's insert returns the new row id, or -1 on failure, so the > 0 test reports
        // success; with CONFLICT_REPLACE a row that clashes with an existing key replaces it
        // instead of being rejected.
        return database.insert(TableName, CONFLICT_REPLACE, toContentValues()) > 0;
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase database) {
        // Matches the row by _id and returns true only if at least one row changed, so updating an
        // exercise that was never inserted returns false rather than creating it.
        return database.update(TableName, CONFLICT_NONE, toContentValues(), IdentifierColumnName + " = ?", new String[] {String.valueOf(getIdentifier())}) > 0;
    }

    /**
     * Values are read through the getters, so a null name, phonetic name, coach advice or
     * execution is stored as an empty string, while a null tracking name or equipment slug is
     * stored as NULL.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(IdentifierColumnName, getIdentifier());
        values.put(NameColumnName, getName());
        values.put(PhoneticNameColumnName, getPhoneticName());
        values.put(CoachAdviceNameColumnName, getCoachAdvice());
        values.put(ExecutionNameColumnName, getExecution());
        values.put(TrackingNameColumnName, getTrackingName());
        values.put(EquipmentSlugColumnName, getEquipmentSlug());
        
        return values;
    }

    /**
     * Expects a cursor already positioned on a row whose columns come in ALL_COLUMNS order.
     */
    private static TrainingExercise fromCursor(Cursor cursor) {
        TrainingExercise object = new TrainingExercise();

        object.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        object.setName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NameColumnName)));
        object.setPhoneticName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(PhoneticNameColumnName)));
        object.setCoachAdvice(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(CoachAdviceNameColumnName)));
        object.setExecution(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ExecutionNameColumnName)));
        object.setTrackingName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TrackingNameColumnName)));
        object.setEquipmentSlug(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(EquipmentSlugColumnName)));

        return object;
    }

    /**
     * Walks every row from the first; on an empty cursor isAfterLast is already true after
     * moveToFirst, so an empty list is returned. The cursor is closed here before returning.
     */
    private static List<TrainingExercise> performQueryToFetchList(Cursor cursor) {
        List<TrainingExercise> results = new ArrayList<>();
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            results.add(TrainingExercise.fromCursor(cursor));
        }

        cursor.close();
        return results;
    }

    @Override
    public String getTable() {
        return TableName;
    }

    public TrainingExercise() {

    }

    /**
     * Reads the seven fields in a fixed order, so whatever writes the Parcel must write
     * identifier, name, phonetic name, coach advice, execution, tracking name and equipment slug
     * in that same order.
     */
    protected TrainingExercise(Parcel in) {
        identifier = in.readInt();
        name = in.readString();
        phoneticName = in.readString();
        coachAdvice = in.readString();
        execution = in.readString();
        trackingName = in.readString();
        equipmentSlug = in.readString();
    }

    /**
     * Returns a new, empty exercise; nothing is copied from this one.
     */
    public TrainingExercise newInstance() {
        return new TrainingExercise();
    }

    @Expose
    @SerializedName("id")
    private int identifier;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("name_phonetic")
    private String phoneticName;

    @Expose
    @SerializedName("coach_advice")
    private String coachAdvice;

    @Expose
    @SerializedName("execution")
    private String execution;

    @Expose
    @SerializedName("tracking_name")
    private String trackingName;

    @Expose
    @SerializedName("equipment")
    private String equipmentSlug;

    /**
     * Neither list is part of the table row, since toContentValues and fromCursor leave both out,
     * so an exercise read from the database starts with empty lists until the setters fill them.
     */
    private List<TrainingExerciseVideo> arrayVideos = new ArrayList<>();
    private List<TrainingExercisePhoto> arrayPhotos = new ArrayList<>();

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Never returns null: a missing name reads as "", and the three getters below follow the same
     * rule.
     */
    public String getName() {
        if (name == null)
            return "";

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneticName() {
        if (phoneticName == null)
            return "";

        return phoneticName;
    }

    public void setPhoneticName(String phoneticName) {
        this.phoneticName = phoneticName;
    }

    public String getCoachAdvice() {
        if (coachAdvice == null)
            return "";

        return coachAdvice;
    }

    public void setCoachAdvice(String coachAdvice) {
        this.coachAdvice = coachAdvice;
    }

    public String getExecution() {
        if (execution == null)
            return "";

        return execution;
    }

    public void setExecution(String execution) {
        this.execution = execution;
    }


    /**
     * Fetches every exercise row, unfiltered and in no set order.
     */
    public static List<TrainingExercise> getAll(SupportSQLiteDatabase database) {
        Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName).columns(ALL_COLUMNS).create());
        List<TrainingExercise> results = TrainingExercise.performQueryToFetchList(cursor);
        cursor.close();
        return results;
    }

    /**
     * Returns null when no row has this identifier; only the first matching row is read.
     */
    public static TrainingExercise get(SupportSQLiteDatabase database, long identifier) {
         Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName)
                 .columns(ALL_COLUMNS)
                 .selection(IdentifierColumnName+" = ?", new String[] {Long.toString(identifier)})
                 .create());

        TrainingExercise obj = null;

        if(cursor.moveToFirst()) {
            obj = TrainingExercise.fromCursor(cursor);
        }

        cursor.close();
        return obj;
    }

    /**
     * A null where-clause deletes every row of the table.
     */
    public static void deleteAll(SupportSQLiteDatabase database) {
        database.delete(TableName, null, null);
    }

    public List<TrainingExerciseVideo> getArrayVideos() {
        return arrayVideos;
    }

    public void setArrayVideos(List<TrainingExerciseVideo> arrayVideos) {
        this.arrayVideos = arrayVideos;
    }

    public List<TrainingExercisePhoto> getArrayPhotos() {
        return arrayPhotos;
    }

    public void setArrayPhotos(List<TrainingExercisePhoto> arrayPhotos) {
        this.arrayPhotos = arrayPhotos;
    }

    /**
     * Calls cacheVideo on each video in list order; a null list is skipped and an empty one does
     * nothing.
     */
    public void cacheExerciseVideos(Context context) {

        if (arrayVideos == null)
            return;

        for (TrainingExerciseVideo video : arrayVideos) {
            video.cacheVideo(context);
        }
    }

    /**
     * Unlike the name getters, this returns null when no tracking name is set, and
     * getEquipmentSlug does the same.
     */
    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public String getEquipmentSlug() {
        return equipmentSlug;
    }

    public void setEquipmentSlug(String equipmentSlug) {
        this.equipmentSlug = equipmentSlug;
    }
}
