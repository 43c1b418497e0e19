/*
 * Maps rows of the QuestTranslation table, a title and description stored per quest ID and
 * language ID, to QuestTranslation objects and back. Queries project ALL_COLUMNS, and fromCursor
 * reads each field at the index its column name has in that array. performQueryToFetchList walks
 * the rows and closes the cursor. The lookup by quest and language returns the text for one
 * language. insertInDatabase and updateInDatabase write all five columns built by toContentValues.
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

public class QuestTranslation implements FizzupSynchronizedObject, Serializable {

    public final static String TableName = "QuestTranslation";
    public final static String IdentifierColumnName = "_id";
    public final static String QuestIDColumnName = "quest_id";
    public final static String LanguageIDColumnName = "localization_language_id";
    public final static String TitleColumnName = "title";
    public final static String DescriptionColumnName = "description";

    /**
     * fromCursor looks up positions in this array, so every query must project exactly it; the
     * description, for example, is read at index 4.
     */
    private final static String[] ALL_COLUMNS = {
            IdentifierColumnName,
            QuestIDColumnName,
            LanguageIDColumnName,
            TitleColumnName,
            DescriptionColumnName
    };
    private final static List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName(value = "id")
    private long identifier;

    @Expose
    @SerializedName(value = "quest_id")
    private long questID;

    @Expose
    @SerializedName(value = "localization_language_id")
    private long languageID;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "description")
    private String description;


    /**
     * Private, so instances come only from the query methods here or from reflective creation such
     * as Gson's.
     */
    private QuestTranslation() {}


    //region FizzupSynchronizedObject

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE makes this an upsert, replacing a row that clashes on a constraint such
        // as _id. A failed insert returns -1, which gives false.
        return database.insertWithOnConflict(TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // True only when a row with this identifier existed and was changed; nothing is inserted
        // when it is missing.
        return database.updateWithOnConflict(TableName, this.toContentValues(), IdentifierColumnName + " = ?",
                new String[] {String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        // Quest and language IDs are written as plain numbers; this class does not check that
        // those rows exist.
        values.put(QuestIDColumnName, this.getQuestID());
        values.put(LanguageIDColumnName, this.getLanguageID());
        values.put(TitleColumnName, this.getTitle());
        values.put(DescriptionColumnName, this.getDescription());
        return values;
    }

    private static QuestTranslation fromCursor(Cursor cursor) {
        QuestTranslation translation = new QuestTranslation();
        int index;

        index = ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName);
        translation.setIdentifier(cursor.getLong(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(QuestIDColumnName);
        translation.setQuestID(cursor.getLong(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName);
        translation.setLanguageID(cursor.getLong(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(TitleColumnName);
        translation.setTitle(cursor.getString(index));

        index = ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName);
        translation.setDescription(cursor.getString(index));
        return translation;
    }

    private static List<QuestTranslation> performQueryToFetchList(final Cursor cursor) {
        List<QuestTranslation> collection = new ArrayList<>();
        // For an empty cursor moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and the list is empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            QuestTranslation item = fromCursor(cursor);
            collection.add(item);
            cursor.moveToNext();
        }
        // The cursor is closed here, so callers must not read from it again.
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

    public long getQuestID() {
        return questID;
    }

    public void setQuestID(long questID) {
        this.questID = questID;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    //region Query the data
    public static List<QuestTranslation> getAll(SQLiteDatabase database) {
        // Loads every translation for every quest and language, with no filter and no ordering.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                null,
                null,
                null,
                null,
                null);
        List<QuestTranslation> collection = QuestTranslation.performQueryToFetchList(cursor);
        return collection;
    }

    public static QuestTranslation get(SQLiteDatabase database, long identifier) {
        QuestTranslation translation = null;
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[]{ Long.toString(identifier) },
                null,
                null,
                null);
        // Only the first row is used; null when no row has this identifier.
        if (cursor.moveToFirst()) {
            translation = QuestTranslation.fromCursor(cursor);
        }
        cursor.close();
        return translation;
    }

    public static QuestTranslation get(SQLiteDatabase database, Quest quest, Language language) {
        QuestTranslation translation = null;
        // Both the quest ID and the language ID must match. If several rows share the pair only
        // the first is returned, and null when none does. Neither argument may be null, since both
        // are dereferenced.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                QuestIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?",
                new String[]{ Long.toString(quest.getIdentifier()), Long.toString(language.getIdentifier()) },
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            translation = QuestTranslation.fromCursor(cursor);
        }
        cursor.close();
        return translation;
    }
    //endregion
}
