/*
 * Declares the Room database's DAO accessors and the chain of schema migrations from version 79 up
 * to 122. Each private Migration object in the companion holds the SQL for one version step, and
 * getMigrations gathers them, with a legacy migration built from a Context, into one array of the
 * kind Room's builder takes through addMigrations. When a stored database is older than the target
 * version, Room chains the steps in order, so a database at 95 opened at 122 runs 95→96, then
 * 96→97, and so on through 121→122. The steps add columns, create tables, rebuild tables by
 * dropping and recreating them, and purge rows. Any table that is dropped or rebuilt loses its
 * rows.
 */
package com.torlano.core.db

import android.content.Context
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dao.AudioDao
import dao.AudioDownloadDao
import dao.CalendarDao
import dao.CoachDao
import dao.CoachingProgramDao
import dao.FavoriteDao
import dao.MemberDao
import dao.ProgramDao
import dao.TrainingDao
import dao.WorkoutDao
import menu.NutritionMenuDao
import recipe.RecipeDao
import nutrition.NutritionDao

/**
 * The Room database that contains all the tables
 */
abstract class FizzupRoomDatabase : RoomDatabase() {
    /**
     * Room generates the subclass that implements these abstract properties, so each one returns a
     * DAO whose queries run against this database's tables; no DAO keeps its own connection.
     */
    abstract val nutritionMenuDao: NutritionMenuDao
    abstract val recipeDao: RecipeDao
    abstract val nutritionDao: NutritionDao
    abstract val memberDao: MemberDao
    abstract val audioDao: AudioDao
    abstract val coachDao: CoachDao
    abstract val audioDownloadDao: AudioDownloadDao
    abstract val workoutDao: WorkoutDao
    abstract val favoriteDao: FavoriteDao
    abstract val calendarDao: CalendarDao
    abstract val programDao: ProgramDao
    abstract val coachingProgramDao: CoachingProgramDao
    abstract val trainingDao: TrainingDao

    /**
     * The migration objects here keep no state of their own, so the same instances are reused by
     * every call to getMigrations; only the legacy migration is created anew per call because it
     * needs a Context.
     */
    companion object {
        /**
         * Room picks this step only for a database at version 79 and moves it to 80; the single
         * column add keeps existing MemberSection rows intact.
         */
        private val migration79To80 = object : Migration(79, 80) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT 0
                // is what lets the ALTER succeed; every existing row reads nb_rounds = 0
                // afterwards.
                database.execSQL("ALTER TABLE `MemberSection` ADD COLUMN `nb_rounds` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Clears most session-related tables, adds one column to MemberSessionSequential and
         * rebuilds MemberSection with a foreign key, all inside the one transaction Room opens for
         * the upgrade, so a failing statement rolls the whole step back.
         */
        private val migration80To81 = object : Migration(80, 81) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Keeps only sessions whose readyForUpload is not 0: a row with 1 survives, a row
                // with 0 is removed, and a row with NULL also survives because NULL = 0 is not
                // true in SQL.
                database.execSQL("DELETE FROM `MemberSessionSequential` WHERE `readyForUpload` = 0")
                // Empties the child tables next, so none of their rows are left pointing at the
                // sessions deleted just above.
                database.execSQL("DELETE FROM `MemberSection`")
                database.execSQL("DELETE FROM `MemberTask`")
                database.execSQL("DELETE FROM `TrainingAudioSet`")
                database.execSQL("DELETE FROM `TrainingAudioSetCrossRef`")
                database.execSQL("DELETE FROM `TrainingExercise`")
                database.execSQL("DELETE FROM `TrainingExercisePhoto`")
                database.execSQL("DELETE FROM `TrainingExerciseVideo`")
                // The new column is nullable TEXT with no default, so every session that survives
                // the purge above reads NULL for next_available_workout_datetime until it is
                // written.
                database.execSQL(
                    "ALTER TABLE `MemberSessionSequential` " +
                            "ADD COLUMN `next_available_workout_datetime` TEXT"
                )
                // SQLite's ALTER TABLE can add columns but not constraints such as the REFERENCES
                // clause below, so the table is dropped and created again; any rows it held are
                // gone after this point.
                database.execSQL("DROP TABLE MemberSection")
                // The rebuilt table carries nb_rounds with the same definition that the 79→80 step
                // added, so databases that pass through both steps end up with one matching
                // schema. ON DELETE CASCADE removes a section when its MemberSessionSequential row
                // is deleted, but only while SQLite foreign key enforcement is on.
                database.execSQL(
                    """
                    CREATE TABLE MemberSection (
                        _id INTEGER PRIMARY KEY NOT NULL,
                        type TEXT,
                        duration INTEGER NOT NULL,
                        calories REAL NOT NULL,
                        status INTEGER NOT NULL,
                        executionModeSlug TEXT,
                        memberSequentialSessionId INTEGER NOT NULL REFERENCES MemberSessionSequential (_id) ON DELETE CASCADE,
                        is_optional INTEGER NOT NULL,
                        section_label TEXT,
                        block_id INTEGER,
                        tracking_section_name TEXT,
                        tracking_section_type TEXT,
                        is_premium INTEGER NOT NULL,
                        unique_type TEXT,
                        `nb_rounds` INTEGER NOT NULL DEFAULT 0
                    )
                """.trimIndent()
                )
                // Deletes each TrainingAudioSet row that no TrainingAudioSetCrossRef row names: a
                // set with _id 5 is removed when no cross-reference row has trainingAudioSetId =
                // 5.
                database.execSQL(
                    """
                    DELETE FROM TrainingAudioSet
                    WHERE NOT EXISTS (SELECT *
                                      FROM TrainingAudioSetCrossRef
                                      WHERE TrainingAudioSetCrossRef.trainingAudioSetId = TrainingAudioSet._id)
                """.trimIndent()
                )
            }
        }

