/*
 * Maps a marketing test, an identifier with a slug and a status, between JSON through the Gson
 * annotations and one row of a local SQLite table. createTable builds the table, and onUpgrade
 * seeds rows when upgrading from schema version 17. insertInDatabase and updateInDatabase write
 * the current fields through the shared toContentValues conversion.
 */
package com.torlano.fizzup.model.core.Subscriptions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MarketingTesting implements FizzupSynchronizedObject, Serializable {

    public final static String TableName = "MarketingTesting";
    public final static String IdentifierColumnName = "_id";
    public final static String SlugColumnName = "slug";
    public final static String StatusColumnName = "status";

    private static final String[] ALL_COLUMNS = new String[] {
            IdentifierColumnName,
            SlugColumnName,
            StatusColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName("id")
    private long identifier;
    public long getIdentifier() { return identifier; }
    public void setIdentifier(long identifier) { this.identifier = identifier; }


    /**
     * Stored as the raw int for Gson and SQLite; getStatus converts it to FizzupStatus through
     * FizzupTypes on each read.
     */
    @Expose
    @SerializedName("status")
    private int status;
    public FizzupTypes.FizzupStatus getStatus() { return FizzupTypes.intToStatus(status); }
    /**
     * Maps the enum to its int code and delegates, so both setters write the same field.
     */
    public void setStatus(FizzupTypes.FizzupStatus status) { setStatus(FizzupTypes.statusToInt(status));}
    private int getStatusAsInt() { return status; }
    public void setStatus(int status) { this.status = status; }

    @Expose
    @SerializedName("slug")
    private String slug;
    public void setSlug(String slug) { this.slug = slug; }
    public String getSlug() { return slug; }


    public static void createTable(SQLiteDatabase db) {
        String createStatement = "CREATE TABLE IF NOT EXISTS `" + TableName + "` (" +
                "`" + IdentifierColumnName + "` INTEGER PRIMARY KEY NOT NULL, " +
                "`" + SlugColumnName + "` TEXT NOT NULL, " +
                "`" + StatusColumnName + "` INTEGER NOT NULL" +
                ");";
        db.execSQL(createStatement);
    }

    /**
     * Only an old version of 17 has a case, adding rows 5 and 6; other versions do nothing. The
     * one ContentValues is reused, and each row sets all three columns, so nothing from the first
     * row leaks into the second.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 17:
                ContentValues content = new ContentValues();
                content.put(IdentifierColumnName, 5);
                content.put(SlugColumnName, "price_lower");
                content.put(StatusColumnName, 3);
                // CONFLICT_REPLACE overwrites any existing row with the same _id, so repeating
                // this step keeps one row per identifier.
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);
                content.put(IdentifierColumnName, 6);
                content.put(SlugColumnName, "price_higher");
                content.put(StatusColumnName, 3);
                db.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);
                break;
        }
    }

    /**
     * Inserts or replaces by _id; insertWithOnConflict returns -1 on failure, so only a positive
     * row id counts as success.
     */
    @Override
    public boolean insertInDatabase(SQLiteDatabase db) {
        long value = db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return (value > 0);
    }

    /**
     * Updates the row whose _id matches this object's identifier and returns true when at least
     * one row changed; an unknown identifier updates 0 rows and gives false.
     */
    @Override
    public boolean updateInDatabase(SQLiteDatabase db) {
        String criteria = IdentifierColumnName + " = ?";
        int value = db.updateWithOnConflict(TableName, toContentValues(), criteria, new String[]{String.valueOf(this.getIdentifier())}, SQLiteDatabase.CONFLICT_NONE);
        return (value > 0);
    }

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(SlugColumnName, this.getSlug());
        result.put(StatusColumnName, this.getStatusAsInt());
        return result;
    }
}
