/*
 * Defines the app's Room database: it exposes the DAOs for sequential sessions, meditation, the
 * workout builder and audio, and carries the schema migrations from version 78 to 88. Each
 * Migration object names a start and end version and runs raw SQL on the SupportSQLiteDatabase it
 * is given. The migrations chain end to end, and each one assumes the schema its predecessor left
 * behind. The first migration also reads members and ready-to-upload sessions from a legacy SQLite
 * file, using the application context to locate that file. The two audio DAOs are built lazily and
 * are held for the life of the database instance.
 */
package com.torlano.fizzup.model.database

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.download.AssetManager
import java.io.File

/**
 * Abstract because the DAO getters have no body here, so a concrete subclass must implement them;
 * the audio DAOs are the only ones constructed in this class.
 */
abstract class FizzupRoomDatabase : RoomDatabase() {

    abstract fun getSessionDao(): MemberSessionSequentialSessionDao

    abstract fun getMeditationDao(): MeditationDao

    abstract fun getBuilderDao(): WorkoutBuilderDao

    // Kotlin callers also read the DAOs as properties.
    val sessionDao: MemberSessionSequentialSessionDao @JvmName("sessionDao") get() = getSessionDao()
    val meditationDao: MeditationDao @JvmName("meditationDao") get() = getMeditationDao()
    val builderDao: WorkoutBuilderDao @JvmName("builderDao") get() = getBuilderDao()

    // Audio workout downloads and audio tracks (hand-written DAOs whose tables are made on first use).
    private val audioDownloadDaoImpl by lazy { AudioDownloadDao_Impl(this) }
    /**
     * `by lazy` builds each implementation once, on first access, and uses synchronized
     * initialisation by default; each receives this database so it can run queries through it.
     */
    private val audioDaoImpl by lazy { AudioDao_Impl(this) }
    /**
     * Callers only see the interface types from com.torlano.core.db.dao, so the concrete
     * implementation classes stay private to this database.
     */
    fun audioDownloadDao(): com.torlano.core.db.dao.AudioDownloadDao = audioDownloadDaoImpl
    fun audioDao(): com.torlano.core.db.dao.AudioDao = audioDaoImpl

