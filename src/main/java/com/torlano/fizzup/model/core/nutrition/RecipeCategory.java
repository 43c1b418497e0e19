/*
 * Maps one recipe category row (a category id in one language, with its name and status) between
 * the RecipeCategories table, Gson-decoded JSON and plain getters and setters. Writes build
 * ContentValues from the fields and insert or update by _id. Reads go through getAll, which
 * queries with the ALL_COLUMNS projection filtered by language. It then rebuilds objects row by
 * row, taking cursor positions from that same array. delete removes every row whatever its
 * language.
 */
package com.torlano.fizzup.model.core.nutrition;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "unchecked", "WeakerAccess"})
public class RecipeCategory implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "RecipeCategories";

    //------------------------------------------------------------------------//
    // region ------ Table's columns' names definitions and getters ----------//
    //------------------------------------------------------------------------////
    public static final String IdentifierColumnName = "_id";
    public static final String CategoryIDColumnName = "product_nutrition_recipe_category_id";
    public static final String LanguageIDColumnName = "localization_language_id";
    public static final String NameColumnName = "name";
    public static final String StatusColumnName = "status";

    // Serves both as the query projection in getAll and as the lookup table for cursor positions
    // in fromCursor, so reordering it shifts both together. indexOf always returns the first
    // position holding a name.
    private static final String[] ALL_COLUMNS = new String[]{IdentifierColumnName, CategoryIDColumnName, CategoryIDColumnName, LanguageIDColumnName, NameColumnName, StatusColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);
    //endregion //-------------------------------------------------------------//


    //------------------------------------------------------------------------//
    // region --------- Props, getters & setters -----------------------------//
    //------------------------------------------------------------------------////
    @Expose
    @SerializedName("id")
    private int identifier;

    // Each JSON key here is the column name constant itself, so server payload keys and table
    // columns stay in step; only identifier uses a different key ("id") from its column (_id).
    @Expose
    @SerializedName(CategoryIDColumnName)
    private long categoryID;

    @Expose
    @SerializedName(LanguageIDColumnName)
    private long languageId;

    @Expose
    @SerializedName(NameColumnName)
    private String name;

    @Expose
    @SerializedName(StatusColumnName)
    private int status;

    public int getIdentifier() {
        return identifier;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public long getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    //endregion //-------------------------------------------------------//


    //------------------------------------------------------------------------//
    // region -------- Direct contact with DB methods ------------------------//
    //------------------------------------------------------------------------////
    /**
     * Delete all ‘Category Recipes’ in db
     *
     * @param db Database's reference to query
     */
    public static void delete(SupportSQLiteDatabase db) {
        // A null where clause with null arguments deletes every row in the table.
        db.delete(TableName, null, null);
    }

    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase db) {
        // CONFLICT_REPLACE makes a row that clashes on a unique key such as _id get replaced
        // instead of failing. insert returns the new row id, or -1 on failure, so a result above 0
        // counts as success.
        return db.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues()) > 0;
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase db) {
        // Conflict algorithm 0 is SQLiteDatabase.CONFLICT_NONE. The row is matched on _id, and the
        // result is true only when at least one row changed; an identifier with no stored row
        // gives false and inserts nothing.
        return db.update(TableName, 0, this.toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getIdentifier())}) > 0;
    }

    // _id is included, so insert stores the identifier carried by the object rather than letting
    // SQLite assign a new one.
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(CategoryIDColumnName, this.getCategoryID());
        values.put(LanguageIDColumnName, this.getLanguageId());
        values.put(NameColumnName, this.getName());
        values.put(StatusColumnName, this.getStatus());

        return values;
    }

    private static RecipeCategory fromCursor(Cursor cursor) {
        RecipeCategory result = new RecipeCategory();
        // Each index is the column's position in ALL_COLUMNS, which is valid only for cursors
        // whose projection is exactly that array, as in getAll.
        result.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        result.setCategoryID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(CategoryIDColumnName)));
        result.setLanguageId(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
        result.setName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NameColumnName)));
        result.setStatus(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));

        return result;
    }

    private static List<RecipeCategory> performQueryToFetchList(Cursor cursor) {
        List<RecipeCategory> results = new ArrayList<>();
        // On an empty cursor, moveToFirst fails and isAfterLast reports true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            results.add(RecipeCategory.fromCursor(cursor));
            cursor.moveToNext();
        }

        // The cursor is closed here, so callers must not read from it after this returns.
        cursor.close();
        return results;
    }

    /**
     * Getter for all ‘Category Recipes’ in db for a language
     *
     * @param db     Database's reference to query
     * @param langId Language's id to filter on
     * @return all stored ‘Category Recipes’ of the language
     */
    public static List<RecipeCategory> getAll(SupportSQLiteDatabase db, long langId) {
        // The language id is bound as a string argument; for example, langId 2 gives
        // "localization_language_id = ?" with ["2"].
        SupportSQLiteQuery query = SupportSQLiteQueryBuilder
                .builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(LanguageIDColumnName + " = ?", new String[]{Long.toString(langId)})
                .create();
        Cursor cursor = db.query(query);
        List<RecipeCategory> results = performQueryToFetchList(cursor);

        cursor.close();

        return results;
    }
    //endregion //-------------------------------------------------------//

    //-------------------------------------------------------------------//

    @Override
    public List<String> getAllColumns() {
        // Returns the fixed-size list backed by ALL_COLUMNS: add or remove throws, and set would
        // write through to the array that queries use.
        return ALL_COLUMNS_AS_LIST;
    }

    @Override
    public String getTable() {
        return TableName;
    }
}
