/*
 * Maps rows of the TrainingSessionType table, a type identified by a slug, to objects and back.
 * Reads go through getAll or get by id, which convert rows with fromCursor and then attach the
 * translation for the language returned by Language.getFavorite() at that moment. Writes go
 * through toContentValues into an insert that replaces on conflict or an update by _id, and they
 * store only the id and slug. isAddon classifies a type by comparing its slug against three fixed
 * slugs.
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

public class TrainingSessionType
    implements FizzupSynchronizedObject, Serializable {

  public static final String TableName = "TrainingSessionType";

  public static final String IdentifierColumnName = "_id";
  public static final String SlugColumnName = "slug";

  private static final String[] ALL_COLUMNS =
      new String[] {
        IdentifierColumnName,
        SlugColumnName
      };

  private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

  /**
   * Slugs checked by isAddon; a type whose slug equals one of these counts as an add-on.
   */
  public static final String AddOnRelax = "relax";
  public static final String AddOnCalburner = "calburner";
  public static final String AddOnSixPack = "sixpack";

  @Expose
  @SerializedName("id")
  private long identifier;
  @Expose
  @SerializedName("slug")
  private String slug;

  /**
   * Not exposed to Gson and not stored in this table; filled by addLinkedData when loaded through
   * getAll or get by id.
   */
  private TrainingSessionTypeTranslation translation;

  private TrainingSessionType() {}

  /**
   * Writes id and slug only, never the translation; with CONFLICT_REPLACE a row with the same _id
   * is replaced, and the result is true when the new row id is above 0.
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
   * Updates id and slug of the row matching this identifier; false when no row has that _id.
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
    result.put(SlugColumnName, this.getSlug());

    return result;
  }

  /**
   * Needs a cursor row queried with ALL_COLUMNS, since values are read by position: _id at 0, slug
   * at 1.
   */
  private static TrainingSessionType fromCursor(Cursor c) {
    TrainingSessionType item = new TrainingSessionType();

    item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
    item.setSlug(c.getString(ALL_COLUMNS_AS_LIST.indexOf(SlugColumnName)));

    return item;
  }

  /**
   * The language is resolved at load time, so the translation follows whichever language is the
   * favorite when the object is read; objects already loaded keep their earlier translation.
   */
  private void addLinkedData(SQLiteDatabase db) {
    Language lang = Language.getFavorite();
    this.addTranslation(db, lang);
  }

  private void addTranslation(SQLiteDatabase db, Language language) {
    this.setTranslation(TrainingSessionTypeTranslation.get(db, this, language));
  }

  public long getIdentifier() {
    return identifier;
  }
  public void setIdentifier(long identifier) {
    this.identifier = identifier;
  }

  public String getSlug() {
    return slug;
  }
  public void setSlug(String slug) {
    this.slug = slug;
  }

  public TrainingSessionTypeTranslation getTranslation() {
    return this.translation;
  }
  public void setTranslation(TrainingSessionTypeTranslation translation) {
    this.translation = translation;
  }

  /**
   * Returns an empty list for an empty table; each loaded type costs one more query for its
   * translation.
   */
  public static List<TrainingSessionType> getAll(SQLiteDatabase db) {
    Cursor cursor = db.query(TableName, ALL_COLUMNS, null, null, null, null, null);

    List<TrainingSessionType> result =
        TrainingSessionType.performQueryToFetchList(cursor);
    for (TrainingSessionType trainingSessionType : result) {
      trainingSessionType.addLinkedData(db);
    }

    return result;
  }

  /**
   * Returns null when no row has this id; the translation is attached only when a row is found.
   */
  public static TrainingSessionType get(SQLiteDatabase db, long identifier) {
    TrainingSessionType result = null;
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
      result = TrainingSessionType.fromCursor(cursor);
      result.addLinkedData(db);
    }
    cursor.close();
    return result;
  }

  /**
   * Calls equals on the constants, so a null slug gives false; for example a slug of "sixpack"
   * gives true, while "Sixpack" gives false because the comparison is case-sensitive.
   */
  public boolean isAddon() {
    return AddOnRelax.equals(this.getSlug())
            || AddOnCalburner.equals(this.getSlug())
            || AddOnSixPack.equals(this.getSlug());
  }

  /**
   * An empty cursor gives an empty list; the cursor is closed before the list is returned.
   */
  private static List<TrainingSessionType> performQueryToFetchList(Cursor cursor) {
    List<TrainingSessionType> list = new ArrayList<>();

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      TrainingSessionType item = TrainingSessionType.fromCursor(cursor);
      list.add(item);
      cursor.moveToNext();
    }
    cursor.close();

    return list;
  }
}
