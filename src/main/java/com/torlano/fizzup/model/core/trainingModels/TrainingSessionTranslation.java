/*
 * Maps rows of the TrainingSessionTranslation table, which holds a title and description for one
 * training session in one language, to objects and back. The static queries select ALL_COLUMNS,
 * convert rows with fromCursor and close the cursor; a lookup by session and language returns the
 * first matching row or null. Writes go through toContentValues into an insert that replaces on
 * conflict or an update by _id. No linked records are loaded for these rows.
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

public class TrainingSessionTranslation
    implements FizzupSynchronizedObject, Serializable {

  public static final String TableName = "TrainingSessionTranslation";

  public static final String IdentifierColumnName = "_id";
  public static final String TrainingSessionIDColumnName = "training_session_id";
  public static final String LanguageIDColumnName = "localization_language_id";
  public static final String TitleColumnName = "title";
  public static final String DescriptionColumnName = "description";

  /**
   * fromCursor reads by the position of each name in this array, so all queries here project
   * exactly these columns in this order.
   */
  private static final String[] ALL_COLUMNS =
      new String[] {
        IdentifierColumnName,
        TrainingSessionIDColumnName,
        LanguageIDColumnName,
        TitleColumnName,
        DescriptionColumnName
      };

  private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

  @Expose
  @SerializedName("id")
  private long identifier;
  @Expose
  @SerializedName("training_session_id")
  private long trainingSessionID;
  /**
   * Stored in the localization_language_id column and matched against Language.getIdentifier() in
   * the session-and-language lookup.
   */
  @Expose
  @SerializedName("localization_language_id")
  private long languageID;
  @Expose
  @SerializedName("title")
  private String title;
  /**
   * Field and accessors are named sessionDescription but map to the description column and JSON
   * key.
   */
  @Expose
  @SerializedName("description")
  private String sessionDescription;

  private TrainingSessionTranslation() {}

  /**
   * Replaces any row with the same _id, so it works as an upsert; true when the returned row id is
   * above 0, while -1 means the insert failed.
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
   * Rewrites every column of the row with this identifier; false when no row matches.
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
    result.put(TrainingSessionIDColumnName, this.getTrainingSessionID());
    result.put(LanguageIDColumnName, this.getLanguageID());
    result.put(TitleColumnName, this.getTitle());
    result.put(DescriptionColumnName, this.getSessionDescription());

    return result;
  }

  /**
   * The cursor must be positioned on a row queried with ALL_COLUMNS; title and description may
   * come back null if the columns hold NULL.
   */
  private static TrainingSessionTranslation fromCursor(Cursor c) {
    TrainingSessionTranslation item = new TrainingSessionTranslation();

    item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
    item.setTrainingSessionID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingSessionIDColumnName)));
    item.setLanguageID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
    item.setTitle(c.getString(ALL_COLUMNS_AS_LIST.indexOf(TitleColumnName)));
    item.setSessionDescription(c.getString(ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName)));

    return item;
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

  public long getLanguageID() { return languageID; }
  public void setLanguageID(long languageID) {
    this.languageID = languageID;
  }

  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }

  public String getSessionDescription() {
    return sessionDescription;
  }
  public void setSessionDescription(String sessionDescription) {
    this.sessionDescription = sessionDescription;
  }

  public static List<TrainingSessionTranslation> getAll(SQLiteDatabase db) {
    Cursor cursor = db.query(TableName, ALL_COLUMNS, null, null, null, null, null);

    return TrainingSessionTranslation.performQueryToFetchList(cursor);
  }

  /**
   * Returns null when no row has this id; the cursor is closed in both cases.
   */
  public static TrainingSessionTranslation get(SQLiteDatabase db, long identifier) {
    TrainingSessionTranslation result = null;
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
      result = TrainingSessionTranslation.fromCursor(cursor);
    }
    cursor.close();
    return result;
  }

  /**
   * Matches on both session id and language id; if several rows match, only the first is kept, and
   * without ORDER BY which one is first is not fixed. Returns null when the session has no
   * translation in that language.
   */
  public static TrainingSessionTranslation get(SQLiteDatabase db,
                                               TrainingSession trainingSession,
                                               Language language) {
    TrainingSessionTranslation result = null;
    Cursor cursor =
        db.query(
            TableName,
            ALL_COLUMNS,
            TrainingSessionIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?",
            new String[] {Long.toString(trainingSession.getIdentifier()),
                          Long.toString(language.getIdentifier())},
            null,
            null,
            null);
    if (cursor.moveToFirst()) {
      result = TrainingSessionTranslation.fromCursor(cursor);
    }
    cursor.close();
    return result;
  }

  /**
   * Returns an empty list for an empty cursor and closes the cursor before returning.
   */
  private static List<TrainingSessionTranslation> performQueryToFetchList(Cursor cursor) {
    List<TrainingSessionTranslation> list = new ArrayList<>();

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      TrainingSessionTranslation item = TrainingSessionTranslation.fromCursor(cursor);
      list.add(item);
      cursor.moveToNext();
    }
    cursor.close();

    return list;
  }
}
