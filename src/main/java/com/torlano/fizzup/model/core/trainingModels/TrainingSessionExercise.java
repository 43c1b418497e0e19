/*
 * Maps rows of the TrainingSessionExercise SQLite table to objects and back, and loads each row
 * together with the records it points to. The static queries (all rows, one by id, the ongoing
 * ones of a session) select ALL_COLUMNS, turn each cursor row into an object with fromCursor, then
 * call addLinkedData to attach the per-series data rows and the referenced TrainingExercise.
 * Writes go the other way, through toContentValues into an insert that replaces on conflict or an
 * update by _id. Execution mode and status are held in their stored form, a string and an int, and
 * are converted to FizzupTypes values in the public getters and setters.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.utils.CursorUtils;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingSessionExercise
    implements FizzupSynchronizedObject, Serializable {

  public static final String TableName = "TrainingSessionExercise";

  public static final String IdentifierColumnName = "_id";
  public static final String TrainingSessionIDColumnName = "training_session_id";
  public static final String TrainingExerciseIDColumnName = "training_exercise_id";
  public static final String PositionColumnName = "position";
  public static final String ExecutionModeColumnName = "execution_mode";
  public static final String NbSeriesColumnName = "nb_series";
  public static final String RestTimeColumnName = "rest_time";
  public static final String StatusColumnName = "status";

  /**
   * Order matters: fromCursor reads each value at the position of its name in this array, which is
   * correct because every query in this class passes this same array as its projection.
   */
  private static final String[] ALL_COLUMNS =
      new String[] {
        IdentifierColumnName,
        TrainingSessionIDColumnName,
        TrainingExerciseIDColumnName,
        PositionColumnName,
        ExecutionModeColumnName,
        NbSeriesColumnName,
        RestTimeColumnName,
        StatusColumnName
      };

  /**
   * List view used for indexOf lookups in fromCursor; for example PositionColumnName resolves to
   * index 3, so the position is read from the fourth projected column.
   */
  private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

  @Expose
  @SerializedName("id")
  private long identifier;
  @Expose
  @SerializedName("training_session_id")
  private long trainingSessionID;
  @Expose
  @SerializedName("training_exercise_id")
  private long trainingExerciseID;
  /**
   * Boxed so the object can hold null here; toContentValues passes the value as is to
   * ContentValues.
   */
  @Expose
  @SerializedName("position")
  private Integer position;
  @Expose
  @SerializedName("execution_mode")
  private String executionMode;
  @Expose
  @SerializedName("nb_series")
  private int nbSeries;
  @Expose
  @SerializedName("rest_time")
  private int restTime;
  @Expose
  @SerializedName("status")
  private int status;

  /**
   * Neither exposed to Gson nor stored in this table; addData fills it when the object is loaded
   * through the static queries, otherwise it stays null.
   */
  private List<TrainingSessionExerciseData> arrayData;
  private TrainingExercise trainingExercise;

  /**
   * Private constructor; inside this class objects are built by fromCursor and then filled through
   * the setters.
   */
  private TrainingSessionExercise() {}

  /**
   * With CONFLICT_REPLACE a row that has the same _id is replaced, so this works as an upsert;
   * insertWithOnConflict returns the new row id or -1, and the result is true only for a row id
   * above 0.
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
   * Rewrites every column of the row whose _id equals this identifier; returns false when no such
   * row exists, since zero rows are then changed.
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

  /**
   * Status and execution mode go through the private raw getters, so the stored int and string are
   * written without enum conversion.
   */
  private ContentValues toContentValues() {
    ContentValues result = new ContentValues();

    result.put(IdentifierColumnName, this.getIdentifier());
    result.put(TrainingSessionIDColumnName, this.getTrainingSessionID());
    result.put(TrainingExerciseIDColumnName, this.getTrainingExerciseID());
    result.put(PositionColumnName, this.getPosition());
    result.put(ExecutionModeColumnName, this.getExecutionModeAsString());
    result.put(NbSeriesColumnName, this.getNbSeries());
    result.put(RestTimeColumnName, this.getRestTime());
    result.put(StatusColumnName, this.getStatusAsInt());

    return result;
  }

  /**
   * Reads only the scalar columns; the cursor must sit on a row queried with ALL_COLUMNS, and
   * linked data is attached afterwards by addLinkedData.
   */
  private static TrainingSessionExercise fromCursor(Cursor c) {
    TrainingSessionExercise item = new TrainingSessionExercise();

    item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
    item.setTrainingSessionID(
        c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingSessionIDColumnName)));
    item.setTrainingExerciseID(
        c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingExerciseIDColumnName)));
    item.setPosition(CursorUtils.getInteger(c, ALL_COLUMNS_AS_LIST.indexOf(PositionColumnName)));
    item.setExecutionMode(c.getString(ALL_COLUMNS_AS_LIST.indexOf(ExecutionModeColumnName)));
    item.setNbSeries(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(NbSeriesColumnName)));
    item.setRestTime(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(RestTimeColumnName)));
    item.setStatus(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));

    return item;
  }

  /**
   * Both lookups depend on ids set by fromCursor: the data rows are found by this identifier and
   * the exercise by trainingExerciseID.
   */
  private void addLinkedData(SQLiteDatabase db) {
    this.addData(db);
    this.addTrainingExercise(db);
  }

  private void addData(SQLiteDatabase db) {
    this.setArrayData(TrainingSessionExerciseData.get(db, this));
  }

  /**
   * The exercise is looked up by trainingExerciseID through the database held by
   * FizzupDatabase.getInstance().
   */
  private void addTrainingExercise(SQLiteDatabase db) {
    this.setTrainingExercise(TrainingExercise.get(FizzupDatabase.getInstance().getSQLiteDatabase(), this.getTrainingExerciseID()));
  }

  public long getIdentifier() { return identifier; }
  public void setIdentifier(long identifier) {
    this.identifier = identifier;
  }

  public long getTrainingSessionID() {
    return trainingSessionID;
  }
  public void setTrainingSessionID(long trainingSessionID) {
    this.trainingSessionID = trainingSessionID;
  }

  public long getTrainingExerciseID() { return trainingExerciseID; }
  public void setTrainingExerciseID(long trainingExerciseID) {
    this.trainingExerciseID = trainingExerciseID;
  }

  public Integer getPosition() {
    return position;
  }
  public void setPosition(Integer position) {
    this.position = position;
  }

  /**
   * Converts the stored string through FizzupTypes on every call.
   */
  public FizzupTypes.ExerciseExecutionMode getExecutionMode() {
    return FizzupTypes.stringToExerciseExecutionMode(executionMode);
  }
  public void setExecutionMode(FizzupTypes.ExerciseExecutionMode executionMode) {
    this.setExecutionMode(FizzupTypes.exerciseExecutionModeToString(executionMode));
  }

  private String getExecutionModeAsString() { return executionMode; }
  /**
   * Also used by fromCursor and by the public enum setter, which converts the enum to its string
   * first.
   */
  private void setExecutionMode(String executionMode) {
    this.executionMode = executionMode;
  }

  public int getNbSeries() { return nbSeries; }
  public void setNbSeries(int nbSeries) { this.nbSeries = nbSeries; }

  public int getRestTime() { return restTime; }
  public void setRestTime(int restTime) { this.restTime = restTime; }

  /**
   * Status is stored as an int and converted to a FizzupStatus on every read.
   */
  public FizzupTypes.FizzupStatus getStatus() { return FizzupTypes.intToStatus(this.status); }
  public void setStatus(FizzupTypes.FizzupStatus status) {
    this.setStatus(FizzupTypes.statusToInt(status));
  }

  private int getStatusAsInt() {
    return status;
  }
  private void setStatus(int status) {
    this.status = status;
  }

  public List<TrainingSessionExerciseData> getArrayData() {
    return arrayData;
  }
  public void setArrayData(List<TrainingSessionExerciseData> arrayData) {
    this.arrayData = arrayData;
  }

  public TrainingExercise getTrainingExercise() {
    return trainingExercise;
  }
  public void setTrainingExercise(TrainingExercise trainingExercise) {
    this.trainingExercise = trainingExercise;
  }

  /**
   * Returns an empty list for an empty table; each row loaded costs two further queries in
   * addLinkedData, one for its data rows and one for its exercise.
   */
  public static List<TrainingSessionExercise> getAll(SQLiteDatabase db) {
    Cursor cursor = db.query(TableName, ALL_COLUMNS, null, null, null, null, null);

    List<TrainingSessionExercise> result =
        TrainingSessionExercise.performQueryToFetchList(cursor);
    for (TrainingSessionExercise trainingSessionExercise : result) {
      trainingSessionExercise.addLinkedData(db);
    }

    return result;
  }

  /**
   * Returns null when no row has this id; the cursor is closed in both cases.
   */
  public static TrainingSessionExercise get(SQLiteDatabase db, long identifier) {
    TrainingSessionExercise result = null;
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
      result = TrainingSessionExercise.fromCursor(cursor);
      result.addLinkedData(db);
    }
    cursor.close();
    return result;
  }

  /**
   * Filters in SQL on both the session id and the Ongoing status value, so rows of this session
   * with any other status are not returned.
   */
  public static List<TrainingSessionExercise> get(SQLiteDatabase db,
                                                  TrainingSession trainingSession) {
    Cursor cursor =
        db.query(
            TableName,
            ALL_COLUMNS,
            TrainingSessionIDColumnName + " = ? AND " + StatusColumnName + " = ?",
            new String[] {
              Long.toString(trainingSession.getIdentifier()),
              Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing))
            },
            null,
            null,
            null);

    List<TrainingSessionExercise> result =
        TrainingSessionExercise.performQueryToFetchList(cursor);
    for (TrainingSessionExercise trainingSessionExercise : result) {
      trainingSessionExercise.addLinkedData(db);
    }

    return result;
  }

  /**
   * Walks the cursor from first to last row and closes it; on an empty cursor moveToFirst leaves
   * isAfterLast true, so the loop does not run and an empty list is returned.
   */
  private static List<TrainingSessionExercise> performQueryToFetchList(Cursor cursor) {
    List<TrainingSessionExercise> list = new ArrayList<>();

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      TrainingSessionExercise item = TrainingSessionExercise.fromCursor(cursor);
      list.add(item);
      cursor.moveToNext();
    }
    cursor.close();

    return list;
  }
}
