/*
 * Holds one download's URL, cache path, type, status and file name, and writes them as a row of
 * "downloads" or reads pending rows back. insertInDatabase must run before updateInDatabase,
 * because the update matches on the identifier that the insert assigns. getAllPending rebuilds
 * objects for rows whose status is UNSTARTED or DOWNLOADING and sets their identifier and file
 * name directly. The try count and callbacks exist only in memory, so every object starts with
 * none, including one reloaded from the table.
 */
package com.torlano.fizzup.model.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.database.Converters;

import java.util.ArrayList;
import java.util.List;

/**
 * A file download kept in the table "downloads", so that unfinished downloads can be resumed after
 * a restart. Type and status are stored by ordinal (see Converters).
 */
public class Download {

    public enum Type {
        IMAGE
    }

    public enum Status {
        UNSTARTED, DOWNLOADING, FINISHED, FAILED, UNKNOWN
    }

    /**
     * Called once the file is downloaded (or has failed). finished lets a callback that can be
     * reached twice act only once.
     */
    public abstract static class DownloadCallback {
        /**
         * This class never sets the flag. The callers that run the callback must set it
         * themselves.
         */
        public boolean finished = false;

        public abstract void onFinished(Object result);
    }

    public static final String TableName = "downloads";
    public static final String IdentifierColumnName = "_id";
    public static final String UrlColumnName = "url";
    public static final String CachePathColumnName = "cache_path";
    public static final String TypeColumnName = "type";
    public static final String StatusColumnName = "status";
    public static final String FileNameColumnName = "file_name";

    /**
     * This stays 0 until insertInDatabase or getAllPending sets it.
     */
    private long identifier;
    private String url;
    private String cachePath;
    private Type type;
    private Status status;
    private String fileName;
    /**
     * The try count is not written to the table, so a reloaded download counts again from 0.
     */
    private int tries;
    private final List<DownloadCallback> callbacks = new ArrayList<>();

    public Download(String url, String cachePath, Type type, Status status) {
        this.url = url;
        this.cachePath = cachePath;
        this.type = type;
        this.status = status;
    }

    /**
     * The identifier is left out, so an insert lets SQLite choose _id. The try count is not
     * written.
     */
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(UrlColumnName, url);
        values.put(CachePathColumnName, cachePath);
        values.put(TypeColumnName, Converters.fromTypeToInt(type));
        values.put(StatusColumnName, Converters.fromStatusToInt(status));
        values.put(FileNameColumnName, fileName);
        return values;
    }

    /**
     * Inserts a new row and takes its row id as identifier (-1 when the insert failed).
     */
    public boolean insertInDatabase(SupportSQLiteDatabase db) {
        // CONFLICT_REPLACE deletes a conflicting row and inserts a new one, so the download can
        // end up with a new _id.
        identifier = db.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues());
        return identifier != -1;
    }

    public boolean updateInDatabase(SupportSQLiteDatabase db) {
        // This returns true only if some row has this identifier. After a failed insert the
        // identifier is -1, so the update matches nothing and returns false.
        return db.update(TableName, SQLiteDatabase.CONFLICT_NONE, toContentValues(), IdentifierColumnName + " = ?", new Object[]{identifier}) > 0;
    }

    /**
     * Downloads not yet finished or failed: unstarted or interrupted while downloading.
     */
    public static List<Download> getAllPending(SupportSQLiteDatabase db) {
        List<Download> list = new ArrayList<>();
        // Status is compared by ordinal (UNSTARTED 0, DOWNLOADING 1). Rows match only if
        // Converters.fromStatusToInt stores ordinals, and reordering Status changes which stored
        // rows count as pending.
        Cursor cursor = db.query("SELECT _id, url, cache_path, type, status, file_name FROM downloads WHERE status IN (?, ?)",
                new Object[]{Status.UNSTARTED.ordinal(), Status.DOWNLOADING.ordinal()});
        while (cursor.moveToNext()) {
            // The indices follow the SELECT order: 0 is _id, 1 url, 2 cache_path, 3 type, 4 status
            // and 5 file_name.
            Download download = new Download(cursor.getString(1), cursor.getString(2),
                    Converters.fromIntToType(cursor.getInt(3)), Converters.fromIntToStatus(cursor.getInt(4)));
            download.identifier = cursor.getLong(0);
            download.fileName = cursor.getString(5);
            list.add(download);
        }
        cursor.close();
        return list;
    }

    public long getIdentifier() {
        return identifier;
    }

    public String getUrl() {
        return url;
    }

    public String getCachePath() {
        return cachePath;
    }

    public Type getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getTries() {
        return tries;
    }

    public void addTry() {
        tries++;
    }

    /**
     * This returns the internal list itself, so a caller that changes it changes this download's
     * callbacks.
     */
    public List<DownloadCallback> getCallbacks() {
        return callbacks;
    }

    public void addCallback(DownloadCallback callback) {
        callbacks.add(callback);
    }
}
