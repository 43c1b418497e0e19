/*
 * Reads nullable numeric columns from a Cursor as boxed values, returning null for SQL NULL so
 * callers can tell it apart from a stored zero.
 */
package com.torlano.fizzup.utils;

import android.database.Cursor;

public class CursorUtils {

    public static Long getLong(Cursor cursor, int columnIndex) {
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    public static Integer getInteger(Cursor cursor, int columnIndex) {
        return cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
    }

    public static Float getFloat(Cursor cursor, int columnIndex) {
        return cursor.isNull(columnIndex) ? null : cursor.getFloat(columnIndex);
    }
}
