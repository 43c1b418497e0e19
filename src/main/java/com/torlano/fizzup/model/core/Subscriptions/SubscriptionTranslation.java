/*
 * Maps a localized name and description of a subscription, keyed by subscription id and language
 * id, between JSON through the Gson annotations and a local SQLite table. createTable builds the
 * table, and onUpgrade seeds rows for language ids 1 and 2 when upgrading from version 17. The
 * insert and update methods write fields through toContentValues, while get reads one row back
 * through fromCursor, which depends on the column order of ALL_COLUMNS.
 */
package com.torlano.fizzup.model.core.Subscriptions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.localization.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SubscriptionTranslation implements FizzupSynchronizedObject, Serializable {
    public static final String TableName = "SubscriptionTranslation";
    public static final String DescriptionColumnName = "description";
    public static final String NameColumName = "name";
    public static final String IdentifierColumnName = "_id";
    public static final String LocalizationLanguageIdColumnName = "localization_language_id";
    public static final String SubscriptionIdColumnName = "subscription_id";

    /**
     * Used as the projection in get, so the cursor's columns follow this array's order; fromCursor
     * finds each column with indexOf, which returns the first match, e.g. subscription_id at 2,
     * localization_language_id at 3, name at 4, description at 5.
     */
    private static final String[] ALL_COLUMNS = new String[] {
            IdentifierColumnName,
            IdentifierColumnName,
            SubscriptionIdColumnName,
            LocalizationLanguageIdColumnName,
            NameColumName,
            DescriptionColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName("id")
    private long identifier;

    @Expose
    @SerializedName("subscription_id")
    private int subscriptionId;


    @Expose
    @SerializedName("description")
    private String subscriptionDescription;

    @Expose
    @SerializedName("name")
    private String name;


    /**
     * Held as a plain int id; get matches this column against the given language's identifier.
     */
    @Expose
    @SerializedName("localization_language_id")
    private int localizationLanguageId;

    /**
     * Runs only when the old version is 17; any other version leaves the table as it is. It
     * inserts eight rows, ids 297 to 304, two for each subscription id from 152 to 155, one per
     * language id 1 and 2.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 17:
                // One ContentValues serves every row; each row sets all five columns again, so no
                // value from an earlier row carries over.
                ContentValues content = new ContentValues();
                content.put(IdentifierColumnName, 297);
                content.put(SubscriptionIdColumnName, 152);
                content.put(LocalizationLanguageIdColumnName, 1); //French
                content.put(NameColumName, "1 mois");
                content.put(DescriptionColumnName, "Un abonnement de 1 mois");
                // CONFLICT_REPLACE overwrites a row with the same _id, so rerunning the upgrade
                // does not duplicate these rows.
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                content.put(IdentifierColumnName, 298);
                content.put(SubscriptionIdColumnName, 152);
                content.put(LocalizationLanguageIdColumnName, 2); //English
                content.put(NameColumName, "1 month");
                content.put(DescriptionColumnName, "A subscription of 1 month");
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);


                content.put(IdentifierColumnName, 299);
                content.put(SubscriptionIdColumnName, 153);
                content.put(LocalizationLanguageIdColumnName, 1); //French
                content.put(NameColumName, "12 mois");
                content.put(DescriptionColumnName, "Un abonnement de 1 an");
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                content.put(IdentifierColumnName, 300);
                content.put(SubscriptionIdColumnName, 153);
                content.put(LocalizationLanguageIdColumnName, 2); //English
                content.put(NameColumName, "12 months");
                content.put(DescriptionColumnName, "A subscription of 1 year");
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                
                content.put(IdentifierColumnName, 301);
                content.put(SubscriptionIdColumnName, 154);
                content.put(LocalizationLanguageIdColumnName, 1); //French
                content.put(NameColumName, "1 mois");
                content.put(DescriptionColumnName, "Un abonnement de 1 mois");
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                content.put(IdentifierColumnName, 302);
                content.put(SubscriptionIdColumnName, 154);
                content.put(LocalizationLanguageIdColumnName, 2); //English
                content.put(NameColumName, "1 month");
                content.put(DescriptionColumnName, "A subscription of 1 month");
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);


                content.put(IdentifierColumnName, 303);
                content.put(SubscriptionIdColumnName, 155);
                content.put(LocalizationLanguageIdColumnName, 1); //French
                content.put(NameColumName, "12 mois");
                content.put(DescriptionColumnName, "Un abonnement de 12 mois");
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                content.put(IdentifierColumnName, 304);
                content.put(SubscriptionIdColumnName, 155);
                content.put(LocalizationLanguageIdColumnName, 2); //English
                content.put(NameColumName, "12 months");
                content.put(DescriptionColumnName, "A subscription of 1 year");
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);
                break;
        }
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public String getSubscriptionDescription() {
        return subscriptionDescription;
    }

    public void setSubscriptionDescription(String subscriptionDescription) {
        this.subscriptionDescription = subscriptionDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLocalizationLanguageId() {
        return localizationLanguageId;
    }

    public void setLocalizationLanguageId(int localizationLanguageId) {
        this.localizationLanguageId = localizationLanguageId;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Description is the only column allowed to be NULL; identifier, subscription id, language id
     * and name are NOT NULL, so a row with a null name is rejected.
     */
    public static void createTable(SQLiteDatabase db) {
        String createStatement = "CREATE TABLE IF NOT EXISTS `" + TableName + "` (" +
                "`" + IdentifierColumnName + "` INTEGER PRIMARY KEY NOT NULL, " +
                "`" + SubscriptionIdColumnName + "` INTEGER NOT NULL, " +
                "`" + LocalizationLanguageIdColumnName + "` INTEGER NOT NULL, " +
                "`" + NameColumName + "` TEXT NOT NULL, " +
                "`" + DescriptionColumnName + "` TEXT DEFAULT NULL" +
                ");";
        db.execSQL(createStatement);

    }

    /**
     * Inserts or replaces by _id and reports success as a positive row id, since
     * insertWithOnConflict returns -1 on failure.
     */
    @Override
    public boolean insertInDatabase(SQLiteDatabase db) {
        long value = db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return (value > 0);

    }

    /**
     * Writes every column to the row whose _id equals this identifier; returns false when no such
     * row exists, e.g. identifier 999 with no stored row updates 0 rows.
     */
    @Override
    public boolean updateInDatabase(SQLiteDatabase db) {

        String criteria = IdentifierColumnName + " = ?";
        int value = db.updateWithOnConflict(TableName, toContentValues(), criteria, new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return (value > 0);
    }

    /**
     * Puts all five columns, including _id, so both insert and update write the full row from this
     * object's fields.
     */
    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(SubscriptionIdColumnName, this.getSubscriptionId());
        result.put(LocalizationLanguageIdColumnName, this.getLocalizationLanguageId());
        result.put(NameColumName, this.getName());
        result.put(DescriptionColumnName, this.getSubscriptionDescription());
        return result;
    }

    /*
     *  Methods to acces SQLite embedded database
     */

    private static SubscriptionTranslation fromCursor(Cursor c) {
        // Reads the row the cursor is positioned on; positions come from ALL_COLUMNS_AS_LIST, so
        // they are correct only for cursors queried with ALL_COLUMNS as the projection.
        SubscriptionTranslation item = new SubscriptionTranslation();
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setSubscriptionId(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(SubscriptionIdColumnName)));
        item.setLocalizationLanguageId(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(LocalizationLanguageIdColumnName)));
        item.setName(c.getString(ALL_COLUMNS_AS_LIST.indexOf(NameColumName)));
        item.setSubscriptionDescription(c.getString(ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName)));
        return item;
    }


    /**
     * Looks up the translation for one subscription in one language, e.g. subscription 152 with
     * language 2; returns null when no row matches, and only the first row when several do.
     */
    public static SubscriptionTranslation get(SQLiteDatabase db, com.torlano.fizzup.model.core.Subscriptions.Subscriptions subscription, Language language) {
        SubscriptionTranslation result = null;
        String criteria = SubscriptionIdColumnName + " = ? AND " + LocalizationLanguageIdColumnName + " = ?";
        // query takes its selection arguments as a String array, so both ids are turned into
        // strings, filling the two placeholders in criteria in order.
        String[] args = new String[] { Long.toString(subscription.getIdentifier()), Long.toString(language.getIdentifier()) };
        Cursor cursor = db.query(TableName, ALL_COLUMNS, criteria, args, null, null, null);

        // moveToFirst is false for an empty result, which leaves result null.
        if (cursor.moveToFirst())
            result = fromCursor(cursor);

        // Closed before returning; fromCursor has already copied the values into the item.
        cursor.close();
        return result;
    }
}