        /**
         * Creates ExerciseReview empty; memberSequentialSessionId is a plain column with no
         * REFERENCES clause, so deleting a session does not touch its reviews.
         */
        private val migration81To82 = object : Migration(81, 82) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                        CREATE TABLE ExerciseReview (
                            id INTEGER PRIMARY KEY NOT NULL,
                            reviewed INTEGER NOT NULL,
                            review_date TEXT,
                            videoset_id INTEGER NOT NULL,
                            is_premium INTEGER NOT NULL,
                            memberSequentialSessionId INTEGER NOT NULL
                        )
                    """.trimIndent()
                )
            }
        }

        /**
         * pro_status is nullable with no default, so every existing Member row reads NULL for it
         * until it is written.
         */
        private val migration82To83 = object : Migration(82, 83) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Member` ADD COLUMN `pro_status` TEXT")
            }
        }

        /**
         * stream_payload is nullable TEXT, so sessions that already exist read NULL for it.
         */
        private val migration83To84 = object : Migration(83, 84) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `MemberSessionSequential` ADD COLUMN `stream_payload` TEXT")
            }
        }

        /**
         * Creates the four WB tables; IF NOT EXISTS leaves a table unchanged if one of that name
         * is already present.
         */
        private val migration84To85 = object : Migration(84, 85) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The foreign key names WBWorkoutType before that table is created further down;
                // SQLite only checks the referenced table when rows are written, so the creation
                // order inside this step is accepted.
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `WBWorkout` (
                    `id` INTEGER NOT NULL, `name` TEXT NOT NULL,
                    `duration` INTEGER NOT NULL,
                    `order` INTEGER NOT NULL,
                    `type` TEXT NOT NULL,
                    `started` INTEGER NOT NULL,
                    `date` INTEGER,
                    `isFavorite` INTEGER NOT NULL,
                    PRIMARY KEY(`id`),
                    FOREIGN KEY(`type`) REFERENCES `WBWorkoutType`(`slug`) ON UPDATE NO ACTION ON DELETE CASCADE )"""
                )
                // WBExercise has no foreign keys; rows in WBWorkoutExercise point at it, and
                // deleting an exercise cascades into them when enforcement is on.
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `WBExercise` (
`id` INTEGER NOT NULL,
`name` TEXT NOT NULL,
`tint_color` INTEGER NOT NULL,
`text_primary_color` INTEGER NOT NULL,
`text_secondary_color` INTEGER NOT NULL,
`equipment_name` TEXT,
`favorite` INTEGER NOT NULL,
`execution` TEXT,
`cover` TEXT,
`video` TEXT,
PRIMARY KEY(`id`))"""
                )
                // The key (workout_id, exercise_id, position) lets one exercise appear several
                // times in a workout: exercise 7 at positions 0 and 3 of workout 2 gives two
                // distinct rows, while a second row with all three values equal is a conflict.
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `WBWorkoutExercise` (
`workout_id` INTEGER NOT NULL,
`exercise_id` INTEGER NOT NULL,
`position` INTEGER NOT NULL,
`identifier` INTEGER NOT NULL,
PRIMARY KEY(`workout_id`, `exercise_id`, `position`),
FOREIGN KEY(`workout_id`) REFERENCES `WBWorkout`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE ,
FOREIGN KEY(`exercise_id`) REFERENCES `WBExercise`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"""
                )
                // slug is the key that WBWorkout.type refers to, so each workout type row must
                // exist before a workout with that type can be inserted while foreign key
                // enforcement is on.
                database.execSQL(
                    """
                CREATE TABLE IF NOT EXISTS `WBWorkoutType` (
                    `slug` TEXT NOT NULL,
                    `name` TEXT NOT NULL,
                    `info` TEXT NOT NULL,
                    `icon` TEXT NOT NULL,
                    `order` INTEGER NOT NULL,
                    `minExercises` INTEGER NOT NULL,
                    `maxExercises` INTEGER NOT NULL,
                    `lastEdited` INTEGER NOT NULL,
                    PRIMARY KEY(`slug`))""".trimIndent()
                )
            }

        }
        /**
         * workout_builder is a nullable INTEGER with no default, so existing members read NULL,
         * not 0.
         */
        private val migration85To86 = object : Migration(85, 86) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Member` ADD COLUMN `workout_builder` INTEGER")
            }
        }

        /**
         * Adds five columns to ExerciseReview and one to MemberSessionSequential; the nullable
         * ones read NULL on old rows, and the two NOT NULL ones need their DEFAULT 0 for SQLite to
         * accept the ALTER.
         */
        private val migration86To87 = object : Migration(86, 87) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each ALTER adds exactly one column because SQLite's ADD COLUMN takes one column
                // per statement.
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `tint_color` INTEGER")
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `video_url` TEXT")
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `cover_url` TEXT")
                // is_streaming is the only NOT NULL column added to ExerciseReview here, so it is
                // the only one given a default; existing reviews read 0.
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `is_streaming` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `name` TEXT")
                // Existing sessions read member_custom_workout_id = 0 afterwards, since the NOT
                // NULL column needs a non-null default to be added.
                database.execSQL("ALTER TABLE `MemberSessionSequential` ADD COLUMN `member_custom_workout_id` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Old sessions read is_free = 0 after this step, because the default fills every existing
         * row.
         */
        private val migration87To88 = object : Migration(87, 88) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add is_free to MemberSessionSequential
                database.execSQL("ALTER TABLE `MemberSessionSequential` ADD COLUMN `is_free` INTEGER NOT NULL DEFAULT 0")
            }
        }
        /**
         * Adds the favourite flag to reviews and empties two blog tables; the tables themselves
         * stay until the 111→112 step drops them.
         */
        private val migration88To89 = object : Migration(88, 89) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the is_favorite column with a default value of 0
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `is_favorite` INTEGER NOT NULL DEFAULT 0")
                // Clear the blog tables
                database.execSQL("DELETE FROM `BlogEntry`")
                // Rows are deleted but the table is kept, so queries against BlogCollection still
                // find it, empty, after the upgrade.
                database.execSQL("DELETE FROM `BlogCollection`")
            }
        }

        /**
         * Every existing Member row reads the empty string for all three level columns afterwards,
         * because each NOT NULL column needs its default to be added.
         */
        private val migration89To90 = object : Migration(89, 90) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the level columns with a default value of an empty string
                database.execSQL("ALTER TABLE `Member` ADD COLUMN `core_level` TEXT NOT NULL DEFAULT ''")
                // Same pattern as core_level: NOT NULL with the same default, so the ALTER
                // succeeds on a table that already has rows.
                database.execSQL("ALTER TABLE `Member` ADD COLUMN `strength_level` TEXT NOT NULL DEFAULT ''")
                // Third level column, added the same way, so the three stay consistent on old
                // rows.
                database.execSQL("ALTER TABLE `Member` ADD COLUMN `cross_training_level` TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * With IF EXISTS the step succeeds whether or not a Friend table is present, and any rows
         * it held are lost.
         */
        private val migration90To91 = object : Migration(90, 91) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Delete Friend Table
                database.execSQL("DROP TABLE IF EXISTS `Friend`")
            }
        }

        /**
         * Creates three badge tables empty; the cross-reference table has no REFERENCES clauses,
         * so removing a badge or a category leaves its link rows in place.
         */
        private val migration91To92 = object : Migration(91, 92) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // BadgeCategory
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `badge_category` (
`categoryId` INTEGER NOT NULL,
`order` INTEGER NOT NULL,
`style` INTEGER NOT NULL,
`name` TEXT NOT NULL,
PRIMARY KEY(`categoryId`))"""
                )
                // Badge
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `badge` (
`badgeId` INTEGER NOT NULL,
`order` INTEGER NOT NULL,
`title` TEXT NOT NULL,
`description` TEXT NOT NULL,
`occurrences` INTEGER NOT NULL,
`isNew` INTEGER NOT NULL DEFAULT 0,
`imageUrl` TEXT NOT NULL,
PRIMARY KEY(`badgeId`))"""
                )
                // BadgeCategoryCrossRef
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `badge_category_cross_ref` (
`categoryId` INTEGER NOT NULL,
`badgeId` INTEGER NOT NULL,
PRIMARY KEY(`categoryId`, `badgeId`))"""
                )
            }
        }

        /**
         * Creates two tables keyed per uuid: month_activity allows one row per uuid and dateKey,
         * and month_metrics one row per uuid, monthKey and label, so a second metric with the same
         * three values conflicts.
         */
        private val migration92To93 = object : Migration(92, 93) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // MonthActivity
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `month_activity` (
`uuid` TEXT NOT NULL,
`dateKey` TEXT NOT NULL,
`style` TEXT NOT NULL,
`workoutId` INTEGER NOT NULL,
PRIMARY KEY(`uuid`, `dateKey`))"""
                )
                // MonthMetric
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `month_metrics` (
`uuid` TEXT NOT NULL,
`monthKey` TEXT NOT NULL,
`label` TEXT NOT NULL,
`value` TEXT NOT NULL,
`progression` TEXT NOT NULL,
`order` INTEGER NOT NULL,
PRIMARY KEY(`uuid`, `monthKey`, `label`))"""
                )
            }
        }

        /**
         * Unlike most flags added in these steps, this one defaults to 1, so every existing Member
         * row reads is_fizzup_sport = 1 afterwards.
         */
        private val migration93To94 = object : Migration(93, 94) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE `Member` ADD COLUMN `is_fizzup_sport` INTEGER NOT NULL DEFAULT 1"
                )
            }
        }

        /**
         * member_equipment keys on slug alone, so each slug holds a single weight; inserting the
         * same slug again is a primary key conflict unless the DAO replaces it.
         */
        private val migration94To95 = object : Migration(94, 95) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // EquipmentWeight
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `member_equipment` (
`slug` TEXT NOT NULL,
`weight` INTEGER NOT NULL,
PRIMARY KEY(`slug`))"""
                )
            }
        }

        /**
         * DOUBLE gets REAL affinity in SQLite, so this column stores floating point values, and
         * existing members read 0 for target_weight.
         */
        private val migration95To96 = object : Migration(95, 96) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Member add target_weight
                database.execSQL(
                    "ALTER TABLE `Member` ADD COLUMN `target_weight` DOUBLE NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * Creates three workout listing tables; focus_workout and unique_workout key on
         * identifier, and the 105→106 step later drops both lowercase tables and creates new ones
         * under other names.
         */
        private val migration96To97 = object : Migration(96, 97) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // FocusWorkout
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `focus_workout` (
`label` TEXT NOT NULL,
`level` INTEGER NOT NULL,
`sessionNo` INTEGER NOT NULL,
`identifier` INTEGER NOT NULL,
`duration` INTEGER NOT NULL,
`durationWarmup` INTEGER NOT NULL,
`fileImage` TEXT NOT NULL,
`workoutId` INTEGER NOT NULL,
`workoutType` TEXT NOT NULL,
`favorite` INTEGER NOT NULL,
`isFree` INTEGER NOT NULL,
`description` TEXT NOT NULL,
`lastSessionDateStr` TEXT,
`sessionType` TEXT,
`status` INTEGER,
PRIMARY KEY(`identifier`))"""
                )
                // UniqueWorkout
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `unique_workout` (
`uuid` TEXT NOT NULL,
`difficulty` TEXT NOT NULL,
`isNew` INTEGER NOT NULL,
`title` TEXT NOT NULL,
`order` INTEGER,
`slugCategory` TEXT,
`trackingLichNum` INTEGER,
`identifier` INTEGER NOT NULL,
`sessionType` TEXT,
`duration` INTEGER NOT NULL,
`durationWarmup` INTEGER NOT NULL,
`fileImage` TEXT NOT NULL,
`workoutId` INTEGER NOT NULL,
`workoutType` TEXT,
`favorite` INTEGER NOT NULL,
`lastSessionDateStr` TEXT,
`isFree` INTEGER NOT NULL,
`description` TEXT NOT NULL,
`status` INTEGER,
PRIMARY KEY(`identifier`))"""
                )
                // UniqueWorkoutCategory
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `unique_workout_category` (
`categoryId` INTEGER NOT NULL,
`slug` TEXT NOT NULL,
`name` TEXT NOT NULL,
`order` INTEGER NOT NULL,
`trackingWorkoutType` TEXT NOT NULL,
`trackingLichNum` INTEGER NOT NULL,
PRIMARY KEY(`categoryId`))"""
                )
            }
        }

        /**
         * One row per id with its name; the table starts empty, so nothing is marked as seen right
         * after the upgrade.
         */
        private val migration97To98 = object : Migration(97, 98) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // CoachPresentationSeen
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `coach_presentation_seen` (
`id` INTEGER NOT NULL,
`name` TEXT NOT NULL,
PRIMARY KEY(`id`))"""
                )
            }
        }

        /**
         * block_workout keys on identifier and lives only until the 105→106 step drops it and
         * creates BlockWorkout in its place.
         */
        private val migration98To99 = object : Migration(98, 99) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `block_workout` (
`title` TEXT NOT NULL,
`identifier` INTEGER NOT NULL,
`sessionType` TEXT,
`duration` INTEGER NOT NULL,
`durationWarmup` INTEGER NOT NULL,
`fileImage` TEXT NOT NULL,
`workoutId` INTEGER NOT NULL,
`workoutType` TEXT,
`favorite` INTEGER NOT NULL,
`lastSessionDateStr` TEXT,
`isFree`INTEGER NOT NULL,
`description` TEXT NOT NULL,
`status` INTEGER,
PRIMARY KEY(`identifier`))"""
                )
            }
        }

        /**
         * Creates five coaching program tables, all empty; none declares a foreign key, so the two
         * cross-reference tables are the only link between programs, cycles and categories.
         */
        private val migration99To100 = object : Migration(99, 100) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // MemberCoachingProgramCycle
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `member_coaching_program_cycle` (
`memberCoachingProgramCycleId` INTEGER NOT NULL,
`cycleNumber` INTEGER NOT NULL,
`name` TEXT,
`totalWorkouts` INTEGER NOT NULL,
`progression` DOUBLE,
`nbWorkoutsSaved` INTEGER NOT NULL,
`started` INTEGER NOT NULL,
`color` INTEGER NOT NULL,
PRIMARY KEY(`memberCoachingProgramCycleId`))"""
                )
                // CoachingProgramCategory
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `coaching_program_category` (
`coachingProgramCategoryId` INTEGER NOT NULL,
`name` TEXT,
`order` INTEGER NOT NULL,
PRIMARY KEY(`coachingProgramCategoryId`))"""
                )
                // MemberCoachingProgram
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `member_coaching_program` (
`memberCoachingProgramId` INTEGER NOT NULL,
`completion` INTEGER NOT NULL,
`avgProgression` FLOAT,
`totalCalories` INTEGER NOT NULL,
`totalDuration` INTEGER NOT NULL,
`isCurrent` INTEGER NOT NULL,
`programId` INTEGER NOT NULL,
`healthProgression` FLOAT,
`facebookPictureUrl` TEXT,
`facebookShareUrl` TEXT,
`instagramPictureUrl` TEXT,
`reportBackgroundUrl` TEXT,
`endDate` TEXT,
`status` INTEGER NOT NULL,
PRIMARY KEY(`memberCoachingProgramId`))"""
                )
                // CoachingProgram
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `coaching_program` (
`coachingProgramId` INTEGER NOT NULL,
`name` TEXT,
`subtitle` TEXT,
`pictureCover` TEXT,
`picturePoster` TEXT,
`coachResourcesUrl` TEXT,
`primaryColor` INTEGER NOT NULL,
`secondaryColor` INTEGER NOT NULL,
`textPrimaryColor` INTEGER,
`textSecondaryColor` INTEGER,
`isFree` INTEGER NOT NULL,
`page` TEXT,
`synced` INTEGER NOT NULL,
`fizzupId` INTEGER NOT NULL,
`objective` TEXT,
`order` INTEGER NOT NULL,
`version` TEXT,
`type` TEXT,
`fizzupName` TEXT,
`badge` TEXT,
`pictureDailyWorkoutUrl` TEXT,
`isNew` INTEGER NOT NULL,
`isFavorite` INTEGER NOT NULL,
`completion` INTEGER,
`workoutTitle` TEXT,
`workoutDuration` TEXT,
`workoutPoster` TEXT,
`memberCoachingProgramId` INTEGER NOT NULL,
`nextWorkoutDatePlanned` TEXT,
`nextWorkoutDatetimeAvailable` TEXT,
`orderDashboardRecommended` INTEGER NOT NULL,
`checkoutResourcesUrl` TEXT,
PRIMARY KEY(`coachingProgramId`))"""
                )
                // MemberCoachingProgramCycleCrossRef
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `member_coaching_program_cycle_cross_ref` (
`memberCoachingProgramId` INTEGER NOT NULL,
`memberCoachingProgramCycleId` INTEGER NOT NULL,
PRIMARY KEY(`memberCoachingProgramId`, `memberCoachingProgramCycleId`))"""
                )
                // CoachingProgramCategoryCrossRef
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `coaching_program_category_cross_ref` (
`coachingProgramId` INTEGER NOT NULL,
`coachingProgramCategoryId` INTEGER NOT NULL,
PRIMARY KEY(`coachingProgramId`, `coachingProgramCategoryId`))"""
                )
            }
        }

        /**
         * exercise_weight_double is nullable with DEFAULT 0.0, so existing tasks and inserts that
         * omit the column read 0.0, while an explicit NULL is still accepted.
         */
        private val migration100To101 = object : Migration(100, 101) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // exercise_weight_double
                database.execSQL("ALTER TABLE `MemberTask` ADD COLUMN `exercise_weight_double` REAL DEFAULT 0.0")
            }
        }

        /**
         * IF NOT EXISTS makes this step pass whether or not the table is already there: a database
         * that ran the 99→100 step keeps its table and rows, and any other database gets a new,
         * empty one.
         */
        private val migration101To102 = object : Migration(101, 102) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // CoachingProgramCategoryCrossRef
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `coaching_program_category_cross_ref` (
`coachingProgramId` INTEGER NOT NULL,
`coachingProgramCategoryId` INTEGER NOT NULL,
PRIMARY KEY(`coachingProgramId`, `coachingProgramCategoryId`))"""
                )
            }
        }

        /**
         * Without IF EXISTS this DROP requires PrivateMessage to exist; if it does not, the
         * statement throws and Room rolls the upgrade back.
         */
        private val migration102To103 = object : Migration(102, 103) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // DELETE PrivateMessage
                database.execSQL("DROP TABLE PrivateMessage")
            }
        }

        /**
         * Creates two tables like the month ones but without a month or workout column:
         * member_activity holds one row per uuid and dateKey, member_metrics one row per uuid and
         * label.
         */
        private val migration103To104 = object : Migration(103, 104) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // MemberActivity
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `member_activity` (
`uuid` TEXT NOT NULL,
`dateKey` TEXT NOT NULL,
`style` TEXT NOT NULL,
PRIMARY KEY(`uuid`, `dateKey`))"""
                )
                // MemberMetric
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `member_metrics` (
`uuid` TEXT NOT NULL,
`label` TEXT NOT NULL,
`value` TEXT NOT NULL,
`order` INTEGER NOT NULL,
PRIMARY KEY(`uuid`, `label`))"""
                )
            }
        }

        /**
         * Both new coaching_program columns are nullable TEXT, so existing programs read NULL for
         * the last workout's time and duration.
         */
        private val migration104To105 = object : Migration(104, 105) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // CoachingProgram add lastWorkoutDatetime
                database.execSQL("ALTER TABLE `coaching_program` ADD COLUMN `lastWorkoutDatetime` TEXT")
                // CoachingProgram add lastWorkoutDuration
                database.execSQL("ALTER TABLE `coaching_program` ADD COLUMN `lastWorkoutDuration` TEXT")
            }
        }

        /**
         * Rebuilds the workout tables under new names and schemas, and every table dropped here
         * loses its rows. When SQLite foreign key enforcement is on, dropping WBWorkout first
         * deletes its rows, which cascades into the WBWorkoutExercise rows that reference it. The
         * three lowercase tables are dropped without IF EXISTS, so each must be present for the
         * step to succeed.
         */
        private val migration105To106 = object : Migration(105, 106) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // WBWorkout
                database.execSQL("DROP TABLE WBWorkout")

                // FocusWorkout delete
                database.execSQL("DROP TABLE focus_workout")
                // BlockWorkout delete
                database.execSQL("DROP TABLE block_workout")
                // UniqueWorkout delete
                database.execSQL("DROP TABLE unique_workout")

                // FocusWorkout
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `FocusWorkout` (
`id` INTEGER NOT NULL, 
`uniqueId` TEXT NOT NULL,
`title` TEXT NOT NULL,
`duration` INTEGER NOT NULL,
`durationLabel` TEXT,
`durationWarmup` INTEGER NOT NULL,
`fileImage` TEXT NOT NULL,
`workoutId` INTEGER NOT NULL,
`workoutType` TEXT,
`favorite` INTEGER NOT NULL,
`isFree` INTEGER NOT NULL,
`description` TEXT NOT NULL,
`lastSessionDateStr` TEXT,
`sessionType` TEXT,
`status` INTEGER,
`order` INTEGER NOT NULL,
`level` INTEGER NOT NULL,
`sessionNo` INTEGER NOT NULL,
PRIMARY KEY(`id`))"""
                )
                // UniqueWorkout
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `UniqueWorkout` (
`id` INTEGER NOT NULL, 
`uniqueId` TEXT NOT NULL,
`title` TEXT NOT NULL,
`duration` INTEGER NOT NULL,
`durationLabel` TEXT,
`durationWarmup` INTEGER NOT NULL,
`fileImage` TEXT NOT NULL,
`workoutId` INTEGER NOT NULL,
`workoutType` TEXT,
`favorite` INTEGER NOT NULL,
`isFree` INTEGER NOT NULL,
`description` TEXT NOT NULL,
`lastSessionDateStr` TEXT,
`sessionType` TEXT,
`status` INTEGER,
`order` INTEGER NOT NULL,
`uuid` TEXT NOT NULL,
`difficulty` TEXT NOT NULL,
`isNew` INTEGER NOT NULL,
`slugCategory` TEXT,
`trackingLichNum` INTEGER,
`sessionNo` INTEGER NOT NULL,
PRIMARY KEY(`id`))"""
                )
                // WBWorkout
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `WBWorkout` (
                    `subType` TEXT NOT NULL,
                    `started` INTEGER NOT NULL,
                    `memberCoachingProgramId` INTEGER NOT NULL,
                    `id` INTEGER NOT NULL, 
                    `uniqueId` TEXT NOT NULL,
                    `title` TEXT NOT NULL,
                    `duration` INTEGER NOT NULL,
                    `durationLabel` TEXT,
                    `durationWarmup` INTEGER NOT NULL,
                    `fileImage` TEXT NOT NULL,
                    `workoutId` INTEGER NOT NULL,
                    `workoutType` TEXT,
                    `favorite` INTEGER NOT NULL,
                    `isFree` INTEGER NOT NULL,
                    `description` TEXT NOT NULL,
                    `lastSessionDateStr` TEXT,
                    `sessionType` TEXT,
                    `status` INTEGER,
                    `order` INTEGER NOT NULL,
                    PRIMARY KEY(`id`),
                    FOREIGN KEY(`subType`) REFERENCES `WBWorkoutType`(`slug`) ON UPDATE NO ACTION ON DELETE CASCADE )"""
                )
                // BlockWorkout
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `BlockWorkout` (
                    `id` INTEGER NOT NULL, 
                    `uniqueId` TEXT NOT NULL,
                    `title` TEXT NOT NULL,
                    `duration` INTEGER NOT NULL,
                    `durationLabel` TEXT,
                    `durationWarmup` INTEGER NOT NULL,
                    `fileImage` TEXT NOT NULL,
                    `workoutId` INTEGER NOT NULL,
                    `workoutType` TEXT,
                    `favorite` INTEGER NOT NULL,
                    `isFree` INTEGER NOT NULL,
                    `description` TEXT NOT NULL,
                    `lastSessionDateStr` TEXT,
                    `sessionType` TEXT,
                    `status` INTEGER,
                    `order` INTEGER NOT NULL,
                    PRIMARY KEY(`id`))"""
                )
                // ProgramWorkout
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `ProgramWorkout` (
                    `id` INTEGER NOT NULL, 
                    `uniqueId` TEXT NOT NULL,
                    `title` TEXT NOT NULL,
                    `duration` INTEGER NOT NULL,
                    `durationLabel` TEXT,
                    `durationWarmup` INTEGER NOT NULL,
                    `fileImage` TEXT NOT NULL,
                    `workoutId` INTEGER NOT NULL,
                    `workoutType` TEXT,
                    `favorite` INTEGER NOT NULL,
                    `isFree` INTEGER NOT NULL,
                    `description` TEXT NOT NULL,
                    `lastSessionDateStr` TEXT,
                    `sessionType` TEXT,
                    `status` INTEGER,
                    `order` INTEGER NOT NULL,
                    `page` TEXT NOT NULL,
                    `badge` TEXT NOT NULL,
                    `fizzupId` TEXT NOT NULL,
                    `memberCoachingProgramId` INTEGER NOT NULL,
                    `coachingProgramId` INTEGER NOT NULL,
                    `workoutTitle` TEXT NOT NULL,
                    `workoutDuration` TEXT NOT NULL,
                    `workoutPoster` TEXT NOT NULL,
                    `nextWorkoutDatePlanned` TEXT NOT NULL,
                    `nextWorkoutDatetimeAvailable` TEXT NOT NULL,
                    `completion` INTEGER NOT NULL,
                    PRIMARY KEY(`id`))"""
                )
                // OfflineData
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `OfflineData` (
                    `uniqueId` TEXT NOT NULL,
                    `workoutType` TEXT NOT NULL,
                    `workoutData` TEXT NOT NULL,
                    `extraData` TEXT,
                    `saveData` TEXT,
                    `progress` INTEGER,
                    PRIMARY KEY(`uniqueId`))"""
                )
                // MeditationWorkouts
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `MeditationWorkout` (
                    `id` INTEGER NOT NULL, 
                    `uniqueId` TEXT NOT NULL,
                    `title` TEXT NOT NULL,
                    `duration` INTEGER NOT NULL,
                    `durationLabel` TEXT,
                    `durationWarmup` INTEGER NOT NULL,
                    `fileImage` TEXT NOT NULL,
                    `workoutId` INTEGER NOT NULL,
                    `workoutType` TEXT,
                    `favorite` INTEGER NOT NULL,
                    `isFree` INTEGER NOT NULL,
                    `description` TEXT NOT NULL,
                    `lastSessionDateStr` TEXT,
                    `sessionType` TEXT,
                    `status` INTEGER,
                    `order` INTEGER NOT NULL,
                    `audioFileSize` INTEGER NOT NULL,
                    `audioFilePath` TEXT NOT NULL,
                    `hasAccess` INTEGER NOT NULL,
                    `imageTabletLandscape` TEXT,
                    `imageTabletPortrait` TEXT,
                    `isNew` INTEGER NOT NULL,
                    `blockId` INTEGER NOT NULL,
                    `sessionNo` INTEGER NOT NULL,
                    `postSessionCoverTab` TEXT,
                    `postSessionCoverMobile` TEXT,
                    PRIMARY KEY(`id`))"""
                )
            }
        }

        /**
         * Existing reviews read the empty string for programs_string, because the NOT NULL column
         * can only be added with a non-null default.
         */
        private val migration106To107 = object : Migration(106, 107) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ExerciseReview programs_string
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `programs_string` TEXT NOT NULL DEFAULT ''")
            }
        }
        /**
         * Creates three shelf tables empty; CoachingProgramShelfCrossRef links shelf and program
         * by a composite key with no REFERENCES clause, so a program may sit on many shelves, one
         * row per shelf.
         */
        private val migration107To108 = object : Migration(107, 108) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add ShelfProgram table
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `ShelfProgram` (
                    `programId` INTEGER NOT NULL,
                    `badge` TEXT,
                    `name` TEXT,
                    `primaryColor` INTEGER,
                    `posterUrl` TEXT,
                    `pictureWorkoutUrl` TEXT,
                    `rating` FLOAT,
                    `isFree` INTEGER NOT NULL,
                    `done` INTEGER NOT NULL,
                    PRIMARY KEY(`programId`))"""
                )
                // Add CoachingProgramShelf table
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `CoachingProgramShelf` (
                    `shelfId` TEXT NOT NULL,
                    `name` TEXT,
                    PRIMARY KEY(`shelfId`))"""
                )
                // Add CoachingProgramShelfCrossRef table
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `CoachingProgramShelfCrossRef` (
                    `shelfId` TEXT NOT NULL,
                    `programId` INTEGER NOT NULL,
                    PRIMARY KEY(`shelfId`, `programId`))"""
                )
            }
        }

        /**
         * FavoriteReference keys on uniqueId alone, so one item holds a single type and dashboard
         * order; a second row for the same uniqueId conflicts.
         */
        private val migration108To109 = object : Migration(108, 109) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // FavoriteReference
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `FavoriteReference` (
                    `uniqueId` TEXT NOT NULL,
                    `type` TEXT NOT NULL,
                    `dashboardOrder` INTEGER NOT NULL,
                    PRIMARY KEY(`uniqueId`))"""
                )
            }
        }

        /**
         * The same flag goes into both tables so that program rows and program-workout rows both
         * carry it; old rows in each read 0.
         */
        private val migration109To110 = object : Migration(109, 110) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // CoachingProgram and ProgramWorkout add isNextWorkoutFree
                database.execSQL("ALTER TABLE `coaching_program` ADD COLUMN `isNextWorkoutFree` INTEGER NOT NULL DEFAULT 0")
                // Because ProgramWorkout is created in the 105→106 step, this ALTER only runs
                // against a table that step has already built.
                database.execSQL("ALTER TABLE `ProgramWorkout` ADD COLUMN `isNextWorkoutFree` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Adds two NOT NULL flags with DEFAULT 0, so existing reviews read order = 0 and existing
         * shelf programs read isPlayProgram = 0.
         */
        private val migration110To111 = object : Migration(110, 111) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ExerciseReview add order
                database.execSQL("ALTER TABLE `ExerciseReview` ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0")
                // ShelfProgram add isPlayProgram
                database.execSQL("ALTER TABLE `ShelfProgram` ADD COLUMN `isPlayProgram` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Drops the blog tables that the 88→89 step emptied; IF EXISTS lets each DROP pass even
         * when that table is already gone.
         */
        private val migration111To112 = object : Migration(111, 112) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Drop the blog tables
                database.execSQL("DROP TABLE IF EXISTS BlogEntry")
                // Dropped with IF EXISTS like its neighbours, so the step does not depend on this
                // table having been created.
                database.execSQL("DROP TABLE IF EXISTS BlogCollectionArticlesArticles")
                // BlogCollection goes last; with no foreign keys between these three tables in the
                // shown schema, their drop order does not change the result.
                database.execSQL("DROP TABLE IF EXISTS BlogCollection")
            }
        }

        /**
         * Adds two ShelfProgram columns and one ProgramWorkout column; pictureCover reads NULL on
         * old rows, while the two NOT NULL text columns read the empty string.
         */
        private val migration112To113 = object : Migration(112, 113) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable TEXT with no default, so existing shelf programs read NULL for
                // pictureCover.
                database.execSQL("ALTER TABLE `ShelfProgram` ADD COLUMN `pictureCover` TEXT")
                // Add column fizzupName
                database.execSQL("ALTER TABLE `ShelfProgram` ADD COLUMN `fizzupName` TEXT NOT NULL DEFAULT ''")
                // slug is NOT NULL, so it needs its default to be added; every existing
                // ProgramWorkout row reads the empty string.
                database.execSQL("ALTER TABLE `ProgramWorkout` ADD COLUMN `slug` TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Dropping RecipeCategory first matters because every CREATE below uses IF NOT EXISTS:
         * without the drop, an older RecipeCategory would be kept with its old columns and the new
         * definition would be skipped. The other recipe and menu tables are created empty, and the
         * cross-reference tables use composite keys with no REFERENCES clauses. A statement that
         * repeats an earlier CREATE IF NOT EXISTS in this step finds the table present and changes
         * nothing.
         */
        private val migration113To114 = object : Migration(113, 114) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Drop RecipeCategory before recreating it below
                database.execSQL("DROP TABLE IF EXISTS RecipeCategory")

                // MemberNutritionMenu
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `MemberNutritionMenu` (
                    `memberNutritionMenuIdentifier` INTEGER NOT NULL,
                    `date` TEXT,
                    `type` TEXT,
                    `nbServingsMale` INTEGER NOT NULL,
                    `nbServingsFemale` INTEGER NOT NULL,
                    PRIMARY KEY(`memberNutritionMenuIdentifier`))"""
                )
                // NutritionMenu
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `NutritionMenu` (
                    `identifier` INTEGER NOT NULL,
                    `name` TEXT,
                    `isFree` INTEGER NOT NULL,
                    `type` TEXT,
                    PRIMARY KEY(`identifier`))"""
                )
                // Recipe
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `Recipe` (
                    `recipeIdentifier` INTEGER NOT NULL,
                    `slug` TEXT NOT NULL,
                    `name` TEXT NOT NULL,
                    `cover` TEXT NOT NULL,
                    `video` TEXT,
                    `is_free` INTEGER NOT NULL,
                    `is_bookmarked` INTEGER NOT NULL,
                    `difficulty` TEXT NOT NULL,
                    `nb_servings` TEXT NOT NULL,
                    `preparation_time` TEXT NOT NULL,
                    `color` INTEGER NOT NULL,
                    `sections` TEXT,
                    PRIMARY KEY(`recipeIdentifier`))"""
                )
                // Recipe_RecipeTag_cross_ref
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `Recipe_RecipeTag_cross_ref` (
                    `recipeIdentifier` INTEGER NOT NULL,
                    `recipeTagIdentifier` INTEGER NOT NULL,
                    PRIMARY KEY(`recipeIdentifier`, `recipeTagIdentifier`))"""
                )
                // RecipeCategory_Recipe_cross_ref
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `RecipeCategory_Recipe_cross_ref` (
                    `recipeCategoryIdentifier` INTEGER NOT NULL,
                    `recipeIdentifier` INTEGER NOT NULL,
                    PRIMARY KEY(`recipeCategoryIdentifier`, `recipeIdentifier`))"""
                )

                // recipe category
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `RecipeCategory` (
                    `recipeCategoryIdentifier` INTEGER NOT NULL,
                    `slug` TEXT NOT NULL,
                    `name` TEXT NOT NULL,
                    `type` TEXT,
                    `order` INTEGER NOT NULL,
                    `max_items` INTEGER NOT NULL,
                    PRIMARY KEY(`recipeCategoryIdentifier`))"""
                )

                // recipe tag
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `RecipeTag` (
                    `identifier` INTEGER NOT NULL,
                    `name` TEXT,
                    `is_filter` INTEGER NOT NULL,
                    `is_selected` INTEGER NOT NULL,
                    PRIMARY KEY(`identifier`))"""
                )

                // RecipeCategory_Recipe_cross_ref
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `RecipeCategory_Recipe_cross_ref` (
                    `recipeCategoryIdentifier` INTEGER NOT NULL,
                    `recipeIdentifier` INTEGER NOT NULL,
                    PRIMARY KEY(`recipeCategoryIdentifier`, `recipeIdentifier`))"""
                )

                // Recipe_RecipeTag_cross_ref
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `Recipe_RecipeTag_cross_ref` (
                    `recipeIdentifier` INTEGER NOT NULL,
                    `recipeTagIdentifier` INTEGER NOT NULL,
                    PRIMARY KEY(`recipeIdentifier`, `recipeTagIdentifier`))"""
                )

                // MemberNutritionMenu_NutritionMenu_cross_ref
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `MemberNutritionMenu_NutritionMenu_cross_ref` (
                    `memberNutritionMenuIdentifier` INTEGER NOT NULL,
                    `identifier` INTEGER NOT NULL,
                    PRIMARY KEY(`memberNutritionMenuIdentifier`, `identifier`))"""
                )
            }
        }

        /**
         * Existing ProgramWorkout rows read programColor = 0 after this step, because the NOT NULL
         * column needs a default to be added.
         */
        private val migration114To115 = object : Migration(114, 115) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add column programColor
                database.execSQL("ALTER TABLE `ProgramWorkout` ADD COLUMN `programColor` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Removes six session and audio tables with all their rows; IF EXISTS lets each DROP pass
         * when a table is absent. MemberSection goes before MemberSessionSequential, so when
         * foreign key enforcement is on, dropping the parent finds no child rows left to cascade
         * into.
         */
        private val migration115To116 = object : Migration(115, 116) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Drop table MemberSection
                database.execSQL("DROP TABLE IF EXISTS MemberSection")
                // Drop table MemberSessionSequential
                database.execSQL("DROP TABLE IF EXISTS MemberSessionSequential")
                // Drop table MemberTask
                database.execSQL("DROP TABLE IF EXISTS MemberTask")
                // Drop table TrainingUniqueSession
                database.execSQL("DROP TABLE IF EXISTS TrainingUniqueSession")
                // Drop table TrainingAudioSet
                database.execSQL("DROP TABLE IF EXISTS TrainingAudioSet")
                // Drop table TrainingAudioSetCrossRef
                database.execSQL("DROP TABLE IF EXISTS TrainingAudioSetCrossRef")
            }
        }

        /**
         * Existing meditation rows read the empty string for audioStreamUrl, since the NOT NULL
         * column needs a default.
         */
        private val migration116To117 = object : Migration(116, 117) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // MeditationWorkout add audioStreamUrl
                database.execSQL("ALTER TABLE `MeditationWorkout` ADD COLUMN `audioStreamUrl` TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * IF EXISTS lets this pass whether or not a Meditation table is present; any rows in it
         * are lost.
         */
        private val migration117To118 = object : Migration(117, 118) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Delete table Meditation
                database.execSQL("DROP TABLE IF EXISTS Meditation")

            }
        }
        /**
         * Purges cached rows without changing any schema: every UniqueWorkout and
         * FavoriteReference row goes, while OfflineData loses only rows with no saved data. A row
         * whose saveData holds a value survives, and one whose saveData is NULL is deleted.
         */
        private val migration118To119 = object : Migration(118, 119) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // UniqueWorkout delete
                database.execSQL("DELETE FROM UniqueWorkout")
                // OfflineData delete only the entries without save data
                database.execSQL("DELETE FROM OfflineData WHERE saveData IS NULL")
                // FavoriteReference delete
                database.execSQL("DELETE FROM FavoriteReference")
            }
        }

        /**
         * Adds three columns: WBWorkout.coverUrl reads NULL on old rows, and ShelfProgram gains
         * slug as the empty string and tracking as 0 on existing rows.
         */
        private val migration119To120 = object : Migration(119, 120) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // DEFAULT NULL on a nullable column gives the same result as no default: existing
                // workouts read NULL.
                database.execSQL("ALTER TABLE `WBWorkout` ADD COLUMN `coverUrl` TEXT DEFAULT NULL")
                // NOT NULL text needs its default to be added, so old shelf programs read the
                // empty string for slug.
                database.execSQL("ALTER TABLE `ShelfProgram` ADD COLUMN `slug` TEXT NOT NULL DEFAULT ''")
                // Existing shelf programs read tracking = 0.
                database.execSQL("ALTER TABLE `ShelfProgram` ADD COLUMN `tracking` INTEGER NOT NULL DEFAULT 0")

            }
        }

        /**
         * Empties TrainingAudio but keeps the table, so later queries find it present and empty.
         */
        private val migration120To121 = object : Migration(120, 121) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // No WHERE clause, so every row is removed.
                database.execSQL("DELETE FROM TrainingAudio")
            }
        }

        /**
         * The column is nullable but has a default, so existing members read the empty string for
         * it rather than NULL, and an explicit NULL insert is still allowed.
         */
        private val migration121To122 = object : Migration(121, 122) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Member
                database.execSQL(
                    "ALTER TABLE `Member` ADD COLUMN `current_member_coaching_program_slug` TEXT DEFAULT ''"
                )
            }
        }


        /**
         * Returns the legacy migration followed by every migration from version 79 to 122.
         */
        fun getMigrations(context: Context): Array<Migration> {
            // Returns 44 entries: the legacy migration plus 43 steps from 79→80 through 121→122.
            // Room looks migrations up by their start and end versions, so it builds each upgrade
            // path from those numbers, not from the order of this array. A database at 100 opened
            // at 122 runs the 22 steps from 100→101 to 121→122. A version with no step out of it,
            // other than what the legacy migration covers, makes Room throw unless a destructive
            // fallback is set on the builder.
            return arrayOf(
                createLegacyMigration(context),
                migration79To80,
                migration80To81,
                migration81To82,
                migration82To83,
                migration83To84,
                migration84To85,
                migration85To86,
                migration86To87,
                migration87To88,
                migration88To89,
                migration89To90,
                migration90To91,
                migration91To92,
                migration92To93,
                migration93To94,
                migration94To95,
                migration95To96,
                migration96To97,
                migration97To98,
                migration98To99,
                migration99To100,
                migration100To101,
                migration101To102,
                migration102To103,
                migration103To104,
                migration104To105,
                migration105To106,
                migration106To107,
                migration107To108,
                migration108To109,
                migration109To110,
                migration110To111,
                migration111To112,
                migration112To113,
                migration113To114,
                migration114To115,
                migration115To116,
                migration116To117,
                migration117To118,
                migration118To119,
                migration119To120,
                migration120To121,
                migration121To122
            )
        }

        /**
         * Creates the legacy migration for the given context.
         */
        fun createLegacyMigration(context: Context): Migration {
            // A new LegacyDatabaseMigration is built on each call from the given Context, so two
            // calls to getMigrations return two different legacy migration objects alongside the
            // same shared step objects.
            return LegacyDatabaseMigration(context)
        }
    }
}