    /**
     * Every migration here is private; ALL_MIGRATIONS is the only public member, so a new
     * migration takes effect only once it is appended to that array.
     */
    companion object {

        private const val TAG = "FizzupRoomDatabase"

        /**
         * Runs when upgrading an existing version-78 database to 79, and copies local data out of
         * a separate legacy SQLite file into the Room database.
         */
        private val INITIAL_MIGRATION = object : Migration(78, 79) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Retrieve local data from the old database, store it in
                // the new database, then delete the old database.
                // First, check whether the old database exists.
                val oldDbFile: File =
                    FizzupApplication.getInstance().getDatabasePath("fizzup_2.0.sqlite")
                // If the legacy file is absent, the import is skipped, but the exercise cache is
                // still cleaned below.
                if (oldDbFile.exists()) {
                    var oldDb: SQLiteDatabase? = null
                    try {
                        // Opening read-only leaves the legacy file untouched until it is
                        // deliberately deleted after a full copy.
                        oldDb = SQLiteDatabase.openDatabase(
                            oldDbFile.path,
                            null,
                            SQLiteDatabase.OPEN_READONLY
                        )
                        // For each member, the member row is written first and then that member's
                        // ready-to-upload sessions, looked up by member.identifier. Sessions that
                        // are not ready are not copied.
                        val members: List<Member> = Member.getAll(oldDb)
                        for (member in members) {
                            // Insert the member in the database.
                            member.insertInDatabase(database)

                            // Get all the ready-to-upload sessions of this member.
                            val sessions: List<MemberSessionSequential> =
                                MemberSessionSequential.getAllReadyToUpload(oldDb, member.identifier)

                            // Insert these ready-to-upload sessions in the database.
                            for (session in sessions) {
                                session.insertInDatabase(database)
                            }
                        }
                        // The handle is closed before the file is deleted.
                        // SQLiteDatabase.deleteDatabase removes the database file along with its
                        // journal and related files.
                        oldDb.close()

                        // Now, delete this old database.
                        SQLiteDatabase.deleteDatabase(oldDbFile)
                    } catch (e: SQLiteException) {
                        // Errors are only logged and not rethrown, so the version bump still
                        // completes. Any rows inserted before the failure stay in the new
                        // database, and the legacy file is kept.
                        Log.d(TAG, "Error opening fizzup_2.0.sqlite.")
                    } catch (e: Exception) {
                        Log.d(TAG, "Error on INITIAL_MIGRATION $e")
                    } finally {
                        // Closes the legacy handle only when an exception skipped the close above;
                        // after a normal run, isOpen is already false.
                        if (oldDb?.isOpen == true) oldDb.close()
                    }
                }

                // Runs on every 78→79 upgrade, whether the legacy import succeeded, failed or was
                // skipped.
                AssetManager.cleanCacheOfExercises(FizzupApplication.getInstance())
            }
        }

        private val MIGRATION_79_80 = object : Migration(79, 80) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given;
                // existing sections get 0 rounds.
                database.execSQL(
                    "ALTER TABLE `MemberSection` ADD COLUMN `nb_rounds` INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * The steps run in order: drop non-uploadable sessions, empty the temporary tables, add a
         * column, then rebuild MemberSection. Because MemberSection has already been emptied,
         * dropping it loses no rows.
         */
        private val MIGRATION_80_81 = object : Migration(80, 81) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // 1. Remove all sessions that are not ready for upload.
                database.execSQL("DELETE FROM `MemberSessionSequential` " +
                        "WHERE `readyForUpload` = 0")

                // 2. Remove all temporary objects.
                database.execSQL("DELETE FROM `MemberSection`")
                // These tables are emptied outright, with no condition, so every row is removed
                // whatever session it belonged to.
                database.execSQL("DELETE FROM `MemberTask`")
                database.execSQL("DELETE FROM `TrainingAudio`")
                database.execSQL("DELETE FROM `TrainingAudioSet`")
                database.execSQL("DELETE FROM `TrainingAudioSetCrossRef`")
                database.execSQL("DELETE FROM `TrainingExercise`")
                database.execSQL("DELETE FROM `TrainingExercisePhoto`")
                database.execSQL("DELETE FROM `TrainingExerciseVideo`")

                // 3. Add a column in the `MemberSessionSequential` table.
                database.execSQL("ALTER TABLE `MemberSessionSequential` " +
                        "ADD COLUMN `next_available_workout_datetime` TEXT")

                // 4. Recreate the `MemberSection` table.

                database.execSQL("DROP TABLE MemberSection")
                // The rebuilt table keeps nb_rounds from the 79→80 migration. Its foreign key
                // deletes a session's sections along with the session whenever foreign key
                // enforcement is on.
                database.execSQL(
                    "CREATE TABLE MemberSection (\n" +
                            "    _id INTEGER PRIMARY KEY NOT NULL,\n" +
                            "    type TEXT,\n" +
                            "    duration INTEGER NOT NULL,\n" +
                            "    calories REAL NOT NULL,\n" +
                            "    status INTEGER NOT NULL,\n" +
                            "    executionModeSlug TEXT,\n" +
                            "    memberSequentialSessionId INTEGER NOT NULL REFERENCES MemberSessionSequential (_id) ON DELETE CASCADE,\n" +
                            "    is_optional INTEGER NOT NULL,\n" +
                            "    section_label TEXT,\n" +
                            "    block_id INTEGER,\n" +
                            "    tracking_section_name TEXT,\n" +
                            "    tracking_section_type TEXT,\n" +
                            "    is_premium INTEGER NOT NULL,\n" +
                            "    unique_type TEXT,\n" +
                            "    `nb_rounds` INTEGER NOT NULL DEFAULT 0\n" +
                            ")"
                )

                // 5. Remove the audio sets that are no longer referenced.
                database.execSQL("DELETE FROM TrainingAudioSet\n" +
                        "WHERE NOT EXISTS (SELECT *\n" +
                        "                  FROM TrainingAudioSetCrossRef\n" +
                        "                  WHERE TrainingAudioSetCrossRef.trainingAudioSetId = TrainingAudioSet._id)")
            }
        }

        /**
         * ExerciseReview declares no foreign key on memberSequentialSessionId, so deleting a
         * session does not cascade to its reviews.
         */
        private val MIGRATION_81_82 = object : Migration(81, 82) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Add the `ExerciseReview` table.
                database.execSQL(
                    "CREATE TABLE ExerciseReview (\n" +
                            "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                            "    reviewed INTEGER NOT NULL,\n" +
                            "    review_date TEXT,\n" +
                            "    videoset_id INTEGER NOT NULL,\n" +
                            "    is_premium INTEGER NOT NULL,\n" +
                            "    memberSequentialSessionId INTEGER NOT NULL\n" +
                            ")"
                )
            }
        }

        /**
         * The new column is nullable TEXT with no default, so existing members read NULL for
         * pro_status.
         */
        private val MIGRATION_82_83 = object : Migration(82, 83) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Add the `pro_status` field to the Member table.
                database.execSQL(
                    "ALTER TABLE `Member` " +
                            "ADD COLUMN `pro_status` TEXT"
                )
            }
        }

        /**
         * Existing sessions get NULL for stream_payload, because the column has no default.
         */
        private val MIGRATION_83_84 = object : Migration(83, 84) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Add the `stream_payload` field to the MemberSessionSequential table.
                database.execSQL(
                    "ALTER TABLE `MemberSessionSequential` " +
                            "ADD COLUMN `stream_payload` TEXT"
                )
            }
        }

        /**
         * Creates the workout-builder tables. IF NOT EXISTS makes each statement a no-op if its
         * table is already present. WBWorkout can reference WBWorkoutType before that table is
         * created, because SQLite checks foreign keys only when rows are written.
         */
        private val MIGRATION_84_85 = object : Migration(84, 85) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `WBWorkout` (\n" +
                            "                    `id` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL,\n" +
                            "                    `duration` INTEGER NOT NULL,\n" +
                            "                    `order` INTEGER NOT NULL,\n" +
                            "                    `type` TEXT NOT NULL,\n" +
                            "                    `started` INTEGER NOT NULL,\n" +
                            "                    `date` INTEGER,\n" +
                            "                    `isFavorite` INTEGER NOT NULL,\n" +
                            "                    PRIMARY KEY(`id`),\n" +
                            "                    FOREIGN KEY(`type`) REFERENCES `WBWorkoutType`(`slug`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                // WBExercise has no foreign keys, so it can be filled independently of workouts
                // and types.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `WBExercise` (\n" +
                            "`id` INTEGER NOT NULL,\n" +
                            "`name` TEXT NOT NULL,\n" +
                            "`tint_color` INTEGER NOT NULL,\n" +
                            "`text_primary_color` INTEGER NOT NULL,\n" +
                            "`text_secondary_color` INTEGER NOT NULL,\n" +
                            "`equipment_name` TEXT,\n" +
                            "`favorite` INTEGER NOT NULL,\n" +
                            "`execution` TEXT,\n" +
                            "`cover` TEXT,\n" +
                            "`video` TEXT,\n" +
                            "PRIMARY KEY(`id`))"
                )
                // The primary key includes position, so one exercise can appear several times in a
                // workout at different positions. Deleting either the workout or the exercise
                // removes the link row.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `WBWorkoutExercise` (\n" +
                            "`workout_id` INTEGER NOT NULL,\n" +
                            "`exercise_id` INTEGER NOT NULL,\n" +
                            "`position` INTEGER NOT NULL,\n" +
                            "`identifier` INTEGER NOT NULL,\n" +
                            "PRIMARY KEY(`workout_id`, `exercise_id`, `position`),\n" +
                            "FOREIGN KEY(`workout_id`) REFERENCES `WBWorkout`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE ,\n" +
                            "FOREIGN KEY(`exercise_id`) REFERENCES `WBExercise`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                // `order` is backquoted because ORDER is an SQL keyword; the same applies to the
                // `order` column in WBWorkout.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `WBWorkoutType` (\n" +
                            "    `slug` TEXT NOT NULL,\n" +
                            "    `name` TEXT NOT NULL,\n" +
                            "    `info` TEXT NOT NULL,\n" +
                            "    `icon` TEXT NOT NULL,\n" +
                            "    `order` INTEGER NOT NULL,\n" +
                            "    `minExercises` INTEGER NOT NULL,\n" +
                            "    `maxExercises` INTEGER NOT NULL,\n" +
                            "    `lastEdited` INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY(`slug`))"
                )
            }
        }

        /**
         * workout_builder is a nullable INTEGER with no default, so existing members read NULL.
         */
        private val MIGRATION_85_86 = object : Migration(85, 86) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE `Member` ADD COLUMN `workout_builder` INTEGER"
                )
            }
        }

        /**
         * Adds five review columns and one session column. Only is_streaming and
         * member_custom_workout_id are NOT NULL, so only they need a default; existing rows take 0
         * for both.
         */
        private val MIGRATION_86_87 = object : Migration(86, 87) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `tint_color` INTEGER")
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `video_url` TEXT")
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `cover_url` TEXT")
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `is_streaming` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `name` TEXT")
                database.execSQL("ALTER TABLE `MemberSessionSequential` ADD COLUMN `member_custom_workout_id` INTEGER NOT NULL DEFAULT 0")
            }
        }
        /**
         * Existing sessions get is_free = 0. Like every migration above, this one runs only if it
         * appears in ALL_MIGRATIONS.
         */
        private val MIGRATION_87_88 = object : Migration(87, 88) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE `MemberSessionSequential` ADD COLUMN `is_free` INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * Put all database migrations in this list.
         */
        val ALL_MIGRATIONS: Array<Migration> = arrayOf(
            INITIAL_MIGRATION,
            MIGRATION_79_80,
            MIGRATION_80_81,
            MIGRATION_81_82,
            MIGRATION_82_83,
            MIGRATION_83_84,
            MIGRATION_84_85,
            MIGRATION_85_86,
            MIGRATION_86_87,
            MIGRATION_87_88,
        )
    }

}
