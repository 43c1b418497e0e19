/*
 * Maps rows of the QuestCategoryTranslation table, a title stored per category ID and language ID,
 * to objects and back. Queries project ALL_COLUMNS, and fromCursor reads each field at the index
 * its column name has in that array. The list helper walks the rows and closes the cursor.
 * QuestCategory uses the lookup by category and language to fill its translation field. Inserts
 * and updates write all four columns through toContentValues.
 */
package com.torlano.fizzup.model.core.quest;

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

public class QuestCategoryTranslation implements FizzupSynchronizedObject, Serializable {

    public final static String TableName = "QuestCategoryTranslation";
    public final static String IdentifierColumnName = "_id";
    public final static String QuestCategoryIDColumnName = "quest_category_id";
    public final static String LanguageIDColumnName = "localization_language_id";
    public final static String TitleColumnName = "title";

    /**
     * fromCursor finds positions by searching this array, so it reads the right values only when
     * the query's projection is this same array; the title, for example, is read at index 3.
     */
    private final static String[] ALL_COLUMNS = {
            IdentifierColumnName,
            QuestCategoryIDColumnName,
            LanguageIDColumnName,
            TitleColumnName
    };
    private final static List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName(value = "id")
    private long identifier;

    @Expose
    @SerializedName(value = "quest_category_id")
    private long questCategoryID;

    @Expose
    @SerializedName(value = "localization_language_id")
    private long languageID;

    @Expose
    @SerializedName(value = "title")
    private String title;


    /**
     * Private, so instances come only from this class's query methods or from reflective creation
     * such as Gson's.
     */
    private QuestCategoryTranslation() {}


    //region FizzupSynchronizedObject

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE turns the insert into an upsert: a row clashing on a constraint such as
        // _id is replaced. The -1 that insertWithOnConflict returns on failure gives false.
        return database.insertWithOnConflict(TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // True only when a row with this identifier existed and was changed; a missing row is not
        // created.
        return database.updateWithOnConflict(TableName, this.toContentValues(), IdentifierColumnName + " = ?",
                new String[] {String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        // Category and language IDs are stored as plain numbers; nothing here checks that matching
        // rows exist in other tables.
        values.put(QuestCategoryIDColumnName, this.getQuestCategoryID());
        values.put(LanguageIDColumnName, this.getLanguageID());
        values.put(TitleColumnName, this.getTitle());
        return values;
    }

    private static QuestCategoryTranslation fromCursor(Cursor cursor) {
        QuestCategoryTranslation translation = new QuestCategoryTranslation();
        int index;

        index = ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName);
        translation.setIdentifier(cursor.getLong(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(QuestCategoryIDColumnName);
        translation.setQuestCategoryID(cursor.getLong(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName);
        translation.setLanguageID(cursor.getLong(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(TitleColumnName);
        translation.setTitle(cursor.getString(index));
        return translation;
    }

    private static List<QuestCategoryTranslation> performQueryToFetchList(final Cursor cursor) {
        List<QuestCategoryTranslation> collection = new ArrayList<>();
        // An empty cursor fails moveToFirst and is already after the last row, so the result is an
        // empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            QuestCategoryTranslation item = fromCursor(cursor);
            collection.add(item);
            cursor.moveToNext();
        }
        // Closed before returning, so the caller's cursor is unusable afterwards.
        cursor.close();
        return collection;
    }
    //endregion

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public long getQuestCategoryID() {
        return questCategoryID;
    }

    public void setQuestCategoryID(long questCategoryID) {
        this.questCategoryID = questCategoryID;
    }

    public long getLanguageID() {
        return languageID;
    }

    public void setLanguageID(long languageID) {
        this.languageID = languageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    //region Query the data
    public static List<QuestCategoryTranslation> getAll(SQLiteDatabase database) {
        // Unlike QuestCategory.getAll, this sets no linked data and applies no ordering.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                null,
                null,
                null,
                null,
                null);
        List<QuestCategoryTranslation> collection = QuestCategoryTranslation.performQueryToFetchList(cursor);
        return collection;
    }

    public static QuestCategoryTranslation get(SQLiteDatabase database, long identifier) {
        QuestCategoryTranslation translation = null;
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[]{ Long.toString(identifier) },
                null,
                null,
                null);
        // Takes only the first row; null when no row has this identifier.
        if (cursor.moveToFirst()) {
            translation = QuestCategoryTranslation.fromCursor(cursor);
        }
        cursor.close();
        return translation;
    }

    public static QuestCategoryTranslation get(SQLiteDatabase database, QuestCategory questCategory, Language language) {
        QuestCategoryTranslation translation = null;
        // Both IDs must match. If several rows share the pair, only the first is returned; if none
        // does, the result is null. Both arguments are dereferenced, so neither may be null.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                QuestCategoryIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?",
                new String[]{ Long.toString(questCategory.getIdentifier()), Long.toString(language.getIdentifier()) },
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            translation = QuestCategoryTranslation.fromCursor(cursor);
        }
        cursor.close();
        return translation;
    }
    //endregion
}
