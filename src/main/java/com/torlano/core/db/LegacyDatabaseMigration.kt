/*
 * Copies data from a legacy SQLite file, if one exists, into the database passed to a, then runs
 * DatabaseInitializer. The legacy file is opened read-only, and each step read from it writes into
 * the target in turn. The file is deleted only after every step succeeds; open and migration
 * errors are logged, not rethrown.
 */
package com.torlano.core.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import hn.DatabaseInitializer
import qi.LegacyMigrationStep
import r8.b_2
import u8.g_2

class LegacyDatabaseMigration(private val context: Context) : b_2(78, 79) {

    override fun a(database: g_2) {
        val databasePath = context.getDatabasePath("fizzup_2.0.sqlite")
        if (databasePath.exists()) {
            try {
                val oldDatabase = SQLiteDatabase.openDatabase(databasePath.path, null, SQLiteDatabase.OPEN_READONLY)

                // Steps run in the order read; a failure in any step skips the delete,
                // so the legacy file stays for a later attempt.
                try {
                    // The !! throws NullPointerException if readSteps returns null; the Exception
                    // catch below logs it and the legacy file is kept.
                    for (step in LegacyMigrationStep.readSteps(oldDatabase)!!) {
                        step.migrate(database)
                    }
                } finally {
                    oldDatabase.close()
                }
                SQLiteDatabase.deleteDatabase(databasePath)
            } catch (e: SQLiteException) {
                Log.d("FizzupRoomDatabase", "Error opening fizzup_2.0.sqlite.")
            } catch (exception: Exception) {
                Log.d("FizzupRoomDatabase", "Error on INITIAL_MIGRATION $exception")
            }
        }

        // Runs even when no legacy file exists or a caught migration error was only logged.
        DatabaseInitializer.instance.initialize(context)
    }
}
