/*
 * Maps rows of the TrainingSessionExerciseData table, each holding a serie number and a value for
 * one training-session exercise, to objects and back. The static queries select ALL_COLUMNS,
 * convert each row with fromCursor and close the cursor; writes go through toContentValues into an
 * insert that replaces on conflict or an update by _id. The query by exercise is the one
 * TrainingSessionExercise.addData uses to fill its list of series data. No linked records are
 * loaded for these rows.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingSessionExerciseData
    implements FizzupSynchronizedObject, Serializable {

  public static final String TableName = "TrainingSessionExerciseData";

  public static final String IdentifierColumnName = "_id";
  public static final String TrainingSessionExerciseIDColumnName = "training_session_exercise_id";
  public static final String SerieColumnName = "serie";
  public static final String ValueColumnName = "value";

  /**
   * fromCursor reads by the position of each name in this array, so every query here must project
   * exactly these columns in this order.
   */
  private static final String[] ALL_COLUMNS =
      new String[] {
        IdentifierColumnName,
        TrainingSessionExerciseIDColumnName,
        SerieColumnName,
        ValueColumnName
      };

  private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

  @Expose
  @SerializedName("id")
  private long identifier;
  @Expose
  @SerializedName("training_session_exercise_id")
  private long trainingSessionExerciseID;
  /**
   * Stored as a primitive int while getSerie and setSerie use Integer; passing null to setSerie
   * throws NullPointerException on unboxing.
   */
  @Expose
  @SerializedName("serie")
  private int serie;
  @Expose
  @SerializedName("value")
  private int value;

  private TrainingSessionExerciseData() {}

  /**
   * CONFLICT_REPLACE replaces a row with the same _id, so this acts as an upsert; true when the
   * returned row id is above 0, and -1 signals failure.
   */
  public boolean insertInDatabase(SQLiteDatabase db) {
    return db.insertWithOnConflict(
            TableName,
            null,
            this.toContentValues(),
            SQLiteDatabase.CONFLICT_REPLACE)
        > 0;
  }

  /**
   * Rewrites all columns of the row matching this identifier; false when no row has that _id.
   */
  public boolean updateInDatabase(SQLiteDatabase db) {
    return db.updateWithOnConflict(
            TableName,
            this.toContentValues(),
            "_id = ?",
            new String[] {String.valueOf(getIdentifier())},
            SQLiteDatabase.CONFLICT_NONE)
        > 0;
  }

  private ContentValues toContentValues() {
    ContentValues result = new ContentValues();

    result.put(IdentifierColumnName, this.getIdentifier());
    result.put(TrainingSessionExerciseIDColumnName, this.getTrainingSessionExerciseID());
    result.put(SerieColumnName, this.getSerie());
    result.put(ValueColumnName, this.getValue());

    return result;
  }

  /**
   * Expects a cursor positioned on a row that was queried with ALL_COLUMNS.
   */
  private static TrainingSessionExerciseData fromCursor(Cursor c) {
    TrainingSessionExerciseData item = new TrainingSessionExerciseData();

    item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
    item.setTrainingSessionExerciseID(
        c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingSessionExerciseIDColumnName)));
    item.setSerie(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(SerieColumnName)));
    item.setValue(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(ValueColumnName)));

    return item;
  }

  public long getIdentifier() {
    return identifier;
  }
  public void setIdentifier(long identifier) {
    this.identifier = identifier;
  }

  public long getTrainingSessionExerciseID() {
    return trainingSessionExerciseID;
  }
  public void setTrainingSessionExerciseID(long trainingSessionExerciseID) {
    this.trainingSessionExerciseID = trainingSessionExerciseID;
  }

  public Integer getSerie() {
    return serie;
  }
  public void setSerie(Integer serie) {
    this.serie = serie;
  }

  public int getValue() {
    return value;
  }
  public void setValue(int value) {
    this.value = value;
  }

  public static List<TrainingSessionExerciseData> getAll(SQLiteDatabase db) {
    Cursor cursor = db.query(TableName, ALL_COLUMNS, null, null, null, null, null);

    return TrainingSessionExerciseData.performQueryToFetchList(cursor);
  }

  /**
   * Returns null when no row has this id; the cursor is closed either way.
   */
  public static TrainingSessionExerciseData get(SQLiteDatabase db, long identifier) {
    TrainingSessionExerciseData result = null;
    Cursor cursor =
        db.query(
            TableName,
            ALL_COLUMNS,
            IdentifierColumnName + " = ?",
            new String[] {Long.toString(identifier)},
            null,
            null,
            null);
    if (cursor.moveToFirst()) {
      result = TrainingSessionExerciseData.fromCursor(cursor);
    }
    cursor.close();
    return result;
  }

  /**
   * Returns every data row whose exercise id equals the given exercise's identifier; with no ORDER
   * BY the order of series in the list is not fixed by the query.
   */
  public static List<TrainingSessionExerciseData> get(
      SQLiteDatabase db,
      TrainingSessionExercise trainingSessionExercise) {
    Cursor cursor =
        db.query(
            TableName,
            ALL_COLUMNS,
            TrainingSessionExerciseIDColumnName + " = ?",
            new String[] {Long.toString(trainingSessionExercise.getIdentifier())},
            null,
            null,
            null);

    return TrainingSessionExerciseData.performQueryToFetchList(cursor);
  }

  /**
   * An empty cursor gives an empty list; the cursor is closed before returning, so callers must
   * not reuse it.
   */
  private static List<TrainingSessionExerciseData> performQueryToFetchList(Cursor cursor) {
    List<TrainingSessionExerciseData> list = new ArrayList<>();

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      TrainingSessionExerciseData item = TrainingSessionExerciseData.fromCursor(cursor);
      list.add(item);
      cursor.moveToNext();
    }
    cursor.close();

    return list;
  }
}
