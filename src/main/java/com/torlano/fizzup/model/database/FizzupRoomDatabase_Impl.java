/*
 * Defines a Room database over a 25-table SQLite schema, together with three data-access objects
 * that are created lazily. The framework calls createOpenHelper, which wraps a schema delegate in
 * a RoomOpenHelper callback. That callback calls createAllTables on a fresh file and dropAllTables
 * on a destructive rebuild. onValidateSchema runs after creation or migration. onOpen runs on
 * every open. The same table list appears, in the same order, in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a table change must be
 * carried into all five. The identity hash written into room_master_table must equal the first
 * hash string handed to RoomOpenHelper.
 */
package com.torlano.fizzup.model.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class. All SQL here quotes table and column names with backticks, so names
 * that collide with SQL keywords, such as `order` in WBWorkout and WBWorkoutType, still parse.
 * Each DAO getter hands out one shared instance per database object, so every caller works against
 * the same DAO.
 */
@SuppressWarnings("unchecked")
public final class FizzupRoomDatabase_Impl extends FizzupRoomDatabase {
  /**
   * Cached workout-builder DAO, null until the first getBuilderDao call. It is volatile so that a
   * thread reading a non-null reference outside the lock also sees a fully constructed object.
   */
  private volatile WorkoutBuilderDao _workoutBuilderDao;

  /**
   * Cached meditation DAO, filled once by getMeditationDao. It uses the same volatile publication
   * as the builder DAO field.
   */
  private volatile MeditationDao _meditationDao;

  /**
   * Cached session DAO, filled once by getSessionDao. It is volatile for the same lock-free read
   * path as the other two DAO fields.
   */
  private volatile MemberSessionSequentialSessionDao _memberSessionSequentialSessionDao;

