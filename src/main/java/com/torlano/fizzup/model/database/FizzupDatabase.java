package com.torlano.fizzup.model.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.applicationState.FizzupApplication;

/**
 * Process-wide holder for the Room database. It is created lazily by the holder class and stays
 * null until initDatabase runs.
 */
public class FizzupDatabase {

    static final int DATABASE_VERSION = 78;
    static final String DATABASE_ROOM_NAME = "fizzup_3.0.sqlite";
    static final String DATABASE_NAME = "fizzup_2.0.sqlite";
    private static final String TAG = "FizzupDatabase";

    private FizzupRoomDatabase database;
    private static SQLiteDatabase legacyDatabase;

    public static FizzupDatabase getInstance() {
        return FizzupDatabaseHolder.instance;
    }

    /**
     * Opens the database on first use when SystemUtils.initializeDatabases skipped it (it does so when
     * the storage check fails, e.g. where StatFs reports no free space).
     */
    public FizzupRoomDatabase getRoomDatabase() {
        if (database == null) openOnFirstUse();
        return database;
    }

    private synchronized void openOnFirstUse() {
        if (database == null) initDatabase();
    }

    public SupportSQLiteDatabase getSQLiteDatabase() {
        return getDatabase();
    }

    public boolean isInitialised() {
        return database != null;
    }

    private SupportSQLiteDatabase getDatabase() {
        return getRoomDatabase().getOpenHelper().getWritableDatabase();
    }

    /**
     * On first creation Room copies the prepackaged asset named DATABASE_NAME into the file
     * DATABASE_ROOM_NAME, then applies the migrations to reach the entity version.
     */
    public void initDatabase() throws SQLException {

        database = Room.databaseBuilder(FizzupApplication.getInstance(),
                FizzupRoomDatabase.class, DATABASE_ROOM_NAME)
                .createFromAsset(DATABASE_NAME)
                .addMigrations(FizzupRoomDatabase.Companion.getALL_MIGRATIONS())
                .build();
    }

    /**
     * Only drops the reference without closing the database; isInitialised returns false until
     * initDatabase runs again.
     */
    public void resetDb() {
        database = null;
    }

    /**
     * The pre-Room database file (DATABASE_NAME, schema DATABASE_VERSION) that the older model
     * classes read. Only a device not yet migrated to Room has it; opening throws when it is absent.
     */
    public static synchronized SQLiteDatabase getLegacyDatabase() {
        if (legacyDatabase == null || !legacyDatabase.isOpen()) {
            legacyDatabase = SQLiteDatabase.openDatabase(FizzupApplication.getInstance().getDatabasePath(DATABASE_NAME).getPath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        }
        return legacyDatabase;
    }

    /**
     * Fixed epoch time in seconds, used as the starting sync timestamp.
     */
    public static long getSyncInitialTimestamp() {
        return 1495101600;
    }

    /**
     * The JVM initializes this holder class on first access, so getInstance is thread-safe without
     * locking.
     */
    private static class FizzupDatabaseHolder {
        private final static FizzupDatabase instance = new FizzupDatabase();
    }
}
