package com.torlano.core.db;

import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.database.FizzupRoomDatabase;

/**
 * Hands the app's one Room database (the one FizzupDatabase opens, schema 88) to the screens that
 * reach it through this holder. The callers name the holder and the database in several ways; all
 * of them lead to the same instance.
 */
public final class DatabaseHolder {

    private static final DatabaseHolder INSTANCE = new DatabaseHolder();

    public static DatabaseHolder getInstance() {
        return INSTANCE;
    }

    public static DatabaseHolder get() {
        return INSTANCE;
    }

    public static DatabaseHolder instance() {
        return INSTANCE;
    }

    /**
     * Opens the database on first use when SystemUtils.initializeDatabases has not run yet.
     */
    public FizzupRoomDatabase getDatabase() {
        FizzupDatabase holder = FizzupDatabase.getInstance();
        if (!holder.isInitialised()) {
            holder.initDatabase();
        }
        return holder.getRoomDatabase();
    }

    public FizzupRoomDatabase database() {
        return getDatabase();
    }

    public FizzupRoomDatabase db() {
        return getDatabase();
    }

    public FizzupRoomDatabase dao() {
        return getDatabase();
    }

    public FizzupRoomDatabase getDbFizzup() {
        return getDatabase();
    }
}