  /**
   * Takes the builder's configuration and returns the SQLite helper that every connection of this
   * database comes from. The schema callbacks are defined inline here, so creation, validation and
   * open handling all share one RoomOpenHelper instance. The database file name and the SQLite
   * implementation both come from the configuration, not from this class.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The int given to the Delegate is the schema version the helper reports to SQLite. A file
    // stored at a lower version triggers an upgrade, where RoomOpenHelper looks for migrations or
    // falls back to dropAllTables plus createAllTables. Raising the version without changing the
    // schema still sends existing files through that upgrade path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(88) {
      // Runs on an empty database file, before onCreate below. Every statement uses IF NOT EXISTS,
      // so a table that already exists is left untouched, older shape included. Catching such a
      // mismatch is left to onValidateSchema. Statement order does not need to follow foreign key
      // direction, because SQLite resolves a referenced table only when a constraint is enforced.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The AUTOINCREMENT key makes SQLite track the highest id in sqlite_sequence and never
        // reuse the id of a deleted message. Only `date` may be null; every other column rejects
        // nulls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrivateMessage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `to_user` TEXT NOT NULL, `from_user` TEXT NOT NULL, `content` TEXT NOT NULL, `date` TEXT, `from_archive_request` INTEGER NOT NULL)");
        // `_id` is the primary key through the trailing PRIMARY KEY clause, without AUTOINCREMENT.
        // The `new` column is nullable here, matching the false notNull flag that onValidateSchema
        // sets for it. The mixed-case `Accessdate` spelling must be kept exactly, because
        // validation keys columns by exact name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NutritionData` (`_id` INTEGER NOT NULL, `title` TEXT, `Accessdate` TEXT, `url` TEXT, `day` INTEGER NOT NULL, `new` INTEGER, `category_id` INTEGER, PRIMARY KEY(`_id`))");
        // Every column except `_id` accepts null. The table declares no foreign keys, so it does
        // not depend on BlogCollectionArticlesArticles or BlogEntry rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlogCollection` (`_id` INTEGER NOT NULL, `name` TEXT, `slug` TEXT, `max_thumbnails` INTEGER, `type` TEXT, `position` INTEGER, PRIMARY KEY(`_id`))");
        // blog_collection_id and blog_entry_id link rows only by value; there is no FOREIGN KEY
        // clause. Deleting a BlogCollection or BlogEntry row therefore leaves these link rows in
        // place, and nothing stops a link to an id that does not exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlogCollectionArticlesArticles` (`_id` INTEGER NOT NULL, `blog_collection_id` INTEGER, `blog_entry_id` INTEGER, `position` INTEGER, PRIMARY KEY(`_id`))");
        // A 26-column table with no foreign keys. Here `new`, `free`, `has_access`,
        // `meditation_id` and `block_id` are NOT NULL, unlike the nullable `new` in NutritionData.
        // The mixed-case PostSession* names must match the expected column map in onValidateSchema
        // letter for letter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Meditation` (`_id` INTEGER NOT NULL, `meditation_id` INTEGER NOT NULL, `session_no` INTEGER, `title` TEXT, `duration` INTEGER, `audio_file_size` INTEGER, `audio_file_name` TEXT, `free` INTEGER NOT NULL, `image_tablet_landscape` TEXT, `image_tablet_portrait` TEXT, `image_mobile` TEXT, `description` TEXT, `status` INTEGER, `has_access` INTEGER NOT NULL, `new` INTEGER NOT NULL, `PostSessionTitle` TEXT, `PostSessionContent` TEXT, `PostSessionContentExtra` TEXT, `PostSessionTrigger` TEXT, `PostSessionType` TEXT, `PostSessionButton` TEXT, `PostSessionCoverPortrait` TEXT, `PostSessionCoverTabPortrait` TEXT, `PostSessionCoverTabLand` TEXT, `block_id` INTEGER NOT NULL, `last_session_date` TEXT, PRIMARY KEY(`_id`))");
        // Both id columns and `status` are NOT NULL; only `name` may be empty. No foreign key ties
        // this table to NutritionData or any other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecipeCategories` (`_id` INTEGER NOT NULL, `product_nutrition_recipe_category_id` INTEGER NOT NULL, `localization_language_id` INTEGER NOT NULL, `name` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Child of MemberSessionSequential through memberSequentialSessionId with ON DELETE
        // CASCADE, although the parent table is only created on the next statement. nb_rounds is
        // NOT NULL DEFAULT 0, so an insert that omits it stores 0 instead of failing. The same
        // default must appear as the expected value in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberSection` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `block_id` INTEGER, `type` TEXT, `duration` INTEGER NOT NULL, `calories` REAL NOT NULL, `status` INTEGER NOT NULL, `executionModeSlug` TEXT, `memberSequentialSessionId` INTEGER NOT NULL, `is_optional` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `section_label` TEXT, `tracking_section_name` TEXT, `tracking_section_type` TEXT, `unique_type` TEXT, `nb_rounds` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`memberSequentialSessionId`) REFERENCES `MemberSessionSequential`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Root of the session tree, with no foreign key of its own. Deleting one row here cascades
        // to its MemberSection rows, then their MemberTask rows, then TrainingAudioSet and
        // TrainingAudioSetCrossRef rows. This happens only while foreign_keys is on for the
        // connection, which onOpen ensures.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberSessionSequential` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `duration` INTEGER NOT NULL, `min_duration` INTEGER NOT NULL, `readyForUpload` INTEGER NOT NULL, `duration_warmup` INTEGER NOT NULL, `member_coaching_program_id` INTEGER NOT NULL, `block_id` INTEGER, `title` TEXT, `tracking_title` TEXT, `progression` INTEGER, `durationLabel` TEXT, `session_type` INTEGER NOT NULL, `member_id` INTEGER, `workout_no` INTEGER, `cycle_no` INTEGER, `workouts_saved` INTEGER NOT NULL, `session_no` INTEGER NOT NULL, `training_unique_id` INTEGER, `next_workout_date` TEXT, `next_workout_date_label` TEXT, `next_workout_date_surlabel` TEXT, `surtitle` TEXT, `payload` TEXT, `uuid` TEXT, `next_available_workout_datetime` TEXT, `stream_payload` TEXT, `member_custom_workout_id` INTEGER NOT NULL, `is_free` INTEGER NOT NULL)");
        // Child of MemberSection through memberSectionId, with cascade delete. photoset_id and
        // videoset_id are stored as plain values with no foreign key, so they are not checked
        // against TrainingExercisePhoto or TrainingExerciseVideo.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberTask` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `duration` INTEGER NOT NULL, `no_serie` INTEGER NOT NULL, `nb_serie` INTEGER NOT NULL, `nb_repetition` INTEGER NOT NULL, `initial_exercises` INTEGER, `id_training_session_exercises` INTEGER NOT NULL, `id_exercise` INTEGER NOT NULL, `asymetric_type` INTEGER NOT NULL, `side` TEXT, `memberSectionId` INTEGER NOT NULL, `photoset_id` INTEGER NOT NULL, `video` TEXT, `tint_color` INTEGER, `title` TEXT, `description` TEXT, `valuesColumn` TEXT, `audiosets` TEXT, `exercise_weight_unit` TEXT, `exercise_weight` INTEGER, `videoset_id` INTEGER, `val_1rm_rate` REAL, `text_primary_color` INTEGER, `text_secondary_color` INTEGER, `progression_segment` INTEGER, `val_max_rate` REAL, FOREIGN KEY(`memberSectionId`) REFERENCES `MemberSection`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Exercise catalogue keyed by `_id`, with every text column nullable. No foreign key in
        // this schema points at this table, so deleting an exercise affects no other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingExercise` (`_id` INTEGER NOT NULL, `name` TEXT, `name_phonetic` TEXT, `coach_advice` TEXT, `execution` TEXT, `tracking_name` TEXT, `equipment` TEXT, PRIMARY KEY(`_id`))");
        // photoset_id is NOT NULL but not unique, so many photo rows can share one set id and
        // differ by `_id`. MemberTask rows carry the same kind of value without a foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingExercisePhoto` (`_id` INTEGER NOT NULL, `photoset_id` INTEGER NOT NULL, `position` INTEGER, `side` TEXT, `is_cover` INTEGER, `delay` INTEGER, `file_thumbnail` TEXT, PRIMARY KEY(`_id`))");
        // Like the photo table, videoset_id groups rows without being unique, and the colour
        // columns are nullable integers. ExerciseReview and MemberTask hold videoset_id values
        // with no declared link here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingExerciseVideo` (`_id` INTEGER NOT NULL, `videoset_id` INTEGER NOT NULL, `position` INTEGER, `side` TEXT, `cover` TEXT, `video` TEXT, `tint_color` INTEGER, `text_primary_color` INTEGER, `text_secondary_color` INTEGER, PRIMARY KEY(`_id`))");
        // Every column except `_id` is nullable, including `is_free` and `is_new`. These differ
        // from the NOT NULL `is_free` in MemberSessionSequential, and validation checks each
        // table's flags separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingUniqueSession` (`_id` INTEGER NOT NULL, `localization_language_id` INTEGER, `training_unique_id` INTEGER, `training_unique_type` INTEGER, `title` TEXT, `duration` INTEGER, `sex` INTEGER, `cover_portrait` TEXT, `is_free` INTEGER, `cover_landscape` TEXT, `description` TEXT, `difficulty` TEXT, `next_session_date` TEXT, `is_new` INTEGER, `sort` INTEGER, PRIMARY KEY(`_id`))");
        // Keyed by a TEXT `id` instead of the INTEGER `_id` most tables use.
        // TrainingAudioSetCrossRef.trainingAudioId references this key, so deleting an audio row
        // also deletes every cross-reference row that points at it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingAudio` (`id` TEXT NOT NULL, `text` TEXT NOT NULL, `file` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The PRIMARY KEY clause at the end makes `_id` the key even though the column sits tenth
        // in the list. The columns from `_id` through `tags` have the same names, types and
        // nullability as the trailing columns of Member. Any change to that shared block must be
        // made in both tables and both validation maps.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberFriend` (`friend_of_member_id` INTEGER NOT NULL, `is_followed` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `session_no` INTEGER NOT NULL, `can_be_cheered` INTEGER NOT NULL, `session_date` TEXT, `is_sponsored` INTEGER NOT NULL, `is_blocked` INTEGER NOT NULL, `notifications_enabled` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `email` TEXT NOT NULL, `facebook_id` TEXT, `boost` INTEGER NOT NULL, `boost_color` TEXT, `file_avatar` TEXT, `level` INTEGER NOT NULL, `xmpp_username` TEXT, `training_objective_id` INTEGER, `followers_count` INTEGER, `followed_count` INTEGER, `avatar_url` TEXT, `straight_days` INTEGER, `cover_url` TEXT, `description` TEXT, `link_website` TEXT, `link_twitter` TEXT, `link_facebook` TEXT, `link_instagram` TEXT, `link_youtube` TEXT, `last_action` TEXT, `golden_rhythm_color` INTEGER, `tags` TEXT, PRIMARY KEY(`_id`))");
        // A 65-column table keyed by `_id`, with no foreign keys. Its last 25 columns repeat the
        // MemberFriend block. timezone, role and the three *_level columns other than
        // fit_mix_level are NOT NULL, so a row without them is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Member` (`localization_country_id` INTEGER, `countdown` INTEGER NOT NULL, `date_of_birth` TEXT, `reminder_email` INTEGER NOT NULL, `reminder_push` INTEGER NOT NULL, `size` INTEGER, `weight` REAL, `timezone` TEXT NOT NULL, `training_activity_level_id` INTEGER NOT NULL, `xmpp_password` TEXT, `creation_date` TEXT, `free_trial_expiration_date` TEXT, `is_reactivation` INTEGER NOT NULL, `hasAccessToProgressReport` INTEGER, `hasAccessToDisableConstraintsCell` INTEGER, `hasAccessToNutrition` INTEGER, `hasStartedTrial` INTEGER, `isTrialExperience` INTEGER, `current_member_coaching_program_id` INTEGER NOT NULL, `autologin` TEXT, `current_influencer_slug` TEXT, `cal_burner_level` TEXT NOT NULL, `relax_level` TEXT NOT NULL, `six_pack_level` TEXT NOT NULL, `email_is_valid` INTEGER NOT NULL, `fit_mix_level` TEXT, `is_registered_user` INTEGER NOT NULL, `googleplus_id` TEXT, `uuid` TEXT, `social_enabled` INTEGER NOT NULL, `workout_reminder_time` TEXT, `autologin_nodeeplink` TEXT, `current_subscription_marketplace` TEXT, `role` TEXT NOT NULL, `file_cover` TEXT, `training_objective_slug` TEXT, `nutrition_objective_slug` TEXT, `is_fizzup_until` TEXT, `pro_status` TEXT, `workout_builder` INTEGER, `_id` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `email` TEXT NOT NULL, `facebook_id` TEXT, `boost` INTEGER NOT NULL, `boost_color` TEXT, `file_avatar` TEXT, `level` INTEGER NOT NULL, `xmpp_username` TEXT, `training_objective_id` INTEGER, `followers_count` INTEGER, `followed_count` INTEGER, `avatar_url` TEXT, `straight_days` INTEGER, `cover_url` TEXT, `description` TEXT, `link_website` TEXT, `link_twitter` TEXT, `link_facebook` TEXT, `link_instagram` TEXT, `link_youtube` TEXT, `last_action` TEXT, `golden_rhythm_color` INTEGER, `tags` TEXT, PRIMARY KEY(`_id`))");
        // The only lower-case table name. The exact spelling `downloads` is repeated in the drop,
        // validate, tracker and clear lists, and a mismatch in any of them would target a
        // different table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`_id` INTEGER NOT NULL, `url` TEXT NOT NULL, `cache_path` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `file_name` TEXT, PRIMARY KEY(`_id`))");
        // `_id` is an INTEGER PRIMARY KEY without NOT NULL. Because such a column stands in for
        // the rowid, SQLite gives a row inserted with a null id the next free rowid. Validation
        // matches this by expecting notNull false for `_id`.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlogEntry` (`_id` INTEGER, `url` TEXT, `name` TEXT, `language` TEXT, `thumbnail` TEXT, `color` INTEGER, `is_read` INTEGER, `is_featured` INTEGER, `is_bookmarked` INTEGER, `bookmark_date` TEXT, `date` TEXT, `category` TEXT, `tags` TEXT, PRIMARY KEY(`_id`))");
        // Child of MemberTask through memberTaskId with cascade delete. Its AUTOINCREMENT key
        // means an audio set id is never handed out twice, even after deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingAudioSet` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `memberTaskId` INTEGER NOT NULL, FOREIGN KEY(`memberTaskId`) REFERENCES `MemberTask`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Join table keyed on the pair (trainingAudioSetId, trainingAudioId), so one audio can
        // appear at most once per set. trainingAudioOrder is outside the key, so two audios in a
        // set may share an order value. Deleting either the set or the audio removes the link row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingAudioSetCrossRef` (`trainingAudioSetId` INTEGER NOT NULL, `trainingAudioId` TEXT NOT NULL, `trainingAudioOrder` INTEGER NOT NULL, PRIMARY KEY(`trainingAudioSetId`, `trainingAudioId`), FOREIGN KEY(`trainingAudioSetId`) REFERENCES `TrainingAudioSet`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`trainingAudioId`) REFERENCES `TrainingAudio`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Keyed by `id`. memberSequentialSessionId is NOT NULL but declares no foreign key, so
        // deleting a session does not cascade here and review rows for that session remain.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExerciseReview` (`id` INTEGER NOT NULL, `reviewed` INTEGER NOT NULL, `review_date` TEXT, `videoset_id` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `memberSequentialSessionId` INTEGER NOT NULL, `tint_color` INTEGER, `video_url` TEXT, `cover_url` TEXT, `is_streaming` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // `type` is a TEXT foreign key to WBWorkoutType.slug. While foreign keys are on, a workout
        // can be inserted only if its slug already exists. Deleting a type deletes its workouts
        // and, through WBWorkoutExercise, their exercise links. `date` is a nullable INTEGER, not
        // TEXT as in other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WBWorkout` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, `order` INTEGER NOT NULL, `type` TEXT NOT NULL, `started` INTEGER NOT NULL, `date` INTEGER, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`type`) REFERENCES `WBWorkoutType`(`slug`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Parent of WBWorkoutExercise. Deleting an exercise removes it from every workout that
        // lists it, via the cascade on exercise_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WBExercise` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `tint_color` INTEGER NOT NULL, `text_primary_color` INTEGER NOT NULL, `text_secondary_color` INTEGER NOT NULL, `equipment_name` TEXT, `favorite` INTEGER NOT NULL, `execution` TEXT, `cover` TEXT, `video` TEXT, PRIMARY KEY(`id`))");
        // The three-column key allows one exercise to appear several times in a workout, as long
        // as each occurrence has its own position. Example: (7, 3, 0) and (7, 3, 1) can coexist,
        // but a second (7, 3, 0) is rejected. `identifier` is outside the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WBWorkoutExercise` (`workout_id` INTEGER NOT NULL, `exercise_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `identifier` INTEGER NOT NULL, PRIMARY KEY(`workout_id`, `exercise_id`, `position`), FOREIGN KEY(`workout_id`) REFERENCES `WBWorkout`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`exercise_id`) REFERENCES `WBExercise`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Keyed by the TEXT `slug` that WBWorkout.type points to. It is created after WBWorkout,
        // which SQLite accepts. minExercises, maxExercises and lastEdited are all NOT NULL
        // integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WBWorkoutType` (`slug` TEXT NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `icon` TEXT NOT NULL, `order` INTEGER NOT NULL, `minExercises` INTEGER NOT NULL, `maxExercises` INTEGER NOT NULL, `lastEdited` INTEGER NOT NULL, PRIMARY KEY(`slug`))");
        // Bookkeeping table that RoomOpenHelper reads on every open to compare schema identity. It
        // is not in the drop, clear, validation or invalidation lists, so it survives those
        // operations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, at id 42, even when this runs over an existing
        // master table. The stored string must equal the first hash passed to RoomOpenHelper
        // below; when they differ on open, RoomOpenHelper refuses the database.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f94040d3ff280f4addf2a052179ed2a0')");
      }

      // Called by RoomOpenHelper when it rebuilds the schema destructively, with createAllTables
      // following. room_master_table is not dropped, and its row is rewritten by the INSERT OR
      // REPLACE in createAllTables. Registered callbacks hear about the rebuild only after every
      // table is gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS turns each drop into a no-op for a table that an older schema never had, so
        // the rebuild works from any earlier version.
        _db.execSQL("DROP TABLE IF EXISTS `PrivateMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `NutritionData`");
        _db.execSQL("DROP TABLE IF EXISTS `BlogCollection`");
        _db.execSQL("DROP TABLE IF EXISTS `BlogCollectionArticlesArticles`");
        _db.execSQL("DROP TABLE IF EXISTS `Meditation`");
        _db.execSQL("DROP TABLE IF EXISTS `RecipeCategories`");
        _db.execSQL("DROP TABLE IF EXISTS `MemberSection`");
        _db.execSQL("DROP TABLE IF EXISTS `MemberSessionSequential`");
        _db.execSQL("DROP TABLE IF EXISTS `MemberTask`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingExercise`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingExercisePhoto`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingExerciseVideo`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingUniqueSession`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingAudio`");
        _db.execSQL("DROP TABLE IF EXISTS `MemberFriend`");
        _db.execSQL("DROP TABLE IF EXISTS `Member`");
        _db.execSQL("DROP TABLE IF EXISTS `downloads`");
        _db.execSQL("DROP TABLE IF EXISTS `BlogEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingAudioSet`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingAudioSetCrossRef`");
        _db.execSQL("DROP TABLE IF EXISTS `ExerciseReview`");
        _db.execSQL("DROP TABLE IF EXISTS `WBWorkout`");
        _db.execSQL("DROP TABLE IF EXISTS `WBExercise`");
        _db.execSQL("DROP TABLE IF EXISTS `WBWorkoutExercise`");
        _db.execSQL("DROP TABLE IF EXISTS `WBWorkoutType`");
        // mCallbacks is null when the builder registered no callbacks. Otherwise each callback
        // receives onDestructiveMigration in registration order, after all 25 drops.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, after createAllTables, for a newly created file. The callbacks are forwarded in
      // registration order and see the empty tables, so they can insert initial rows.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration, and the order of its steps matters. The
      // connection is published first, then foreign keys are switched on, then invalidation
      // tracking is set up, and only then do user callbacks run, so they see a fully prepared
      // connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the superclass field before anything else runs, so the
        // superclass sees this database as open during the tracker setup and the callbacks below.
        mDatabase = _db;
        // SQLite keeps foreign key enforcement off on each new connection unless told otherwise.
        // Without this line, none of the ON DELETE CASCADE clauses would fire, and deleting a
        // session would leave its sections, tasks and audio sets behind.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the InvalidationTracker on this connection. Until this has run, writes to the
        // tables named in createInvalidationTracker produce no change notifications for observers.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so any onOpen work they do already has foreign keys enforced and
        // invalidation tracking in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. It asks DBUtil to drop FTS content-sync triggers, so
      // migrations can alter tables without those triggers firing. This schema registers no FTS
      // shadow tables, as the empty map in createInvalidationTracker shows.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the live schema with an expected description of each of the 25 tables and stops
      // at the first mismatch, so a failure names only one table. The message names that table and
      // its entity class and dumps Expected and Found. RoomOpenHelper turns a false result into an
      // exception, so an incomplete migration stops the open instead of running against a wrong
      // schema.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each block builds a map of expected columns keyed by exact name. TableInfo.Column takes
        // the name, type affinity, notNull flag, primary key position (0 outside the key, 1 upward
        // within it), default SQL text and origin. Here `_id` is INTEGER, not null, key position
        // 1.
        final HashMap<String, TableInfo.Column> _columnsPrivateMessage = new HashMap<String, TableInfo.Column>(6);
        _columnsPrivateMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateMessage.put("to_user", new TableInfo.Column("to_user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateMessage.put("from_user", new TableInfo.Column("from_user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateMessage.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateMessage.put("from_archive_request", new TableInfo.Column("from_archive_request", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must have no foreign keys. A foreign key added to the SQL
        // without being listed here would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrivateMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrivateMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrivateMessage = new TableInfo("PrivateMessage", _columnsPrivateMessage, _foreignKeysPrivateMessage, _indicesPrivateMessage);
        final TableInfo _existingPrivateMessage = TableInfo.read(_db, "PrivateMessage");
        // Comparing the two descriptions checks the column map, foreign keys and indices together.
        // HashMap and HashSet equality ignore insertion order, so the order of the puts above does
        // not matter.
        if (! _infoPrivateMessage.equals(_existingPrivateMessage)) {
          // The failure message joins the table name, the entity class in parentheses and both
          // descriptions, so the exact differing column or key can be read from the exception
          // text.
          return new RoomOpenHelper.ValidationResult(false, "PrivateMessage(com.torlano.fizzup.model.core.chat.FizzupChatMessage).\n"
                  + " Expected:\n" + _infoPrivateMessage + "\n"
                  + " Found:\n" + _existingPrivateMessage);
        }
        // Capacity 7 matches the seven columns put below. Only `_id` and `day` are expected not
        // null, mirroring the CREATE statement for NutritionData.
        final HashMap<String, TableInfo.Column> _columnsNutritionData = new HashMap<String, TableInfo.Column>(7);
        _columnsNutritionData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutritionData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The key and column name keep the capital A of `Accessdate`. A lower-case spelling would
        // be a different HashMap key and would not match the live column.
        _columnsNutritionData.put("Accessdate", new TableInfo.Column("Accessdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutritionData.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutritionData.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `new` is expected nullable here, while the Meditation block expects its `new` column to
        // be NOT NULL. Each table is compared on its own flags.
        _columnsNutritionData.put("new", new TableInfo.Column("new", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutritionData.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNutritionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNutritionData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNutritionData = new TableInfo("NutritionData", _columnsNutritionData, _foreignKeysNutritionData, _indicesNutritionData);
        final TableInfo _existingNutritionData = TableInfo.read(_db, "NutritionData");
        if (! _infoNutritionData.equals(_existingNutritionData)) {
          return new RoomOpenHelper.ValidationResult(false, "NutritionData(com.torlano.fizzup.controller.products.old.NutritionData).\n"
                  + " Expected:\n" + _infoNutritionData + "\n"
                  + " Found:\n" + _existingNutritionData);
        }
        // Six expected columns, with only the `_id` key marked not null, matching the
        // BlogCollection statement in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsBlogCollection = new HashMap<String, TableInfo.Column>(6);
        _columnsBlogCollection.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollection.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollection.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollection.put("max_thumbnails", new TableInfo.Column("max_thumbnails", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollection.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollection.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlogCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlogCollection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlogCollection = new TableInfo("BlogCollection", _columnsBlogCollection, _foreignKeysBlogCollection, _indicesBlogCollection);
        final TableInfo _existingBlogCollection = TableInfo.read(_db, "BlogCollection");
        if (! _infoBlogCollection.equals(_existingBlogCollection)) {
          return new RoomOpenHelper.ValidationResult(false, "BlogCollection(com.torlano.fizzup.model.core.Blog.BlogCollection).\n"
                  + " Expected:\n" + _infoBlogCollection + "\n"
                  + " Found:\n" + _existingBlogCollection);
        }
        // Four columns, none of them foreign keys. This agrees with the link table declaring no
        // FOREIGN KEY clause, so the foreign key set below is empty.
        final HashMap<String, TableInfo.Column> _columnsBlogCollectionArticlesArticles = new HashMap<String, TableInfo.Column>(4);
        _columnsBlogCollectionArticlesArticles.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollectionArticlesArticles.put("blog_collection_id", new TableInfo.Column("blog_collection_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollectionArticlesArticles.put("blog_entry_id", new TableInfo.Column("blog_entry_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogCollectionArticlesArticles.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlogCollectionArticlesArticles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlogCollectionArticlesArticles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlogCollectionArticlesArticles = new TableInfo("BlogCollectionArticlesArticles", _columnsBlogCollectionArticlesArticles, _foreignKeysBlogCollectionArticlesArticles, _indicesBlogCollectionArticlesArticles);
        final TableInfo _existingBlogCollectionArticlesArticles = TableInfo.read(_db, "BlogCollectionArticlesArticles");
        if (! _infoBlogCollectionArticlesArticles.equals(_existingBlogCollectionArticlesArticles)) {
          return new RoomOpenHelper.ValidationResult(false, "BlogCollectionArticlesArticles(com.torlano.fizzup.model.core.Blog.BlogCollectionArticles).\n"
                  + " Expected:\n" + _infoBlogCollectionArticlesArticles + "\n"
                  + " Found:\n" + _existingBlogCollectionArticlesArticles);
        }
        // Twenty-six expected columns. `meditation_id`, `free`, `has_access`, `new` and `block_id`
        // are not null, the same five plus `_id` that the CREATE statement marks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMeditation = new HashMap<String, TableInfo.Column>(26);
        _columnsMeditation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("meditation_id", new TableInfo.Column("meditation_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("session_no", new TableInfo.Column("session_no", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("audio_file_size", new TableInfo.Column("audio_file_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("audio_file_name", new TableInfo.Column("audio_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("image_tablet_landscape", new TableInfo.Column("image_tablet_landscape", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("image_tablet_portrait", new TableInfo.Column("image_tablet_portrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("image_mobile", new TableInfo.Column("image_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("has_access", new TableInfo.Column("has_access", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected not null here, unlike the `new` column of NutritionData. Both tables must keep
        // their own flag in step with their own CREATE statement.
        _columnsMeditation.put("new", new TableInfo.Column("new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionTitle", new TableInfo.Column("PostSessionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionContent", new TableInfo.Column("PostSessionContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionContentExtra", new TableInfo.Column("PostSessionContentExtra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionTrigger", new TableInfo.Column("PostSessionTrigger", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionType", new TableInfo.Column("PostSessionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionButton", new TableInfo.Column("PostSessionButton", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionCoverPortrait", new TableInfo.Column("PostSessionCoverPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionCoverTabPortrait", new TableInfo.Column("PostSessionCoverTabPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("PostSessionCoverTabLand", new TableInfo.Column("PostSessionCoverTabLand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("block_id", new TableInfo.Column("block_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeditation.put("last_session_date", new TableInfo.Column("last_session_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeditation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeditation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeditation = new TableInfo("Meditation", _columnsMeditation, _foreignKeysMeditation, _indicesMeditation);
        final TableInfo _existingMeditation = TableInfo.read(_db, "Meditation");
        if (! _infoMeditation.equals(_existingMeditation)) {
          return new RoomOpenHelper.ValidationResult(false, "Meditation(com.torlano.fizzup.model.core.meditation.Meditation).\n"
                  + " Expected:\n" + _infoMeditation + "\n"
                  + " Found:\n" + _existingMeditation);
        }
        // RecipeCategories expects both id columns and `status` not null, with `name` the only
        // nullable column.
        final HashMap<String, TableInfo.Column> _columnsRecipeCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsRecipeCategories.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeCategories.put("product_nutrition_recipe_category_id", new TableInfo.Column("product_nutrition_recipe_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeCategories.put("localization_language_id", new TableInfo.Column("localization_language_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeCategories.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipeCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipeCategories = new TableInfo("RecipeCategories", _columnsRecipeCategories, _foreignKeysRecipeCategories, _indicesRecipeCategories);
        final TableInfo _existingRecipeCategories = TableInfo.read(_db, "RecipeCategories");
        if (! _infoRecipeCategories.equals(_existingRecipeCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "RecipeCategories(com.torlano.fizzup.model.core.nutrition.RecipeCategory).\n"
                  + " Expected:\n" + _infoRecipeCategories + "\n"
                  + " Found:\n" + _existingRecipeCategories);
        }
        // Fifteen expected columns plus one foreign key. This is the first block in the list whose
        // foreign key set is not empty.
        final HashMap<String, TableInfo.Column> _columnsMemberSection = new HashMap<String, TableInfo.Column>(15);
        _columnsMemberSection.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("block_id", new TableInfo.Column("block_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL affinity. A migration that stored calories as INTEGER would fail validation even if
        // the values fit.
        _columnsMemberSection.put("calories", new TableInfo.Column("calories", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("executionModeSlug", new TableInfo.Column("executionModeSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("memberSequentialSessionId", new TableInfo.Column("memberSequentialSessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("is_optional", new TableInfo.Column("is_optional", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("section_label", new TableInfo.Column("section_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("tracking_section_name", new TableInfo.Column("tracking_section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("tracking_section_type", new TableInfo.Column("tracking_section_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSection.put("unique_type", new TableInfo.Column("unique_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The fifth argument is the expected default as SQL text, here 0, matching DEFAULT 0 in
        // the CREATE statement. A live column with no default or a different one does not match.
        _columnsMemberSection.put("nb_rounds", new TableInfo.Column("nb_rounds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberSection = new HashSet<TableInfo.ForeignKey>(1);
        // TableInfo.ForeignKey takes the referenced table, ON DELETE action, ON UPDATE action,
        // local columns and referenced columns. This one mirrors the cascade from
        // MemberSection.memberSequentialSessionId to MemberSessionSequential._id.
        _foreignKeysMemberSection.add(new TableInfo.ForeignKey("MemberSessionSequential", "CASCADE", "NO ACTION",Arrays.asList("memberSequentialSessionId"),Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesMemberSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemberSection = new TableInfo("MemberSection", _columnsMemberSection, _foreignKeysMemberSection, _indicesMemberSection);
        final TableInfo _existingMemberSection = TableInfo.read(_db, "MemberSection");
        if (! _infoMemberSection.equals(_existingMemberSection)) {
          return new RoomOpenHelper.ValidationResult(false, "MemberSection(com.torlano.fizzup.model.core.trainingInstances.MemberSection).\n"
                  + " Expected:\n" + _infoMemberSection + "\n"
                  + " Found:\n" + _existingMemberSection);
        }
        // Twenty-nine expected columns and no foreign keys, since this table is the parent that
        // MemberSection points at.
        final HashMap<String, TableInfo.Column> _columnsMemberSessionSequential = new HashMap<String, TableInfo.Column>(29);
        _columnsMemberSessionSequential.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // `date` is expected not null, matching the CREATE statement. A migration must fill
        // existing rows before adding a NOT NULL column.
        _columnsMemberSessionSequential.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("min_duration", new TableInfo.Column("min_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("readyForUpload", new TableInfo.Column("readyForUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("duration_warmup", new TableInfo.Column("duration_warmup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("member_coaching_program_id", new TableInfo.Column("member_coaching_program_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("block_id", new TableInfo.Column("block_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("tracking_title", new TableInfo.Column("tracking_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("progression", new TableInfo.Column("progression", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("durationLabel", new TableInfo.Column("durationLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("session_type", new TableInfo.Column("session_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("member_id", new TableInfo.Column("member_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("workout_no", new TableInfo.Column("workout_no", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("cycle_no", new TableInfo.Column("cycle_no", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("workouts_saved", new TableInfo.Column("workouts_saved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("session_no", new TableInfo.Column("session_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("training_unique_id", new TableInfo.Column("training_unique_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("next_workout_date", new TableInfo.Column("next_workout_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("next_workout_date_label", new TableInfo.Column("next_workout_date_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("next_workout_date_surlabel", new TableInfo.Column("next_workout_date_surlabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("surtitle", new TableInfo.Column("surtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("next_available_workout_datetime", new TableInfo.Column("next_available_workout_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("stream_payload", new TableInfo.Column("stream_payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("member_custom_workout_id", new TableInfo.Column("member_custom_workout_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberSessionSequential.put("is_free", new TableInfo.Column("is_free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberSessionSequential = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemberSessionSequential = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemberSessionSequential = new TableInfo("MemberSessionSequential", _columnsMemberSessionSequential, _foreignKeysMemberSessionSequential, _indicesMemberSessionSequential);
        final TableInfo _existingMemberSessionSequential = TableInfo.read(_db, "MemberSessionSequential");
        if (! _infoMemberSessionSequential.equals(_existingMemberSessionSequential)) {
          return new RoomOpenHelper.ValidationResult(false, "MemberSessionSequential(com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential).\n"
                  + " Expected:\n" + _infoMemberSessionSequential + "\n"
                  + " Found:\n" + _existingMemberSessionSequential);
        }
        // Twenty-seven expected columns. Only the key, the counters, the ids, asymetric_type,
        // memberSectionId and photoset_id are not null.
        final HashMap<String, TableInfo.Column> _columnsMemberTask = new HashMap<String, TableInfo.Column>(27);
        _columnsMemberTask.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("no_serie", new TableInfo.Column("no_serie", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("nb_serie", new TableInfo.Column("nb_serie", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("nb_repetition", new TableInfo.Column("nb_repetition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("initial_exercises", new TableInfo.Column("initial_exercises", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("id_training_session_exercises", new TableInfo.Column("id_training_session_exercises", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("id_exercise", new TableInfo.Column("id_exercise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("asymetric_type", new TableInfo.Column("asymetric_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("side", new TableInfo.Column("side", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("memberSectionId", new TableInfo.Column("memberSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("photoset_id", new TableInfo.Column("photoset_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("tint_color", new TableInfo.Column("tint_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("valuesColumn", new TableInfo.Column("valuesColumn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("audiosets", new TableInfo.Column("audiosets", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("exercise_weight_unit", new TableInfo.Column("exercise_weight_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("exercise_weight", new TableInfo.Column("exercise_weight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("videoset_id", new TableInfo.Column("videoset_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("val_1rm_rate", new TableInfo.Column("val_1rm_rate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("text_primary_color", new TableInfo.Column("text_primary_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("text_secondary_color", new TableInfo.Column("text_secondary_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("progression_segment", new TableInfo.Column("progression_segment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberTask.put("val_max_rate", new TableInfo.Column("val_max_rate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberTask = new HashSet<TableInfo.ForeignKey>(1);
        // Expects the cascade from MemberTask.memberSectionId to MemberSection._id, the middle
        // link of the session tree.
        _foreignKeysMemberTask.add(new TableInfo.ForeignKey("MemberSection", "CASCADE", "NO ACTION",Arrays.asList("memberSectionId"),Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesMemberTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemberTask = new TableInfo("MemberTask", _columnsMemberTask, _foreignKeysMemberTask, _indicesMemberTask);
        final TableInfo _existingMemberTask = TableInfo.read(_db, "MemberTask");
        if (! _infoMemberTask.equals(_existingMemberTask)) {
          return new RoomOpenHelper.ValidationResult(false, "MemberTask(com.torlano.fizzup.model.core.trainingInstances.MemberTask).\n"
                  + " Expected:\n" + _infoMemberTask + "\n"
                  + " Found:\n" + _existingMemberTask);
        }
        // Seven columns, all nullable except the `_id` key, and no foreign keys, matching
        // TrainingExercise.
        final HashMap<String, TableInfo.Column> _columnsTrainingExercise = new HashMap<String, TableInfo.Column>(7);
        _columnsTrainingExercise.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercise.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercise.put("name_phonetic", new TableInfo.Column("name_phonetic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercise.put("coach_advice", new TableInfo.Column("coach_advice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercise.put("execution", new TableInfo.Column("execution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercise.put("tracking_name", new TableInfo.Column("tracking_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercise.put("equipment", new TableInfo.Column("equipment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingExercise = new TableInfo("TrainingExercise", _columnsTrainingExercise, _foreignKeysTrainingExercise, _indicesTrainingExercise);
        final TableInfo _existingTrainingExercise = TableInfo.read(_db, "TrainingExercise");
        if (! _infoTrainingExercise.equals(_existingTrainingExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingExercise(com.torlano.fizzup.model.core.trainingModels.TrainingExercise).\n"
                  + " Expected:\n" + _infoTrainingExercise + "\n"
                  + " Found:\n" + _existingTrainingExercise);
        }
        // photoset_id is expected not null but is not part of the key; only `_id` has position 1.
        final HashMap<String, TableInfo.Column> _columnsTrainingExercisePhoto = new HashMap<String, TableInfo.Column>(7);
        _columnsTrainingExercisePhoto.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercisePhoto.put("photoset_id", new TableInfo.Column("photoset_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercisePhoto.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercisePhoto.put("side", new TableInfo.Column("side", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercisePhoto.put("is_cover", new TableInfo.Column("is_cover", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercisePhoto.put("delay", new TableInfo.Column("delay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExercisePhoto.put("file_thumbnail", new TableInfo.Column("file_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingExercisePhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingExercisePhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingExercisePhoto = new TableInfo("TrainingExercisePhoto", _columnsTrainingExercisePhoto, _foreignKeysTrainingExercisePhoto, _indicesTrainingExercisePhoto);
        final TableInfo _existingTrainingExercisePhoto = TableInfo.read(_db, "TrainingExercisePhoto");
        if (! _infoTrainingExercisePhoto.equals(_existingTrainingExercisePhoto)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingExercisePhoto(com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto).\n"
                  + " Expected:\n" + _infoTrainingExercisePhoto + "\n"
                  + " Found:\n" + _existingTrainingExercisePhoto);
        }
        // Nine columns. videoset_id is expected not null, and the three colour columns nullable
        // integers.
        final HashMap<String, TableInfo.Column> _columnsTrainingExerciseVideo = new HashMap<String, TableInfo.Column>(9);
        _columnsTrainingExerciseVideo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("videoset_id", new TableInfo.Column("videoset_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("side", new TableInfo.Column("side", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("tint_color", new TableInfo.Column("tint_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("text_primary_color", new TableInfo.Column("text_primary_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingExerciseVideo.put("text_secondary_color", new TableInfo.Column("text_secondary_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingExerciseVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingExerciseVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingExerciseVideo = new TableInfo("TrainingExerciseVideo", _columnsTrainingExerciseVideo, _foreignKeysTrainingExerciseVideo, _indicesTrainingExerciseVideo);
        final TableInfo _existingTrainingExerciseVideo = TableInfo.read(_db, "TrainingExerciseVideo");
        if (! _infoTrainingExerciseVideo.equals(_existingTrainingExerciseVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingExerciseVideo(com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo).\n"
                  + " Expected:\n" + _infoTrainingExerciseVideo + "\n"
                  + " Found:\n" + _existingTrainingExerciseVideo);
        }
        // Fifteen columns, all nullable except `_id`, matching the CREATE statement for
        // TrainingUniqueSession.
        final HashMap<String, TableInfo.Column> _columnsTrainingUniqueSession = new HashMap<String, TableInfo.Column>(15);
        _columnsTrainingUniqueSession.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("localization_language_id", new TableInfo.Column("localization_language_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("training_unique_id", new TableInfo.Column("training_unique_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("training_unique_type", new TableInfo.Column("training_unique_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("sex", new TableInfo.Column("sex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("cover_portrait", new TableInfo.Column("cover_portrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("is_free", new TableInfo.Column("is_free", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("cover_landscape", new TableInfo.Column("cover_landscape", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("difficulty", new TableInfo.Column("difficulty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("next_session_date", new TableInfo.Column("next_session_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("is_new", new TableInfo.Column("is_new", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingUniqueSession.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingUniqueSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingUniqueSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingUniqueSession = new TableInfo("TrainingUniqueSession", _columnsTrainingUniqueSession, _foreignKeysTrainingUniqueSession, _indicesTrainingUniqueSession);
        final TableInfo _existingTrainingUniqueSession = TableInfo.read(_db, "TrainingUniqueSession");
        if (! _infoTrainingUniqueSession.equals(_existingTrainingUniqueSession)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingUniqueSession(com.torlano.fizzup.model.core.trainingModels.TrainingUniqueSession).\n"
                  + " Expected:\n" + _infoTrainingUniqueSession + "\n"
                  + " Found:\n" + _existingTrainingUniqueSession);
        }
        // The key is the TEXT `id` at position 1. All four columns are expected not null, so an
        // audio row must carry text, file and type.
        final HashMap<String, TableInfo.Column> _columnsTrainingAudio = new HashMap<String, TableInfo.Column>(4);
        _columnsTrainingAudio.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingAudio.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingAudio.put("file", new TableInfo.Column("file", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingAudio.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingAudio = new TableInfo("TrainingAudio", _columnsTrainingAudio, _foreignKeysTrainingAudio, _indicesTrainingAudio);
        final TableInfo _existingTrainingAudio = TableInfo.read(_db, "TrainingAudio");
        if (! _infoTrainingAudio.equals(_existingTrainingAudio)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingAudio(com.torlano.fizzup.model.core.trainingModels.TrainingAudio).\n"
                  + " Expected:\n" + _infoTrainingAudio + "\n"
                  + " Found:\n" + _existingTrainingAudio);
        }
        // Thirty-four expected columns. `_id` is put tenth but carries key position 1, and that
        // position, not insertion order, decides the key.
        final HashMap<String, TableInfo.Column> _columnsMemberFriend = new HashMap<String, TableInfo.Column>(34);
        _columnsMemberFriend.put("friend_of_member_id", new TableInfo.Column("friend_of_member_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("is_followed", new TableInfo.Column("is_followed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("session_no", new TableInfo.Column("session_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("can_be_cheered", new TableInfo.Column("can_be_cheered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("session_date", new TableInfo.Column("session_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("is_sponsored", new TableInfo.Column("is_sponsored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("is_blocked", new TableInfo.Column("is_blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("notifications_enabled", new TableInfo.Column("notifications_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 1 marks `_id` as the sole key column, matching the trailing PRIMARY KEY
        // clause of MemberFriend.
        _columnsMemberFriend.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("facebook_id", new TableInfo.Column("facebook_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("boost", new TableInfo.Column("boost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("boost_color", new TableInfo.Column("boost_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("file_avatar", new TableInfo.Column("file_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("xmpp_username", new TableInfo.Column("xmpp_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("training_objective_id", new TableInfo.Column("training_objective_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("followers_count", new TableInfo.Column("followers_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("followed_count", new TableInfo.Column("followed_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("straight_days", new TableInfo.Column("straight_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("link_website", new TableInfo.Column("link_website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("link_twitter", new TableInfo.Column("link_twitter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("link_facebook", new TableInfo.Column("link_facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("link_instagram", new TableInfo.Column("link_instagram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("link_youtube", new TableInfo.Column("link_youtube", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("last_action", new TableInfo.Column("last_action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("golden_rhythm_color", new TableInfo.Column("golden_rhythm_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberFriend.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemberFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemberFriend = new TableInfo("MemberFriend", _columnsMemberFriend, _foreignKeysMemberFriend, _indicesMemberFriend);
        final TableInfo _existingMemberFriend = TableInfo.read(_db, "MemberFriend");
        if (! _infoMemberFriend.equals(_existingMemberFriend)) {
          return new RoomOpenHelper.ValidationResult(false, "MemberFriend(com.torlano.fizzup.model.core.user.Friend).\n"
                  + " Expected:\n" + _infoMemberFriend + "\n"
                  + " Found:\n" + _existingMemberFriend);
        }
        // Sixty-five expected columns. The last 25 entries, from `_id` on, repeat the MemberFriend
        // expectations exactly.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(65);
        _columnsMember.put("localization_country_id", new TableInfo.Column("localization_country_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("countdown", new TableInfo.Column("countdown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("date_of_birth", new TableInfo.Column("date_of_birth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("reminder_email", new TableInfo.Column("reminder_email", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("reminder_push", new TableInfo.Column("reminder_push", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("weight", new TableInfo.Column("weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("timezone", new TableInfo.Column("timezone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("training_activity_level_id", new TableInfo.Column("training_activity_level_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("xmpp_password", new TableInfo.Column("xmpp_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("free_trial_expiration_date", new TableInfo.Column("free_trial_expiration_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("is_reactivation", new TableInfo.Column("is_reactivation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("hasAccessToProgressReport", new TableInfo.Column("hasAccessToProgressReport", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("hasAccessToDisableConstraintsCell", new TableInfo.Column("hasAccessToDisableConstraintsCell", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("hasAccessToNutrition", new TableInfo.Column("hasAccessToNutrition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("hasStartedTrial", new TableInfo.Column("hasStartedTrial", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("isTrialExperience", new TableInfo.Column("isTrialExperience", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("current_member_coaching_program_id", new TableInfo.Column("current_member_coaching_program_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("autologin", new TableInfo.Column("autologin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("current_influencer_slug", new TableInfo.Column("current_influencer_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cal_burner_level, relax_level and six_pack_level are expected not null, while
        // fit_mix_level is not. These flags must match the CREATE statement column by column.
        _columnsMember.put("cal_burner_level", new TableInfo.Column("cal_burner_level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("relax_level", new TableInfo.Column("relax_level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("six_pack_level", new TableInfo.Column("six_pack_level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("email_is_valid", new TableInfo.Column("email_is_valid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("fit_mix_level", new TableInfo.Column("fit_mix_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("is_registered_user", new TableInfo.Column("is_registered_user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("googleplus_id", new TableInfo.Column("googleplus_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("social_enabled", new TableInfo.Column("social_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("workout_reminder_time", new TableInfo.Column("workout_reminder_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("autologin_nodeeplink", new TableInfo.Column("autologin_nodeeplink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("current_subscription_marketplace", new TableInfo.Column("current_subscription_marketplace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("file_cover", new TableInfo.Column("file_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("training_objective_slug", new TableInfo.Column("training_objective_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("nutrition_objective_slug", new TableInfo.Column("nutrition_objective_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("is_fizzup_until", new TableInfo.Column("is_fizzup_until", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("pro_status", new TableInfo.Column("pro_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("workout_builder", new TableInfo.Column("workout_builder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("facebook_id", new TableInfo.Column("facebook_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("boost", new TableInfo.Column("boost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("boost_color", new TableInfo.Column("boost_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("file_avatar", new TableInfo.Column("file_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("xmpp_username", new TableInfo.Column("xmpp_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("training_objective_id", new TableInfo.Column("training_objective_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("followers_count", new TableInfo.Column("followers_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("followed_count", new TableInfo.Column("followed_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("straight_days", new TableInfo.Column("straight_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("link_website", new TableInfo.Column("link_website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("link_twitter", new TableInfo.Column("link_twitter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("link_facebook", new TableInfo.Column("link_facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("link_instagram", new TableInfo.Column("link_instagram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("link_youtube", new TableInfo.Column("link_youtube", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("last_action", new TableInfo.Column("last_action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("golden_rhythm_color", new TableInfo.Column("golden_rhythm_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMember = new TableInfo("Member", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "Member");
        if (! _infoMember.equals(_existingMember)) {
          return new RoomOpenHelper.ValidationResult(false, "Member(com.torlano.fizzup.model.core.user.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // Compares against the lower-case `downloads` table. url, cache_path, type and status are
        // expected not null.
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(6);
        _columnsDownloads.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("cache_path", new TableInfo.Column("cache_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final TableInfo _existingDownloads = TableInfo.read(_db, "downloads");
        if (! _infoDownloads.equals(_existingDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "downloads(com.torlano.fizzup.model.download.Download).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        // BlogEntry is the one table here whose primary key column is expected nullable.
        final HashMap<String, TableInfo.Column> _columnsBlogEntry = new HashMap<String, TableInfo.Column>(13);
        // notNull is false while key position is 1, matching `_id INTEGER` with PRIMARY KEY(`_id`)
        // and no NOT NULL. Adding NOT NULL in SQL alone would break this match.
        _columnsBlogEntry.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("is_read", new TableInfo.Column("is_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("is_featured", new TableInfo.Column("is_featured", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("is_bookmarked", new TableInfo.Column("is_bookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("bookmark_date", new TableInfo.Column("bookmark_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogEntry.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlogEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlogEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlogEntry = new TableInfo("BlogEntry", _columnsBlogEntry, _foreignKeysBlogEntry, _indicesBlogEntry);
        final TableInfo _existingBlogEntry = TableInfo.read(_db, "BlogEntry");
        if (! _infoBlogEntry.equals(_existingBlogEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "BlogEntry(com.torlano.fizzup.utils.BlogData).\n"
                  + " Expected:\n" + _infoBlogEntry + "\n"
                  + " Found:\n" + _existingBlogEntry);
        }
        // Four columns, all not null, plus the foreign key to MemberTask below.
        final HashMap<String, TableInfo.Column> _columnsTrainingAudioSet = new HashMap<String, TableInfo.Column>(4);
        _columnsTrainingAudioSet.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingAudioSet.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingAudioSet.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingAudioSet.put("memberTaskId", new TableInfo.Column("memberTaskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingAudioSet = new HashSet<TableInfo.ForeignKey>(1);
        // Expects the cascade from memberTaskId to MemberTask._id, so validation fails if a
        // migration recreates the table without that clause.
        _foreignKeysTrainingAudioSet.add(new TableInfo.ForeignKey("MemberTask", "CASCADE", "NO ACTION",Arrays.asList("memberTaskId"),Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesTrainingAudioSet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingAudioSet = new TableInfo("TrainingAudioSet", _columnsTrainingAudioSet, _foreignKeysTrainingAudioSet, _indicesTrainingAudioSet);
        final TableInfo _existingTrainingAudioSet = TableInfo.read(_db, "TrainingAudioSet");
        if (! _infoTrainingAudioSet.equals(_existingTrainingAudioSet)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingAudioSet(com.torlano.fizzup.model.core.trainingModels.TrainingAudioSet).\n"
                  + " Expected:\n" + _infoTrainingAudioSet + "\n"
                  + " Found:\n" + _existingTrainingAudioSet);
        }
        // Three expected columns. Two of them form the composite key and are also the foreign keys
        // below.
        final HashMap<String, TableInfo.Column> _columnsTrainingAudioSetCrossRef = new HashMap<String, TableInfo.Column>(3);
        // Key position 1 follows the order in PRIMARY KEY(`trainingAudioSetId`,
        // `trainingAudioId`); swapping the positions would no longer match the table.
        _columnsTrainingAudioSetCrossRef.put("trainingAudioSetId", new TableInfo.Column("trainingAudioSetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 2 on a TEXT column, matching the TEXT `id` key of TrainingAudio that it
        // references.
        _columnsTrainingAudioSetCrossRef.put("trainingAudioId", new TableInfo.Column("trainingAudioId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingAudioSetCrossRef.put("trainingAudioOrder", new TableInfo.Column("trainingAudioOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Two foreign keys in a HashSet, so the order of the two adds does not matter for the
        // comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingAudioSetCrossRef = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysTrainingAudioSetCrossRef.add(new TableInfo.ForeignKey("TrainingAudioSet", "CASCADE", "NO ACTION",Arrays.asList("trainingAudioSetId"),Arrays.asList("_id")));
        _foreignKeysTrainingAudioSetCrossRef.add(new TableInfo.ForeignKey("TrainingAudio", "CASCADE", "NO ACTION",Arrays.asList("trainingAudioId"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTrainingAudioSetCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingAudioSetCrossRef = new TableInfo("TrainingAudioSetCrossRef", _columnsTrainingAudioSetCrossRef, _foreignKeysTrainingAudioSetCrossRef, _indicesTrainingAudioSetCrossRef);
        final TableInfo _existingTrainingAudioSetCrossRef = TableInfo.read(_db, "TrainingAudioSetCrossRef");
        if (! _infoTrainingAudioSetCrossRef.equals(_existingTrainingAudioSetCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingAudioSetCrossRef(com.torlano.fizzup.model.core.trainingModels.TrainingAudioSetCrossRef).\n"
                  + " Expected:\n" + _infoTrainingAudioSetCrossRef + "\n"
                  + " Found:\n" + _existingTrainingAudioSetCrossRef);
        }
        // Eleven columns. memberSequentialSessionId is expected not null, yet the foreign key set
        // below stays empty, matching the CREATE statement that declares no link for it.
        final HashMap<String, TableInfo.Column> _columnsExerciseReview = new HashMap<String, TableInfo.Column>(11);
        _columnsExerciseReview.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("reviewed", new TableInfo.Column("reviewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("review_date", new TableInfo.Column("review_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("videoset_id", new TableInfo.Column("videoset_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("memberSequentialSessionId", new TableInfo.Column("memberSequentialSessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("tint_color", new TableInfo.Column("tint_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("is_streaming", new TableInfo.Column("is_streaming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseReview.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExerciseReview = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExerciseReview = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExerciseReview = new TableInfo("ExerciseReview", _columnsExerciseReview, _foreignKeysExerciseReview, _indicesExerciseReview);
        final TableInfo _existingExerciseReview = TableInfo.read(_db, "ExerciseReview");
        if (! _infoExerciseReview.equals(_existingExerciseReview)) {
          return new RoomOpenHelper.ValidationResult(false, "ExerciseReview(com.torlano.fizzup.model.core.trainingModels.ExerciseReview).\n"
                  + " Expected:\n" + _infoExerciseReview + "\n"
                  + " Found:\n" + _existingExerciseReview);
        }
        // Eight columns plus one foreign key. `order` is used unquoted as a map key, since map
        // keys are plain strings and not SQL.
        final HashMap<String, TableInfo.Column> _columnsWBWorkout = new HashMap<String, TableInfo.Column>(8);
        _columnsWBWorkout.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkout.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkout.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkout.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkout.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkout.put("started", new TableInfo.Column("started", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkout.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkout.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWBWorkout = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign key maps the TEXT `type` column to WBWorkoutType.slug, with cascade on
        // delete.
        _foreignKeysWBWorkout.add(new TableInfo.ForeignKey("WBWorkoutType", "CASCADE", "NO ACTION",Arrays.asList("type"),Arrays.asList("slug")));
        final HashSet<TableInfo.Index> _indicesWBWorkout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWBWorkout = new TableInfo("WBWorkout", _columnsWBWorkout, _foreignKeysWBWorkout, _indicesWBWorkout);
        final TableInfo _existingWBWorkout = TableInfo.read(_db, "WBWorkout");
        if (! _infoWBWorkout.equals(_existingWBWorkout)) {
          return new RoomOpenHelper.ValidationResult(false, "WBWorkout(com.torlano.fizzup.model.builder.WBWorkout).\n"
                  + " Expected:\n" + _infoWBWorkout + "\n"
                  + " Found:\n" + _existingWBWorkout);
        }
        // Ten columns. `favorite` and the three colour integers are expected not null, while
        // equipment_name, execution, cover and video are nullable.
        final HashMap<String, TableInfo.Column> _columnsWBExercise = new HashMap<String, TableInfo.Column>(10);
        _columnsWBExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("tint_color", new TableInfo.Column("tint_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("text_primary_color", new TableInfo.Column("text_primary_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("text_secondary_color", new TableInfo.Column("text_secondary_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("equipment_name", new TableInfo.Column("equipment_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("execution", new TableInfo.Column("execution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBExercise.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWBExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWBExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWBExercise = new TableInfo("WBExercise", _columnsWBExercise, _foreignKeysWBExercise, _indicesWBExercise);
        final TableInfo _existingWBExercise = TableInfo.read(_db, "WBExercise");
        if (! _infoWBExercise.equals(_existingWBExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "WBExercise(com.torlano.fizzup.model.builder.WBExercise).\n"
                  + " Expected:\n" + _infoWBExercise + "\n"
                  + " Found:\n" + _existingWBExercise);
        }
        // Four columns, three of which form the composite key.
        final HashMap<String, TableInfo.Column> _columnsWBWorkoutExercise = new HashMap<String, TableInfo.Column>(4);
        _columnsWBWorkoutExercise.put("workout_id", new TableInfo.Column("workout_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutExercise.put("exercise_id", new TableInfo.Column("exercise_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Key positions 1, 2 and 3 follow PRIMARY KEY(`workout_id`, `exercise_id`, `position`).
        // `identifier` at position 0 is outside the key.
        _columnsWBWorkoutExercise.put("position", new TableInfo.Column("position", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutExercise.put("identifier", new TableInfo.Column("identifier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Two cascading foreign keys: deleting a workout or an exercise removes the matching link
        // rows.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWBWorkoutExercise = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysWBWorkoutExercise.add(new TableInfo.ForeignKey("WBWorkout", "CASCADE", "NO ACTION",Arrays.asList("workout_id"),Arrays.asList("id")));
        _foreignKeysWBWorkoutExercise.add(new TableInfo.ForeignKey("WBExercise", "CASCADE", "NO ACTION",Arrays.asList("exercise_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWBWorkoutExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWBWorkoutExercise = new TableInfo("WBWorkoutExercise", _columnsWBWorkoutExercise, _foreignKeysWBWorkoutExercise, _indicesWBWorkoutExercise);
        final TableInfo _existingWBWorkoutExercise = TableInfo.read(_db, "WBWorkoutExercise");
        if (! _infoWBWorkoutExercise.equals(_existingWBWorkoutExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "WBWorkoutExercise(com.torlano.fizzup.model.builder.WBWorkoutExercise).\n"
                  + " Expected:\n" + _infoWBWorkoutExercise + "\n"
                  + " Found:\n" + _existingWBWorkoutExercise);
        }
        // Keyed by the TEXT slug at position 1, with all eight columns expected not null.
        final HashMap<String, TableInfo.Column> _columnsWBWorkoutType = new HashMap<String, TableInfo.Column>(8);
        _columnsWBWorkoutType.put("slug", new TableInfo.Column("slug", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutType.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutType.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutType.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutType.put("minExercises", new TableInfo.Column("minExercises", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutType.put("maxExercises", new TableInfo.Column("maxExercises", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWBWorkoutType.put("lastEdited", new TableInfo.Column("lastEdited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWBWorkoutType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWBWorkoutType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWBWorkoutType = new TableInfo("WBWorkoutType", _columnsWBWorkoutType, _foreignKeysWBWorkoutType, _indicesWBWorkoutType);
        final TableInfo _existingWBWorkoutType = TableInfo.read(_db, "WBWorkoutType");
        if (! _infoWBWorkoutType.equals(_existingWBWorkoutType)) {
          return new RoomOpenHelper.ValidationResult(false, "WBWorkoutType(com.torlano.fizzup.model.builder.WBWorkoutType).\n"
                  + " Expected:\n" + _infoWBWorkoutType + "\n"
                  + " Found:\n" + _existingWBWorkoutType);
        }
        // Reached only when all 25 tables matched. A null message goes with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Has nothing to restore after migration; onPreMigrate drops FTS triggers, and this schema
      // defines no FTS tables that would need them rebuilt.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "f94040d3ff280f4addf2a052179ed2a0", "7ecd283e8368b8e8e01209fad44095de");
    // Takes the context and database name from the Room configuration and installs the
    // RoomOpenHelper callback, so SQLite's create, upgrade and open events reach the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so the SQLite implementation behind the
    // returned helper is chosen outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tells the tracker which tables to watch for change notifications. The 25 names match
   * createAllTables; a table left out would never notify observers of writes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has an FTS shadow table to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views, so no view depends on the listed tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PrivateMessage","NutritionData","BlogCollection","BlogCollectionArticlesArticles","Meditation","RecipeCategories","MemberSection","MemberSessionSequential","MemberTask","TrainingExercise","TrainingExercisePhoto","TrainingExerciseVideo","TrainingUniqueSession","TrainingAudio","MemberFriend","Member","downloads","BlogEntry","TrainingAudioSet","TrainingAudioSetCrossRef","ExerciseReview","WBWorkout","WBExercise","WBWorkoutExercise","WBWorkoutType");
  }

  /**
   * Deletes every row from all 25 tables in one transaction, then compacts the file.
   * room_master_table is not touched, so the schema identity survives.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries, since
    // the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // API 21 and above defer foreign key checks inside the transaction. Older releases switch
    // enforcement off around the transaction instead.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // Must run before beginTransaction, because SQLite ignores a change to foreign_keys while a
      // transaction is open. With enforcement off, the deletes below cannot fail on parent-child
      // order.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Goes through the superclass transaction methods instead of the raw connection, so the
      // invalidation tracker sees the whole clear as one transaction.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys postpones constraint checks to commit and resets when the transaction
        // ends, which is why it is set inside the transaction. By commit every table is empty, so
        // no violation remains.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deletes follow creation order. Example on API 21+: deleting MemberSection cascades into
      // MemberTask, TrainingAudioSet and TrainingAudioSetCrossRef, so the later DELETE FROM
      // MemberTask finds those rows already gone.
      _db.execSQL("DELETE FROM `PrivateMessage`");
      _db.execSQL("DELETE FROM `NutritionData`");
      _db.execSQL("DELETE FROM `BlogCollection`");
      _db.execSQL("DELETE FROM `BlogCollectionArticlesArticles`");
      _db.execSQL("DELETE FROM `Meditation`");
      _db.execSQL("DELETE FROM `RecipeCategories`");
      _db.execSQL("DELETE FROM `MemberSection`");
      _db.execSQL("DELETE FROM `MemberSessionSequential`");
      _db.execSQL("DELETE FROM `MemberTask`");
      _db.execSQL("DELETE FROM `TrainingExercise`");
      _db.execSQL("DELETE FROM `TrainingExercisePhoto`");
      _db.execSQL("DELETE FROM `TrainingExerciseVideo`");
      _db.execSQL("DELETE FROM `TrainingUniqueSession`");
      _db.execSQL("DELETE FROM `TrainingAudio`");
      _db.execSQL("DELETE FROM `MemberFriend`");
      _db.execSQL("DELETE FROM `Member`");
      _db.execSQL("DELETE FROM `downloads`");
      _db.execSQL("DELETE FROM `BlogEntry`");
      _db.execSQL("DELETE FROM `TrainingAudioSet`");
      _db.execSQL("DELETE FROM `TrainingAudioSetCrossRef`");
      _db.execSQL("DELETE FROM `ExerciseReview`");
      _db.execSQL("DELETE FROM `WBWorkout`");
      _db.execSQL("DELETE FROM `WBExercise`");
      _db.execSQL("DELETE FROM `WBWorkoutExercise`");
      _db.execSQL("DELETE FROM `WBWorkoutType`");
      // Without this mark, endTransaction would roll back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction ends whether or not a delete threw; after an
      // exception, the missing success mark makes it roll back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller already held an outer transaction, the
      // nested endTransaction above leaves it open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so pages freed by the deletes are returned to the file
        // system.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazily creates the workout-builder DAO with double-checked locking. Concurrent first calls
   * still produce exactly one instance, and later calls take no lock.
   */
  @Override
  public WorkoutBuilderDao getBuilderDao() {
    // Lock-free fast path; the volatile read ensures a non-null value is fully constructed.
    if (_workoutBuilderDao != null) {
      return _workoutBuilderDao;
    } else {
      // All three getters lock on the database object, so the first creation of one DAO briefly
      // blocks first-time creation of the others.
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO while this
        // one waited.
        if(_workoutBuilderDao == null) {
          // The DAO is given this database and runs its queries through it.
          _workoutBuilderDao = new WorkoutBuilderDao_Impl(this);
        }
        return _workoutBuilderDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as getBuilderDao, backed by the _meditationDao field.
   */
  @Override
  public MeditationDao getMeditationDao() {
    if (_meditationDao != null) {
      return _meditationDao;
    } else {
      synchronized(this) {
        // Rechecked under the shared lock, so two threads racing here still create one
        // MeditationDao_Impl.
        if(_meditationDao == null) {
          _meditationDao = new MeditationDao_Impl(this);
        }
        return _meditationDao;
      }
    }
  }

  /**
   * Same lazy pattern again, for the session DAO stored in _memberSessionSequentialSessionDao.
   */
  @Override
  public MemberSessionSequentialSessionDao getSessionDao() {
    if (_memberSessionSequentialSessionDao != null) {
      return _memberSessionSequentialSessionDao;
    } else {
      synchronized(this) {
        // The second null check under the lock keeps this DAO a single instance per database
        // object.
        if(_memberSessionSequentialSessionDao == null) {
          _memberSessionSequentialSessionDao = new MemberSessionSequentialSessionDao_Impl(this);
        }
        return _memberSessionSequentialSessionDao;
      }
    }
  }
}
