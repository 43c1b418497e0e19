package com.torlano.fizzup.model.core.base;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

/**
 * A row object that writes itself into the database. The current classes write through Room's
 * SupportSQLiteDatabase; the older ones (tables of the pre-Room fizzup_2.0.sqlite file) through
 * android.database.sqlite.SQLiteDatabase. Each class implements the form it was written for.
 */
public interface FizzupSynchronizedObject {

    default boolean insertInDatabase(SupportSQLiteDatabase db) {
        throw new UnsupportedOperationException(getClass().getName() + " is not stored in the Room database");
    }

    default boolean updateInDatabase(SupportSQLiteDatabase db) {
        throw new UnsupportedOperationException(getClass().getName() + " is not stored in the Room database");
    }

    default boolean insertInDatabase(SQLiteDatabase db) {
        throw new UnsupportedOperationException(getClass().getName() + " is stored in the Room database");
    }

    default boolean updateInDatabase(SQLiteDatabase db) {
        throw new UnsupportedOperationException(getClass().getName() + " is stored in the Room database");
    }

    default String getTable() {
        return getClass().getSimpleName();
    }

    default List<String> getAllColumns() {
        throw new UnsupportedOperationException(getClass().getName() + " does not list its columns");
    }
}
