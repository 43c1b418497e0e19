/*
 * Maps rows of the NutritionData SQLite table to objects and back: each instance carries one row's
 * id, title, date text, url, day count, category id and new flag. The query methods project
 * ALL_COLUMNS and hand the cursor to performQueryToFetchList, which builds one object per row
 * through fromCursor. Inserts and updates go the other way through toContentValues. Dates are kept
 * as formatted strings and turned into Date only on access through DateUtils.
 */
package com.torlano.fizzup.controller.products.old;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NutritionData implements Serializable {

    public static final String TableName = "NutritionData";

    public static final String IdentifierColumnName = "_id";
    public static final String ReceiptTitle = "title";
    public static final String ReceiptDate = "Accessdate";
    public static final String ReceiptUrl = "url";
    public static final String ReceiptDay = "day";
    public static final String CategoryIDColumnName = "category_id";
    public static final String NewColumnName = "new";

    /**
     * Projection used by every query here. fromCursor reads columns by their position in this
     * array, so any cursor it reads must have been built with exactly this projection.
     */
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            ReceiptTitle,
            ReceiptDate,
            ReceiptUrl,
            ReceiptDay,
            CategoryIDColumnName,
            NewColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    long identifier = 0;
    String Title, date, Url;
    Long dayBetween;
    /**
     * Held as 1 or 0 to match the integer column; isStateNew treats any positive value as true.
     */
    Integer stateNew;

    private Long categoryId;

    // constructors

    public NutritionData() {
        super();
    }

    /**
     * Leaves the date unset, so toContentValues writes a null date for an object built here until
     * setDate is called.
     */
    public NutritionData(long _id, String title, long day, String receiptUrl, long category_id, boolean isNew) {
        super();
        identifier = _id;
        Title = title;
        dayBetween = day;
        this.Url = receiptUrl;
        categoryId = category_id;
        setStateNew(isNew);
    }

    // getters & setters

    public boolean isStateNew() {
        return stateNew > 0;
    }

    public void setStateNew(boolean pIsNew) {
        stateNew = pIsNew ? 1 : 0;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    // SQLite data access

    public static void delete(SupportSQLiteDatabase database) {
        // A null where clause deletes every row of the table.
        database.delete(TableName, null, null);
    }

    public boolean insertInDatabase(SupportSQLiteDatabase database) {
        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row with the same _id is
        // replaced instead of the insert failing. Returns true when the returned row id is
        // positive.
        return database.insert(TableName, 5, toContentValues()) > 0;
    }

    public boolean updateInDatabase(SupportSQLiteDatabase database) {
        // Rows are matched by title, not by _id, so every row sharing this title is overwritten
        // with this object's values, its _id included. Returns true when at least one row changed.
        return database.update(
                TableName,
                0,
                toContentValues(),
                ReceiptTitle + " = ?",
                new String[]{String.valueOf(getTitle())}
        ) > 0;
    }

    public static List<NutritionData> getAll() {
        // Unlike the other queries, this one reads through the shared FizzupDatabase instance
        // instead of a database passed in.
        FizzupDatabase database = FizzupDatabase.getInstance();
        SupportSQLiteDatabase db = database.getSQLiteDatabase();

        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .create());
        List<NutritionData> listToReturn = performQueryToFetchList(cursor);
        cursor.close();

        return listToReturn;
    }

    public static List<NutritionData> getAllForCategory(SupportSQLiteDatabase database, long categoryId) {
        Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(CategoryIDColumnName + " = ?", new String[]{Long.toString(categoryId)})
                .create());
        List<NutritionData> listToReturn = performQueryToFetchList(cursor);
        cursor.close();

        return listToReturn;
    }

    public static List<NutritionData> get(SupportSQLiteDatabase database, long identifier) {
        Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(IdentifierColumnName + " = ?", new String[]{Long.toString(identifier)})
                .create());
        List<NutritionData> listToReturn = performQueryToFetchList(cursor);
        cursor.close();

        return listToReturn;
    }

    private static List<NutritionData> performQueryToFetchList(Cursor cursor) {
        List<NutritionData> listToReturn = new ArrayList<>();

        // On an empty cursor the move fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            NutritionData settings = NutritionData.fromCursor(cursor);
            listToReturn.add(settings);

            cursor.moveToNext();
        }
        cursor.close();

        return listToReturn;
    }

    private static NutritionData fromCursor(Cursor cursor) {
        NutritionData data = new NutritionData();

        // indexOf gives the column's place in ALL_COLUMNS, for example 0 for _id and 6 for the new
        // flag. This equals the cursor index because the query projected that same array.
        data.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        data.setTitle(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ReceiptTitle)));
        data.setDate(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ReceiptDate)));
        data.setUrl(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ReceiptUrl)));
        data.setDayBetween(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(ReceiptDay)));
        data.setCategoryId(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(CategoryIDColumnName)));

        // The stored integer goes back through setStateNew, so any positive value reads as new.
        int isNewValue = cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(NewColumnName));
        data.setStateNew(isNewValue > 0);

        return data;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(IdentifierColumnName, getIdentifier());
        values.put(ReceiptTitle, getTitle());
        values.put(ReceiptDate, getDateAsString());
        values.put(ReceiptUrl, getUrl());
        values.put(ReceiptDay, getDayBetween());
        values.put(CategoryIDColumnName, getCategoryId());
        values.put(NewColumnName, isStateNew() ? 1 : 0);

        return values;
    }

    // getters & setters

    public String getTitle() {
        return Title;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String receiptUrl) {
        this.Url = receiptUrl;
    }

    public Date getDate() {
        // Parses the stored text with the same DateUtils format flag that setDate(Date) uses, so a
        // value written there round-trips.
        return DateUtils.parseDateForJSONSerialization(getDateAsString(),true);
    }

    public void setDate(Date date) {
        // Resolves to the private String overload, storing the formatted text that is saved to the
        // date column.
        this.setDate(DateUtils.formatDateForJSONSerialization(date, true));
    }
    
    public String getDateAsString() {
        return date;
    }

    private void setDate(String lastDate) {
        this.date = lastDate;
    }

    public Long getDayBetween() {
        return dayBetween;
    }

    public void setDayBetween(Long day) {
        this.dayBetween = day;
    }

    public void setLastDate(String lastDate) {
    }

}
