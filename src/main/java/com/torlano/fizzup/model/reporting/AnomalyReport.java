/*
 * Stores crash reports, each a log text plus a file name, as rows of an SQLite table through
 * Android's SQLiteDatabase API. An instance is filled through its setters and then written with
 * insertInDatabase. deleteFromDatabase removes rows that match both values. getAll reads every row
 * back into new instances by walking a cursor whose column positions come from ALL_COLUMNS.
 */
package com.torlano.fizzup.model.reporting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnomalyReport {
    static public final String TableName = "CrashReport";
    static public final String LogColumnName = "report";
    static public final String FileNameColumnName = "filename";

    /**
     * The order of this array sets the cursor column positions: getAll projects it, and fromCursor
     * looks up indexes in the matching list.
     */
    private static final String[] ALL_COLUMNS = {
            LogColumnName,
            FileNameColumnName,
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    private String log;
    private String fileName;

    /**
     * Becomes true only after an insert succeeds. From then on, insertInDatabase returns true
     * without writing, even if the setters changed the fields.
     */
    private boolean savedInDB = false;

    public AnomalyReport() {}

    // Public Interface
    public boolean insertInDatabase(SQLiteDatabase db) {
        if (savedInDB) {
            return true;
        }

        // insertWithOnConflict returns the new row id, or -1 on failure, so any positive id counts
        // as saved. CONFLICT_REPLACE overwrites a row that clashes on a unique constraint instead
        // of failing.
        savedInDB = db.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
        return savedInDB;
    }
    public boolean deleteFromDatabase(SQLiteDatabase db) {
        // Both the log and the file name must match, so two reports with the same file but
        // different logs are kept apart.
        int rowsAffected = db.delete(TableName, LogColumnName + " = ? AND " + FileNameColumnName + " = ?", new String[]{
                getLog(),
                getFileName()
        });
        return rowsAffected > 0;
    }

    static public List<AnomalyReport> getAll(SQLiteDatabase db) {
        Cursor c = db.query(
                TableName,
                ALL_COLUMNS,
                null,    // The columns for the WHERE clause
                null,    // The values for the WHERE clause
                null,    // don't group the rows
                null,     // don't filter by row groups
                null     // don't sort
        );

        return performQueryToFetchList(c);
    }

    // Serialize
    private ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LogColumnName, getLog());
        contentValues.put(FileNameColumnName, getFileName());
        return contentValues;
    }

    private static AnomalyReport fromCursor(Cursor c) {
        AnomalyReport report = new AnomalyReport();
        // With the projection used by getAll, the log is read at index 0 and the file name at
        // index 1.
        report.setLog(c.getString(ALL_COLUMNS_AS_LIST.indexOf(LogColumnName)));
        report.setFileName(c.getString(ALL_COLUMNS_AS_LIST.indexOf(FileNameColumnName)));
        return report;
    }

    private static List<AnomalyReport> performQueryToFetchList(Cursor c) {
        List<AnomalyReport> list = new ArrayList<>();
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned. The cursor is closed either way.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            list.add(fromCursor(c));
            c.moveToNext();
        }
        c.close();
        return list;
    }

    // Accessors & Setters
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
