/*
 * Maps rows of the QuestCategory SQLite table to QuestCategory objects and back, and attaches to
 * each loaded category its translation in the favorite language. The static query methods query
 * with the ALL_COLUMNS projection and turn rows into objects through fromCursor. They then call
 * addLinkedData, which runs one more translation query per category. insertInDatabase and
 * updateInDatabase write the four columns built by toContentValues. Status is held as an int and
 * exposed as a FizzupTypes.FizzupStatus through conversion helpers.
 */
package com.torlano.fizzup.model.core.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.utils.CursorUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestCategory implements FizzupSynchronizedObject, Serializable {

    public final static String TableName = "QuestCategory";
    public final static String IdentifierColumnName = "_id";
    public final static String SlugColumnName = "slug";
    public final static String PositionColumnName = "position";
    public final static String StatusColumnName = "status";

    /**
     * fromCursor finds each column by searching this array, so its order can change freely as long
     * as every query keeps passing ALL_COLUMNS as its projection.
     */
    private final static String[] ALL_COLUMNS = {
            IdentifierColumnName,
            SlugColumnName,
            PositionColumnName,
            StatusColumnName
    };
    private final static List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName(value = "id")
    private long identifier;

    @Expose
    @SerializedName(value = "slug")
    private String slug;

    @Expose
    @SerializedName(value = "position")
    private Integer position;

    @Expose
    @SerializedName(value = "status")
    private int status;

    private QuestCategoryTranslation translation;


    /**
     * Private, so outside code gets instances only from this class's query methods or from
     * reflective creation such as Gson's.
     */
    private QuestCategory() {}


    //region FizzupSynchronizedObject

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE makes this an upsert: a row that clashes on a constraint, such as the
        // same _id, is deleted and replaced by this one. insertWithOnConflict returns -1 on
        // failure, which gives false.
        return database.insertWithOnConflict(TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // True only when a row with this identifier already existed and was changed. With no
        // matching row nothing is inserted and the result is false.
        return database.updateWithOnConflict(TableName, this.toContentValues(), IdentifierColumnName + " = ?",
                new String[] {String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(SlugColumnName, this.getSlug());
        values.put(PositionColumnName, this.getPosition());
        values.put(StatusColumnName, this.getStatusAsInt());
        return values;
    }

    private static QuestCategory fromCursor(Cursor cursor) {
        QuestCategory questCategory = new QuestCategory();
        int index;

        // Indexes come from ALL_COLUMNS, which matches the cursor because every query here
        // projects that array; for example slug is read at index 1 and status at index 3.
        index = ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName);
        questCategory.setIdentifier(cursor.getLong(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(SlugColumnName);
        questCategory.setSlug(cursor.getString(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(PositionColumnName);
        questCategory.setPosition(CursorUtils.getInteger(cursor, index));

        index = ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName);
        // Overload resolution picks the private int setter, so the raw stored value is kept
        // without passing through FizzupStatus.
        questCategory.setStatus(cursor.getInt(index));
        return questCategory;
    }

    private static List<QuestCategory> performQueryToFetchList(final Cursor cursor) {
        List<QuestCategory> collection = new ArrayList<>();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list comes back.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            QuestCategory item = fromCursor(cursor);
            collection.add(item);
            cursor.moveToNext();
        }
        // The cursor is closed here, so callers must not use it after this call.
        cursor.close();
        return collection;
    }
    //endregion

    private void addLinkedData(SQLiteDatabase database) {
        // The translation depends on whatever Language.getFavorite() returns at load time, so a
        // category loaded earlier keeps its older text.
        Language language = Language.getFavorite();
        this.addTranslation(database, language);
    }

    private void addTranslation(SQLiteDatabase database, Language language) {
        // Overwrites any earlier translation, with null when no row exists for this category and
        // language.
        this.setTranslation(QuestCategoryTranslation.get(database, this, language));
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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Converts the stored int on every call; the int form stays private and is what
     * toContentValues writes.
     */
    public FizzupTypes.FizzupStatus getStatus() {
        return FizzupTypes.intToStatus(this.status);
    }

    public void setStatus(FizzupTypes.FizzupStatus status) {
        this.setStatus(FizzupTypes.statusToInt(status));
    }

    private int getStatusAsInt() {
        return this.status;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    public QuestCategoryTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(QuestCategoryTranslation translation) {
        this.translation = translation;
    }


    //region Query the data
    public static List<QuestCategory> getAll(SQLiteDatabase database) {
        // No selection and no ordering, so every row comes back in whatever order SQLite returns.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                null,
                null,
                null,
                null,
                null);
        List<QuestCategory> collection = QuestCategory.performQueryToFetchList(cursor);

        // Each category costs one extra translation query, so loading n categories runs n + 1
        // queries.
        for(QuestCategory category : collection) {
            category.addLinkedData(database);
        }
        return collection;
    }

    public static QuestCategory get(SQLiteDatabase database, long identifier) {
        QuestCategory questCategory = null;
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[]{ Long.toString(identifier) },
                null,
                null,
                null);
        // Only the first row is read; null is returned when no row has this identifier.
        if (cursor.moveToFirst()) {
            questCategory = QuestCategory.fromCursor(cursor);
            questCategory.addLinkedData(database);
        }
        cursor.close();
        return questCategory;
    }

    public static List<QuestCategory> getActive(SQLiteDatabase database) {
        // Keeps rows whose status column equals the int form of FizzupStatusOngoing, sorted by
        // position, smallest first.
        Cursor cursor = database.query(
                TableName,
                ALL_COLUMNS,
                StatusColumnName + " = ?",
                new String[]{ Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing)) },
                null,
                null,
                PositionColumnName + " ASC");

        List<QuestCategory> collection = QuestCategory.performQueryToFetchList(cursor);

        for(QuestCategory category : collection) {
            category.addLinkedData(database);

        }
        return collection;
    }
    //endregion
}
