/*
 * Defines the concrete database for a 45-table SQLite schema of workouts, exercises, members,
 * badges, calendar data, coaching programs, shelves, favorites, recipes and nutrition menus. g()
 * registers those tables with a Room InvalidationTracker. h() wraps an anonymous t_2.b_2 whose
 * methods create, drop and check the same tables, run callbacks from the inherited list h, and on
 * open store db in the inherited field a and turn on foreign keys. g(), a(), b() and the schema
 * check list the tables in one shared order, so a schema change touches all four. Thirteen getters
 * each build one DAO lazily under double-checked locking, and q() lists converters for those same
 * implementation classes.
 */
package com.torlano.core.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;

import dao.AudioDao;
import dao.AudioDownloadDao;
import dao.BadgeDao_Impl;
import dao.CalendarDao;
import dao.CalendarDao_Impl;
import dao.CoachDao;
import dao.CoachDao_Impl;
import dao.CoachingProgramDao;
import dao.CoachingProgramDao_Impl;
import dao.DownloadDao_Impl;
import dao.FavoriteDao;
import dao.FavoriteDao_Impl;
import dao.MemberDao;
import dao.MemberDao_Impl;
import dao.ProgramDao;
import dao.TrainingDao;
import dao.TrainingDao_Impl;
import dao.WbWorkoutDao_Impl;
import dao.WorkoutDao;
import dao.WorkoutDao_Impl;

import nutrition.NutritionDao;
import nutrition.NutritionDao_Impl;

import nutritionmenu.NutritionMenuDao;
import nutritionmenu.NutritionMenuDao_Impl;

import q8.g_2;
import q8.t_2;

import recipe.RecipeDao;
import recipe.RecipeDao_Impl;

import s8.f_2;

import u8.h_2;

/**
 * Declares no constructor of its own. The fields h and a and the method x used below are not
 * declared in this class, so they come from FizzupRoomDatabase or above. All 13 DAO getters lock
 * on this same instance.
 */
public final class FizzupRoomDatabase_Impl extends FizzupRoomDatabase {
    /**
     * Each of these 13 volatile fields starts null and is filled once, by one getter. Volatile
     * lets the unlocked first check in a getter see a reference that another thread wrote inside
     * its synchronized block, along with the construction done before that write. This one is
     * filled by getExerciseReviewDao with a FavoriteDao_Impl.
     */
    private volatile FavoriteDao favoriteDao;
    /**
     * Holds the DownloadDao_Impl that getMemberCoachingProgramDao builds, typed as AudioDao. q()
     * registers DownloadDao_Impl's converters under AudioDao.class to match.
     */
    private volatile AudioDao downloadDao;
    /**
     * Filled by getActivityDao with a MemberDao_Impl.
     */
    private volatile MemberDao memberDao;
    /**
     * Filled by getFocusWorkoutDao with a CalendarDao_Impl.
     */
    private volatile CalendarDao calendarDao;
    /**
     * Filled by getTrainingDao with a RecipeDao_Impl.
     */
    private volatile RecipeDao recipeDao;
    /**
     * Holds the BadgeDao_Impl that getOfflineDataDao builds, typed as WorkoutDao. q() pairs
     * WorkoutDao.class with BadgeDao_Impl's converters in the same way.
     */
    private volatile WorkoutDao badgeDao;
    /**
     * Filled by getNutritionDao with a NutritionMenuDao_Impl.
     */
    private volatile NutritionMenuDao nutritionMenuDao;
    /**
     * Filled by getMemberDao with a CoachingProgramDao_Impl.
     */
    private volatile CoachingProgramDao coachingProgramDao;
    /**
     * Holds the WorkoutDao_Impl built by getShelfDao, typed as AudioDownloadDao. q() keys
     * WorkoutDao_Impl's converters by AudioDownloadDao.class.
     */
    private volatile AudioDownloadDao workoutDao;
    /**
     * Holds the WbWorkoutDao_Impl built by getUniqueWorkoutDao, typed as ProgramDao. q() keys that
     * implementation's converters by ProgramDao.class.
     */
    private volatile ProgramDao wbWorkoutDao;
    /**
     * Filled by getMeditationDao with a NutritionDao_Impl.
     */
    private volatile NutritionDao nutritionDao;
    /**
     * Filled by getCoachingProgramDao with a TrainingDao_Impl.
     */
    private volatile TrainingDao trainingDao;
    /**
     * Filled by getBlockWorkoutDao with a CoachDao_Impl.
     */
    private volatile CoachDao coachDao;

    /**
     * Returns a fresh InvalidationTracker on every call. The tracker is bound to this database and
     * given the 45 table names that a() creates, so changes to those tables can be observed by
     * name.
     */
    @Override
    protected InvalidationTracker g() {
      // Passed empty with capacity 0, so the tracker gets no table-to-table mappings and each
      // listed table stands for itself.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      // Also empty: the schema declares no views, so no view name has to be resolved into the
      // tables behind it.
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // The varargs must name each table exactly as the CREATE statements in a() do. A table that
      // a() creates but this list leaves out is still created and checked, yet this tracker never
      // watches it. The order matches a(), b() and the schema check, so the lists can be compared
      // line by line.
      return new InvalidationTracker(this, shadowTables, viewTables, "NutritionData", "MeditationWorkout", "TrainingExercise", "TrainingExercisePhoto", "TrainingExerciseVideo", "Member", "downloads", "ExerciseReview", "WBWorkout", "WBExercise", "WBWorkoutExercise", "WBWorkoutType", "badge", "badge_category", "badge_category_cross_ref", "month_activity", "month_metrics", "member_equipment", "FocusWorkout", "UniqueWorkout", "unique_workout_category", "coaching_program", "coaching_program_category", "member_coaching_program", "member_coaching_program_cycle", "coaching_program_category_cross_ref", "member_coaching_program_cycle_cross_ref", "coach_presentation_seen", "BlockWorkout", "member_activity", "member_metrics", "OfflineData", "ProgramWorkout", "ShelfProgram", "CoachingProgramShelf", "CoachingProgramShelfCrossRef", "FavoriteReference", "Recipe", "RecipeTag", "RecipeCategory", "Recipe_RecipeTag_cross_ref", "RecipeCategory_Recipe_cross_ref", "NutritionMenu", "MemberNutritionMenu", "MemberNutritionMenu_NutritionMenu_cross_ref");
    }

    /**
     * Returns whatever databaseConfiguration.c.a yields for the object built by the call chain.
     * All schema logic handed over here lives in the anonymous t_2.b_2 below, whose seven methods
     * each take a u8.g_2 named db.
     */
    @Override
    protected h_2 h(g_2 databaseConfiguration) {
      // The chain starts from databaseConfiguration.a and adds databaseConfiguration.b. It then
      // adds a t_2 made from the whole configuration, the anonymous subclass constructed with 122,
      // and two string literals, and ends with b(). The first literal is the same identity_hash
      // value that the INSERT in a() writes, character for character, so editing either copy alone
      // breaks that equality.
      return databaseConfiguration.c.a(h_2.b_2.a(databaseConfiguration.a).d(databaseConfiguration.b).c(new t_2(databaseConfiguration, new t_2.b_2(122) {
        // Hands db one CREATE TABLE IF NOT EXISTS statement per table, 45 in all, followed by the
        // two room_master_table statements. IF NOT EXISTS leaves a table that is already present
        // untouched, columns included. A changed column list here therefore takes effect only
        // where the table did not exist yet, and the check in g(db) is what reports any
        // difference.
        @Override
        public void a(u8.g_2 db) {
          // Every identifier is quoted in backticks, which lets keyword names such as `order`,
          // used by many tables below, stand as column names. NutritionData requires only _id and
          // day. title, Accessdate, url, new and category_id may be NULL.
          db.W("CREATE TABLE IF NOT EXISTS `NutritionData` (`_id` INTEGER NOT NULL, `title` TEXT, `Accessdate` TEXT, `url` TEXT, `day` INTEGER NOT NULL, `new` INTEGER, `category_id` INTEGER, PRIMARY KEY(`_id`))");
          // MeditationWorkout has 27 columns, with id as its single-column key. The image and
          // cover columns, plus sessionType, workoutType, lastSessionDateStr, status and
          // durationLabel, accept NULL. Every other column, including the three audio columns and
          // description, is NOT NULL.
          db.W("CREATE TABLE IF NOT EXISTS `MeditationWorkout` (`audioFileSize` INTEGER NOT NULL, `audioFilePath` TEXT NOT NULL, `audioStreamUrl` TEXT NOT NULL, `hasAccess` INTEGER NOT NULL, `imageTabletLandscape` TEXT, `imageTabletPortrait` TEXT, `isNew` INTEGER NOT NULL, `blockId` INTEGER NOT NULL, `sessionNo` INTEGER NOT NULL, `postSessionCoverTab` TEXT, `postSessionCoverMobile` TEXT, `id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `sessionType` TEXT, `duration` INTEGER NOT NULL, `durationWarmup` INTEGER NOT NULL, `title` TEXT NOT NULL, `fileImage` TEXT NOT NULL, `workoutId` INTEGER NOT NULL, `workoutType` TEXT, `favorite` INTEGER NOT NULL, `lastSessionDateStr` TEXT, `isFree` INTEGER NOT NULL, `description` TEXT NOT NULL, `status` INTEGER, `order` INTEGER NOT NULL, `durationLabel` TEXT, PRIMARY KEY(`id`))");
          // Only _id is NOT NULL in TrainingExercise. Every text column, name included, may hold
          // NULL.
          db.W("CREATE TABLE IF NOT EXISTS `TrainingExercise` (`_id` INTEGER NOT NULL, `name` TEXT, `name_phonetic` TEXT, `coach_advice` TEXT, `execution` TEXT, `tracking_name` TEXT, `equipment` TEXT, PRIMARY KEY(`_id`))");
          // Requires _id and photoset_id. position, is_cover and delay are nullable INTEGERs.
          db.W("CREATE TABLE IF NOT EXISTS `TrainingExercisePhoto` (`_id` INTEGER NOT NULL, `photoset_id` INTEGER NOT NULL, `position` INTEGER, `side` TEXT, `is_cover` INTEGER, `delay` INTEGER, `file_thumbnail` TEXT, PRIMARY KEY(`_id`))");
          // Requires only _id and videoset_id. The three color columns are nullable INTEGERs here,
          // while WBExercise declares its same-named color columns NOT NULL.
          db.W("CREATE TABLE IF NOT EXISTS `TrainingExerciseVideo` (`_id` INTEGER NOT NULL, `videoset_id` INTEGER NOT NULL, `position` INTEGER, `side` TEXT, `cover` TEXT, `tint_color` INTEGER, `text_primary_color` INTEGER, `text_secondary_color` INTEGER, `video` TEXT, PRIMARY KEY(`_id`))");
          // Member has 71 columns, and its key _id sits near the end of the list. weight is a
          // nullable REAL while target_weight is a NOT NULL REAL. The six level columns from
          // cal_burner_level through cross_training_level are NOT NULL TEXT, while fit_mix_level
          // is nullable.
          db.W("CREATE TABLE IF NOT EXISTS `Member` (`localization_country_id` INTEGER, `countdown` INTEGER NOT NULL, `date_of_birth` TEXT, `reminder_email` INTEGER NOT NULL, `reminder_push` INTEGER NOT NULL, `size` INTEGER, `weight` REAL, `timezone` TEXT NOT NULL, `training_activity_level_id` INTEGER NOT NULL, `xmpp_password` TEXT, `creation_date` TEXT, `free_trial_expiration_date` TEXT, `is_reactivation` INTEGER NOT NULL, `hasAccessToProgressReport` INTEGER, `hasAccessToDisableConstraintsCell` INTEGER, `hasAccessToNutrition` INTEGER, `hasStartedTrial` INTEGER, `isTrialExperience` INTEGER, `current_member_coaching_program_id` INTEGER NOT NULL, `autologin` TEXT, `current_influencer_slug` TEXT, `cal_burner_level` TEXT NOT NULL, `relax_level` TEXT NOT NULL, `six_pack_level` TEXT NOT NULL, `core_level` TEXT NOT NULL, `strength_level` TEXT NOT NULL, `cross_training_level` TEXT NOT NULL, `email_is_valid` INTEGER NOT NULL, `fit_mix_level` TEXT, `is_registered_user` INTEGER NOT NULL, `googleplus_id` TEXT, `uuid` TEXT, `social_enabled` INTEGER NOT NULL, `workout_reminder_time` TEXT, `autologin_nodeeplink` TEXT, `current_subscription_marketplace` TEXT, `role` TEXT NOT NULL, `file_cover` TEXT, `training_objective_slug` TEXT, `nutrition_objective_slug` TEXT, `is_fizzup_until` TEXT, `pro_status` TEXT, `workout_builder` INTEGER, `is_fizzup_sport` INTEGER NOT NULL, `target_weight` REAL NOT NULL, `current_member_coaching_program_slug` TEXT, `_id` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `email` TEXT NOT NULL, `facebook_id` TEXT, `boost` INTEGER NOT NULL, `boost_color` TEXT, `file_avatar` TEXT, `level` INTEGER NOT NULL, `xmpp_username` TEXT, `training_objective_id` INTEGER, `followers_count` INTEGER, `followed_count` INTEGER, `avatar_url` TEXT, `straight_days` INTEGER, `cover_url` TEXT, `description` TEXT, `link_website` TEXT, `link_twitter` TEXT, `link_facebook` TEXT, `link_instagram` TEXT, `link_youtube` TEXT, `last_action` TEXT, `golden_rhythm_color` INTEGER, `tags` TEXT, PRIMARY KEY(`_id`))");
          // url, cache_path, type and status must be set on every row. file_name may be NULL, and
          // _id is the key.
          db.W("CREATE TABLE IF NOT EXISTS `downloads` (`_id` INTEGER NOT NULL, `url` TEXT NOT NULL, `cache_path` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `file_name` TEXT, PRIMARY KEY(`_id`))");
          // Keyed on id. programs_string is NOT NULL TEXT, and review_date is the one date column;
          // it may be NULL.
          db.W("CREATE TABLE IF NOT EXISTS `ExerciseReview` (`id` INTEGER NOT NULL, `reviewed` INTEGER NOT NULL, `review_date` TEXT, `videoset_id` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `memberSequentialSessionId` INTEGER NOT NULL, `tint_color` INTEGER, `video_url` TEXT, `cover_url` TEXT, `is_streaming` INTEGER NOT NULL, `name` TEXT, `is_favorite` INTEGER NOT NULL, `programs_string` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
          // Once foreign keys are enforced, subType must hold a slug present in WBWorkoutType.
          // Deleting that WBWorkoutType row deletes the workouts pointing at it (ON DELETE
          // CASCADE), while changing a referenced slug is not carried over to them (NO ACTION).
          // SQLite accepts the reference even though WBWorkoutType is created three statements
          // later, because the parent is only looked up when rows change.
          db.W("CREATE TABLE IF NOT EXISTS `WBWorkout` (`subType` TEXT NOT NULL, `started` INTEGER NOT NULL, `memberCoachingProgramId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `durationLabel` TEXT, `durationWarmup` INTEGER NOT NULL, `fileImage` TEXT NOT NULL, `workoutId` INTEGER NOT NULL, `workoutType` TEXT, `favorite` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `description` TEXT NOT NULL, `lastSessionDateStr` TEXT, `sessionType` TEXT, `status` INTEGER, `order` INTEGER NOT NULL, `coverUrl` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`subType`) REFERENCES `WBWorkoutType`(`slug`) ON UPDATE NO ACTION ON DELETE CASCADE )");
          // name and all three color columns are NOT NULL, so each of these needs a value before a
          // row can be inserted.
          db.W("CREATE TABLE IF NOT EXISTS `WBExercise` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `tint_color` INTEGER NOT NULL, `text_primary_color` INTEGER NOT NULL, `text_secondary_color` INTEGER NOT NULL, `equipment_name` TEXT, `favorite` INTEGER NOT NULL, `execution` TEXT, `cover` TEXT, `video` TEXT, PRIMARY KEY(`id`))");
          // A row is keyed by workout_id, exercise_id and position together. So (5, 9, 1) and (5,
          // 9, 2) can coexist, but a second (5, 9, 1) collides. Both parents cascade on delete:
          // with foreign keys on, removing a WBWorkout or a WBExercise removes its rows here.
          // identifier is required but is not part of the key.
          db.W("CREATE TABLE IF NOT EXISTS `WBWorkoutExercise` (`workout_id` INTEGER NOT NULL, `exercise_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `identifier` INTEGER NOT NULL, PRIMARY KEY(`workout_id`, `exercise_id`, `position`), FOREIGN KEY(`workout_id`) REFERENCES `WBWorkout`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`exercise_id`) REFERENCES `WBExercise`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
          // Keyed by its TEXT slug, the column that WBWorkout.subType references. minExercises,
          // maxExercises and lastEdited are NOT NULL INTEGERs.
          db.W("CREATE TABLE IF NOT EXISTS `WBWorkoutType` (`slug` TEXT NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `icon` TEXT NOT NULL, `order` INTEGER NOT NULL, `minExercises` INTEGER NOT NULL, `maxExercises` INTEGER NOT NULL, `lastEdited` INTEGER NOT NULL, PRIMARY KEY(`slug`))");
          // Every badge column is NOT NULL. badgeId is also a column of badge_category_cross_ref.
          db.W("CREATE TABLE IF NOT EXISTS `badge` (`badgeId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `occurrences` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, PRIMARY KEY(`badgeId`))");
          // Keyed by categoryId. order, style and name are all required.
          db.W("CREATE TABLE IF NOT EXISTS `badge_category` (`categoryId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `style` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`categoryId`))");
          // The pair (categoryId, badgeId) is the key, so a badge is linked to a given category at
          // most once. No foreign key is declared, so deletes in badge or badge_category do not
          // remove rows here.
          db.W("CREATE TABLE IF NOT EXISTS `badge_category_cross_ref` (`categoryId` INTEGER NOT NULL, `badgeId` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `badgeId`))");
          // Allows one row per uuid and dateKey pair. A second insert for the same pair hits the
          // composite key.
          db.W("CREATE TABLE IF NOT EXISTS `month_activity` (`uuid` TEXT NOT NULL, `dateKey` TEXT NOT NULL, `style` TEXT NOT NULL, `workoutId` INTEGER NOT NULL, PRIMARY KEY(`uuid`, `dateKey`))");
          // Keys on three columns, so one uuid can hold one row per label in each monthKey. value
          // and progression are stored as TEXT.
          db.W("CREATE TABLE IF NOT EXISTS `month_metrics` (`uuid` TEXT NOT NULL, `monthKey` TEXT NOT NULL, `label` TEXT NOT NULL, `value` TEXT NOT NULL, `progression` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`uuid`, `monthKey`, `label`))");
          // One row per equipment slug, and weight is a required INTEGER.
          db.W("CREATE TABLE IF NOT EXISTS `member_equipment` (`slug` TEXT NOT NULL, `weight` INTEGER NOT NULL, PRIMARY KEY(`slug`))");
          // Carries the same 16 workout columns as BlockWorkout, plus level and sessionNo, both
          // NOT NULL, for 18 in all.
          db.W("CREATE TABLE IF NOT EXISTS `FocusWorkout` (`level` INTEGER NOT NULL, `sessionNo` INTEGER NOT NULL, `id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `durationLabel` TEXT, `durationWarmup` INTEGER NOT NULL, `fileImage` TEXT NOT NULL, `workoutId` INTEGER NOT NULL, `workoutType` TEXT, `favorite` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `description` TEXT NOT NULL, `lastSessionDateStr` TEXT, `sessionType` TEXT, `status` INTEGER, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
          // 22 columns: the 16 shared workout columns plus uuid, difficulty, isNew, slugCategory,
          // trackingLichNum and sessionNo. uuid is NOT NULL but carries no unique constraint; the
          // key is still id.
          db.W("CREATE TABLE IF NOT EXISTS `UniqueWorkout` (`uuid` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `isNew` INTEGER NOT NULL, `slugCategory` TEXT, `trackingLichNum` INTEGER, `sessionNo` INTEGER NOT NULL, `id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `durationLabel` TEXT, `durationWarmup` INTEGER NOT NULL, `fileImage` TEXT NOT NULL, `workoutId` INTEGER NOT NULL, `workoutType` TEXT, `favorite` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `description` TEXT NOT NULL, `lastSessionDateStr` TEXT, `sessionType` TEXT, `status` INTEGER, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
          // trackingLichNum is NOT NULL here, though the UniqueWorkout column of the same name
          // accepts NULL.
          db.W("CREATE TABLE IF NOT EXISTS `unique_workout_category` (`categoryId` INTEGER NOT NULL, `slug` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `trackingWorkoutType` TEXT NOT NULL, `trackingLichNum` INTEGER NOT NULL, PRIMARY KEY(`categoryId`))");
          // coaching_program has 35 columns keyed by coachingProgramId. Most text columns are
          // nullable, while primaryColor, secondaryColor, memberCoachingProgramId,
          // orderDashboardRecommended and fizzupId are NOT NULL INTEGERs.
          db.W("CREATE TABLE IF NOT EXISTS `coaching_program` (`coachingProgramId` INTEGER NOT NULL, `name` TEXT, `subtitle` TEXT, `pictureCover` TEXT, `picturePoster` TEXT, `coachResourcesUrl` TEXT, `primaryColor` INTEGER NOT NULL, `secondaryColor` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `isNextWorkoutFree` INTEGER NOT NULL, `page` TEXT, `synced` INTEGER NOT NULL, `objective` TEXT, `order` INTEGER NOT NULL, `version` TEXT, `type` TEXT, `badge` TEXT, `pictureDailyWorkoutUrl` TEXT, `isNew` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `completion` INTEGER, `workoutTitle` TEXT, `workoutDuration` TEXT, `workoutPoster` TEXT, `memberCoachingProgramId` INTEGER NOT NULL, `nextWorkoutDatePlanned` TEXT, `nextWorkoutDatetimeAvailable` TEXT, `orderDashboardRecommended` INTEGER NOT NULL, `checkoutResourcesUrl` TEXT, `lastWorkoutDatetime` TEXT, `lastWorkoutDuration` TEXT, `textPrimaryColor` INTEGER, `textSecondaryColor` INTEGER, `fizzupName` TEXT, `fizzupId` INTEGER NOT NULL, PRIMARY KEY(`coachingProgramId`))");
          // Only name may be NULL. order is required.
          db.W("CREATE TABLE IF NOT EXISTS `coaching_program_category` (`coachingProgramCategoryId` INTEGER NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, PRIMARY KEY(`coachingProgramCategoryId`))");
          // avgProgression and healthProgression are nullable REALs. completion, the two totals,
          // isCurrent, programId and status are required.
          db.W("CREATE TABLE IF NOT EXISTS `member_coaching_program` (`memberCoachingProgramId` INTEGER NOT NULL, `completion` INTEGER NOT NULL, `avgProgression` REAL, `totalCalories` INTEGER NOT NULL, `totalDuration` INTEGER NOT NULL, `isCurrent` INTEGER NOT NULL, `programId` INTEGER NOT NULL, `healthProgression` REAL, `facebookPictureUrl` TEXT, `facebookShareUrl` TEXT, `instagramPictureUrl` TEXT, `reportBackgroundUrl` TEXT, `endDate` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`memberCoachingProgramId`))");
          // progression is a nullable REAL, while the counts, started and color must be set.
          db.W("CREATE TABLE IF NOT EXISTS `member_coaching_program_cycle` (`memberCoachingProgramCycleId` INTEGER NOT NULL, `cycleNumber` INTEGER NOT NULL, `name` TEXT, `totalWorkouts` INTEGER NOT NULL, `progression` REAL, `nbWorkoutsSaved` INTEGER NOT NULL, `started` INTEGER NOT NULL, `color` INTEGER NOT NULL, PRIMARY KEY(`memberCoachingProgramCycleId`))");
          // Composite key of program and category ids with no foreign key, so each pairing is
          // stored once and is unaffected by deletes in either parent table.
          db.W("CREATE TABLE IF NOT EXISTS `coaching_program_category_cross_ref` (`coachingProgramId` INTEGER NOT NULL, `coachingProgramCategoryId` INTEGER NOT NULL, PRIMARY KEY(`coachingProgramId`, `coachingProgramCategoryId`))");
          // Same shape as the category cross-reference above, linking member programs to their
          // cycles once per pair.
          db.W("CREATE TABLE IF NOT EXISTS `member_coaching_program_cycle_cross_ref` (`memberCoachingProgramId` INTEGER NOT NULL, `memberCoachingProgramCycleId` INTEGER NOT NULL, PRIMARY KEY(`memberCoachingProgramId`, `memberCoachingProgramCycleId`))");
          // Both id and name are required, and id alone is the key.
          db.W("CREATE TABLE IF NOT EXISTS `coach_presentation_seen` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
          // BlockWorkout holds exactly the 16 columns that FocusWorkout, UniqueWorkout, WBWorkout,
          // ProgramWorkout and MeditationWorkout also carry, keyed on id.
          db.W("CREATE TABLE IF NOT EXISTS `BlockWorkout` (`id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `sessionType` TEXT, `duration` INTEGER NOT NULL, `durationLabel` TEXT, `durationWarmup` INTEGER NOT NULL, `title` TEXT NOT NULL, `fileImage` TEXT NOT NULL, `workoutId` INTEGER NOT NULL, `workoutType` TEXT, `favorite` INTEGER NOT NULL, `lastSessionDateStr` TEXT, `isFree` INTEGER NOT NULL, `description` TEXT NOT NULL, `status` INTEGER, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
          // Same key as month_activity (uuid, dateKey) but without workoutId.
          db.W("CREATE TABLE IF NOT EXISTS `member_activity` (`uuid` TEXT NOT NULL, `dateKey` TEXT NOT NULL, `style` TEXT NOT NULL, PRIMARY KEY(`uuid`, `dateKey`))");
          // Keyed by uuid and label, so each uuid has one value per label. Unlike month_metrics,
          // there is no monthKey and no progression.
          db.W("CREATE TABLE IF NOT EXISTS `member_metrics` (`uuid` TEXT NOT NULL, `label` TEXT NOT NULL, `value` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`uuid`, `label`))");
          // Keyed by TEXT uniqueId. workoutType and workoutData are required, while extraData,
          // saveData and progress may be NULL.
          db.W("CREATE TABLE IF NOT EXISTS `OfflineData` (`uniqueId` TEXT NOT NULL, `workoutType` TEXT NOT NULL, `workoutData` TEXT NOT NULL, `extraData` TEXT, `saveData` TEXT, `progress` INTEGER, PRIMARY KEY(`uniqueId`))");
          // 30 columns: 14 program fields followed by the 16 shared workout columns. All 14
          // program fields are NOT NULL, including page, badge and workoutTitle, which
          // coaching_program declares nullable.
          db.W("CREATE TABLE IF NOT EXISTS `ProgramWorkout` (`page` TEXT NOT NULL, `badge` TEXT NOT NULL, `fizzupId` TEXT NOT NULL, `memberCoachingProgramId` INTEGER NOT NULL, `coachingProgramId` INTEGER NOT NULL, `workoutTitle` TEXT NOT NULL, `workoutDuration` TEXT NOT NULL, `workoutPoster` TEXT NOT NULL, `nextWorkoutDatePlanned` TEXT NOT NULL, `nextWorkoutDatetimeAvailable` TEXT NOT NULL, `completion` INTEGER NOT NULL, `isNextWorkoutFree` INTEGER NOT NULL, `slug` TEXT NOT NULL, `programColor` INTEGER NOT NULL, `id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `sessionType` TEXT, `duration` INTEGER NOT NULL, `durationWarmup` INTEGER NOT NULL, `title` TEXT NOT NULL, `fileImage` TEXT NOT NULL, `workoutId` INTEGER NOT NULL, `durationLabel` TEXT, `workoutType` TEXT, `favorite` INTEGER NOT NULL, `lastSessionDateStr` TEXT, `isFree` INTEGER NOT NULL, `description` TEXT NOT NULL, `status` INTEGER, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
          // rating is a nullable REAL, primaryColor a nullable INTEGER. fizzupName, slug and
          // tracking are required.
          db.W("CREATE TABLE IF NOT EXISTS `ShelfProgram` (`programId` INTEGER NOT NULL, `badge` TEXT, `name` TEXT, `primaryColor` INTEGER, `posterUrl` TEXT, `pictureWorkoutUrl` TEXT, `pictureCover` TEXT, `isFree` INTEGER NOT NULL, `done` INTEGER NOT NULL, `rating` REAL, `isPlayProgram` INTEGER NOT NULL, `fizzupName` TEXT NOT NULL, `slug` TEXT NOT NULL, `tracking` INTEGER NOT NULL, PRIMARY KEY(`programId`))");
          // Keyed by a TEXT shelfId, with an optional name.
          db.W("CREATE TABLE IF NOT EXISTS `CoachingProgramShelf` (`shelfId` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`shelfId`))");
          // Links a TEXT shelfId to an INTEGER programId, one row per pair, with no foreign key
          // declared.
          db.W("CREATE TABLE IF NOT EXISTS `CoachingProgramShelfCrossRef` (`shelfId` TEXT NOT NULL, `programId` INTEGER NOT NULL, PRIMARY KEY(`shelfId`, `programId`))");
          // Keyed by uniqueId alone, so one uniqueId can have only one row whatever its type.
          // Saving the same uniqueId under another type collides with the existing row.
          db.W("CREATE TABLE IF NOT EXISTS `FavoriteReference` (`uniqueId` TEXT NOT NULL, `type` TEXT NOT NULL, `dashboardOrder` INTEGER NOT NULL, PRIMARY KEY(`uniqueId`))");
          // sections is the only nullable text besides video. nb_servings and preparation_time are
          // NOT NULL TEXT.
          db.W("CREATE TABLE IF NOT EXISTS `Recipe` (`recipeIdentifier` INTEGER NOT NULL, `slug` TEXT NOT NULL, `name` TEXT NOT NULL, `cover` TEXT NOT NULL, `video` TEXT, `is_free` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL, `difficulty` TEXT NOT NULL, `nb_servings` TEXT NOT NULL, `preparation_time` TEXT NOT NULL, `color` INTEGER NOT NULL, `sections` TEXT, PRIMARY KEY(`recipeIdentifier`))");
          // name may be NULL, while is_filter and is_selected are required.
          db.W("CREATE TABLE IF NOT EXISTS `RecipeTag` (`identifier` INTEGER NOT NULL, `name` TEXT, `is_filter` INTEGER NOT NULL, `is_selected` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
          // type may be NULL. order and max_items are required INTEGERs.
          db.W("CREATE TABLE IF NOT EXISTS `RecipeCategory` (`recipeCategoryIdentifier` INTEGER NOT NULL, `slug` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT, `order` INTEGER NOT NULL, `max_items` INTEGER NOT NULL, PRIMARY KEY(`recipeCategoryIdentifier`))");
          // One row per recipe and tag pair, with no foreign key declared.
          db.W("CREATE TABLE IF NOT EXISTS `Recipe_RecipeTag_cross_ref` (`recipeIdentifier` INTEGER NOT NULL, `recipeTagIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recipeIdentifier`, `recipeTagIdentifier`))");
          // One row per category and recipe pair, with no foreign key declared.
          db.W("CREATE TABLE IF NOT EXISTS `RecipeCategory_Recipe_cross_ref` (`recipeCategoryIdentifier` INTEGER NOT NULL, `recipeIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recipeCategoryIdentifier`, `recipeIdentifier`))");
          // name and type may be NULL, while isFree is required.
          db.W("CREATE TABLE IF NOT EXISTS `NutritionMenu` (`identifier` INTEGER NOT NULL, `name` TEXT, `isFree` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`identifier`))");
          // date and type may be NULL. Both serving counts are required INTEGERs.
          db.W("CREATE TABLE IF NOT EXISTS `MemberNutritionMenu` (`memberNutritionMenuIdentifier` INTEGER NOT NULL, `date` TEXT, `type` TEXT, `nbServingsMale` INTEGER NOT NULL, `nbServingsFemale` INTEGER NOT NULL, PRIMARY KEY(`memberNutritionMenuIdentifier`))");
          // The second key column is named identifier, the same name as the key of NutritionMenu.
          db.W("CREATE TABLE IF NOT EXISTS `MemberNutritionMenu_NutritionMenu_cross_ref` (`memberNutritionMenuIdentifier` INTEGER NOT NULL, `identifier` INTEGER NOT NULL, PRIMARY KEY(`memberNutritionMenuIdentifier`, `identifier`))");
          // This table is created without backticks and outside the 45-table list, so g() does not
          // track it and b() does not drop it.
          db.W("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // INSERT OR REPLACE writes a single row with id 42. Running a() again replaces that row
          // instead of failing on the duplicate key, so the table keeps one row holding the
          // literal that h() also passes as its first trailing string.
          db.W("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad3dfa97e53eda4e96e7f021998dad85')");
        }

        // Drops the 45 tables in the order they are created, then calls b(db) on each registered
        // callback. room_master_table is left in place, and the next a() overwrites its row.
        @Override
        public void b(u8.g_2 db) {
          // DROP TABLE IF EXISTS does nothing for a missing table, so this list runs without error
          // on a partly built database.
          db.W("DROP TABLE IF EXISTS `NutritionData`");
          db.W("DROP TABLE IF EXISTS `MeditationWorkout`");
          db.W("DROP TABLE IF EXISTS `TrainingExercise`");
          db.W("DROP TABLE IF EXISTS `TrainingExercisePhoto`");
          db.W("DROP TABLE IF EXISTS `TrainingExerciseVideo`");
          db.W("DROP TABLE IF EXISTS `Member`");
          db.W("DROP TABLE IF EXISTS `downloads`");
          db.W("DROP TABLE IF EXISTS `ExerciseReview`");
          // If foreign keys are enforced while these statements run, dropping WBWorkout or
          // WBExercise first deletes their rows. That cascades into WBWorkoutExercise before that
          // table is dropped two statements later. WBWorkout is also gone before its parent
          // WBWorkoutType is dropped.
          db.W("DROP TABLE IF EXISTS `WBWorkout`");
          db.W("DROP TABLE IF EXISTS `WBExercise`");
          db.W("DROP TABLE IF EXISTS `WBWorkoutExercise`");
          db.W("DROP TABLE IF EXISTS `WBWorkoutType`");
          db.W("DROP TABLE IF EXISTS `badge`");
          db.W("DROP TABLE IF EXISTS `badge_category`");
          db.W("DROP TABLE IF EXISTS `badge_category_cross_ref`");
          db.W("DROP TABLE IF EXISTS `month_activity`");
          db.W("DROP TABLE IF EXISTS `month_metrics`");
          db.W("DROP TABLE IF EXISTS `member_equipment`");
          db.W("DROP TABLE IF EXISTS `FocusWorkout`");
          db.W("DROP TABLE IF EXISTS `UniqueWorkout`");
          db.W("DROP TABLE IF EXISTS `unique_workout_category`");
          db.W("DROP TABLE IF EXISTS `coaching_program`");
          db.W("DROP TABLE IF EXISTS `coaching_program_category`");
          db.W("DROP TABLE IF EXISTS `member_coaching_program`");
          db.W("DROP TABLE IF EXISTS `member_coaching_program_cycle`");
          db.W("DROP TABLE IF EXISTS `coaching_program_category_cross_ref`");
          db.W("DROP TABLE IF EXISTS `member_coaching_program_cycle_cross_ref`");
          db.W("DROP TABLE IF EXISTS `coach_presentation_seen`");
          db.W("DROP TABLE IF EXISTS `BlockWorkout`");
          db.W("DROP TABLE IF EXISTS `member_activity`");
          db.W("DROP TABLE IF EXISTS `member_metrics`");
          db.W("DROP TABLE IF EXISTS `OfflineData`");
          db.W("DROP TABLE IF EXISTS `ProgramWorkout`");
          db.W("DROP TABLE IF EXISTS `ShelfProgram`");
          db.W("DROP TABLE IF EXISTS `CoachingProgramShelf`");
          db.W("DROP TABLE IF EXISTS `CoachingProgramShelfCrossRef`");
          db.W("DROP TABLE IF EXISTS `FavoriteReference`");
          db.W("DROP TABLE IF EXISTS `Recipe`");
          db.W("DROP TABLE IF EXISTS `RecipeTag`");
          db.W("DROP TABLE IF EXISTS `RecipeCategory`");
          db.W("DROP TABLE IF EXISTS `Recipe_RecipeTag_cross_ref`");
          db.W("DROP TABLE IF EXISTS `RecipeCategory_Recipe_cross_ref`");
          db.W("DROP TABLE IF EXISTS `NutritionMenu`");
          db.W("DROP TABLE IF EXISTS `MemberNutritionMenu`");
          db.W("DROP TABLE IF EXISTS `MemberNutritionMenu_NutritionMenu_cross_ref`");
          // h is read from the enclosing database instance, not from this anonymous object. It is
          // a raw List, so the loop casts it to List<q8.r_2.b_2>, and an element of any other type
          // fails with ClassCastException when the loop reaches it.
          List list = FizzupRoomDatabase_Impl.this.h;
          // A null list means the loop is skipped, and an empty list does the same through zero
          // iterations.
          if (list != null) {
            for (q8.r_2.b_2 callback : (List<q8.r_2.b_2>) list) {
              // Callbacks run in list order, after every drop. An exception from one stops the
              // rest and ends b() there.
              callback.b(db);
            }
          }
        }

        // Touches no schema itself. It only calls a(db) on each registered callback, behind the
        // same null guard as b().
        @Override
        public void c(u8.g_2 db) {
          List list = FizzupRoomDatabase_Impl.this.h;
          if (list != null) {
            for (q8.r_2.b_2 callback : (List<q8.r_2.b_2>) list) {
              callback.a(db);
            }
          }
        }

        @Override
        public void d(u8.g_2 db) {
          // Stored before anything else runs, so any code reached from x(db) or the callbacks that
          // reads field a gets this db.
          FizzupRoomDatabase_Impl.this.a = db;
          db.W("PRAGMA foreign_keys = ON");
          // x receives db only after foreign-key enforcement has been requested.
          FizzupRoomDatabase_Impl.this.x(db);
          List list = FizzupRoomDatabase_Impl.this.h;
          if (list != null) {
            for (q8.r_2.b_2 callback : (List<q8.r_2.b_2>) list) {
              callback.c(db);
            }
          }
        }

        // Empty body: this class does nothing for this step.
        @Override
        public void e(u8.g_2 db) {
        }

        @Override
        public void f(u8.g_2 db) {
          // Passes db straight to s8.b_2.b and adds nothing of its own, so any effect of this step
          // comes from that call.
          s8.b_2.b(db);
        }

        // Compares every table of the opened database with the expected schema.
        @Override
        public t_2.c_2 g(u8.g_2 db) {
          // Each table is checked the same way. The method builds a column map sized to the column
          // count, builds an expected f_2 from the table name, that map and two sets, and calls
          // equals against what f_2.a returns for db and the same name. NutritionData needs 7
          // entries, one per column in its CREATE statement.
          HashMap nutritionDataColumns = new HashMap(7);
          // In each f_2.a_2, the boolean follows NOT NULL in the CREATE statement, and the next
          // integer is the column's place in the PRIMARY KEY, or 0 outside it. _id is INTEGER NOT
          // NULL and the whole key, so it gets true and 1; title is nullable and not keyed, so it
          // gets false and 0.
          nutritionDataColumns.put("_id", new f_2.a_2("_id", "INTEGER", true, 1, null, 1));
          nutritionDataColumns.put("title", new f_2.a_2("title", "TEXT", false, 0, null, 1));
          nutritionDataColumns.put("Accessdate", new f_2.a_2("Accessdate", "TEXT", false, 0, null, 1));
          nutritionDataColumns.put("url", new f_2.a_2("url", "TEXT", false, 0, null, 1));
          // day is the only other NOT NULL column of NutritionData, hence true with key position
          // 0.
          nutritionDataColumns.put("day", new f_2.a_2("day", "INTEGER", true, 0, null, 1));
          nutritionDataColumns.put("new", new f_2.a_2("new", "INTEGER", false, 0, null, 1));
          nutritionDataColumns.put("category_id", new f_2.a_2("category_id", "INTEGER", false, 0, null, 1));
          // Both trailing sets are empty. The first is the slot that WBWorkout and
          // WBWorkoutExercise fill with foreign keys, and the last is empty for every table in
          // this method.
          f_2 nutritionDataExpected = new f_2("NutritionData", nutritionDataColumns, new HashSet(0), new HashSet(0));
          f_2 nutritionDataFound = f_2.a(db, "NutritionData");
          // A mismatch returns at once, so tables after the first mismatch are not checked, and
          // the message reports exactly one table.
          if (!nutritionDataExpected.equals(nutritionDataFound)) {
            // The message gives the table name, the entity class name in parentheses, then the
            // expected and the found values, each after its own heading line, built by
            // concatenating both objects.
            return new t_2.c_2(false, "NutritionData(com.torlano.core.db.models.nutrition.NutritionData).\n Expected:\n" + nutritionDataExpected + "\n Found:\n" + nutritionDataFound);
          }
          // 27 entries for MeditationWorkout. Map order does not matter, since lookups go by
          // column name.
          HashMap meditationWorkoutColumns = new HashMap(27);
          meditationWorkoutColumns.put("audioFileSize", new f_2.a_2("audioFileSize", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("audioFilePath", new f_2.a_2("audioFilePath", "TEXT", true, 0, null, 1));
          meditationWorkoutColumns.put("audioStreamUrl", new f_2.a_2("audioStreamUrl", "TEXT", true, 0, null, 1));
          meditationWorkoutColumns.put("hasAccess", new f_2.a_2("hasAccess", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("imageTabletLandscape", new f_2.a_2("imageTabletLandscape", "TEXT", false, 0, null, 1));
          meditationWorkoutColumns.put("imageTabletPortrait", new f_2.a_2("imageTabletPortrait", "TEXT", false, 0, null, 1));
          meditationWorkoutColumns.put("isNew", new f_2.a_2("isNew", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("blockId", new f_2.a_2("blockId", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("sessionNo", new f_2.a_2("sessionNo", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("postSessionCoverTab", new f_2.a_2("postSessionCoverTab", "TEXT", false, 0, null, 1));
          meditationWorkoutColumns.put("postSessionCoverMobile", new f_2.a_2("postSessionCoverMobile", "TEXT", false, 0, null, 1));
          // id is the only MeditationWorkout column with key position 1. Every other column is 0.
          meditationWorkoutColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          meditationWorkoutColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 0, null, 1));
          meditationWorkoutColumns.put("sessionType", new f_2.a_2("sessionType", "TEXT", false, 0, null, 1));
          meditationWorkoutColumns.put("duration", new f_2.a_2("duration", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("durationWarmup", new f_2.a_2("durationWarmup", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("title", new f_2.a_2("title", "TEXT", true, 0, null, 1));
          meditationWorkoutColumns.put("fileImage", new f_2.a_2("fileImage", "TEXT", true, 0, null, 1));
          meditationWorkoutColumns.put("workoutId", new f_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("workoutType", new f_2.a_2("workoutType", "TEXT", false, 0, null, 1));
          meditationWorkoutColumns.put("favorite", new f_2.a_2("favorite", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("lastSessionDateStr", new f_2.a_2("lastSessionDateStr", "TEXT", false, 0, null, 1));
          meditationWorkoutColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("description", new f_2.a_2("description", "TEXT", true, 0, null, 1));
          meditationWorkoutColumns.put("status", new f_2.a_2("status", "INTEGER", false, 0, null, 1));
          meditationWorkoutColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          meditationWorkoutColumns.put("durationLabel", new f_2.a_2("durationLabel", "TEXT", false, 0, null, 1));
          f_2 meditationWorkoutExpected = new f_2("MeditationWorkout", meditationWorkoutColumns, new HashSet(0), new HashSet(0));
          f_2 meditationWorkoutFound = f_2.a(db, "MeditationWorkout");
          if (!meditationWorkoutExpected.equals(meditationWorkoutFound)) {
            return new t_2.c_2(false, "MeditationWorkout(com.torlano.core.db.models.workouts.MeditationWorkout).\n Expected:\n" + meditationWorkoutExpected + "\n Found:\n" + meditationWorkoutFound);
          }
          // 7 entries, and only _id is marked true. This matches the CREATE statement, where every
          // other column may be NULL.
          HashMap trainingExerciseColumns = new HashMap(7);
          trainingExerciseColumns.put("_id", new f_2.a_2("_id", "INTEGER", true, 1, null, 1));
          trainingExerciseColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          trainingExerciseColumns.put("name_phonetic", new f_2.a_2("name_phonetic", "TEXT", false, 0, null, 1));
          trainingExerciseColumns.put("coach_advice", new f_2.a_2("coach_advice", "TEXT", false, 0, null, 1));
          trainingExerciseColumns.put("execution", new f_2.a_2("execution", "TEXT", false, 0, null, 1));
          trainingExerciseColumns.put("tracking_name", new f_2.a_2("tracking_name", "TEXT", false, 0, null, 1));
          trainingExerciseColumns.put("equipment", new f_2.a_2("equipment", "TEXT", false, 0, null, 1));
          f_2 trainingExerciseExpected = new f_2("TrainingExercise", trainingExerciseColumns, new HashSet(0), new HashSet(0));
          f_2 trainingExerciseFound = f_2.a(db, "TrainingExercise");
          if (!trainingExerciseExpected.equals(trainingExerciseFound)) {
            return new t_2.c_2(false, "TrainingExercise(com.torlano.core.db.models.training.TrainingExercise).\n Expected:\n" + trainingExerciseExpected + "\n Found:\n" + trainingExerciseFound);
          }
          // 7 entries. _id and photoset_id are the two true entries.
          HashMap trainingExercisePhotoColumns = new HashMap(7);
          trainingExercisePhotoColumns.put("_id", new f_2.a_2("_id", "INTEGER", true, 1, null, 1));
          trainingExercisePhotoColumns.put("photoset_id", new f_2.a_2("photoset_id", "INTEGER", true, 0, null, 1));
          trainingExercisePhotoColumns.put("position", new f_2.a_2("position", "INTEGER", false, 0, null, 1));
          trainingExercisePhotoColumns.put("side", new f_2.a_2("side", "TEXT", false, 0, null, 1));
          trainingExercisePhotoColumns.put("is_cover", new f_2.a_2("is_cover", "INTEGER", false, 0, null, 1));
          trainingExercisePhotoColumns.put("delay", new f_2.a_2("delay", "INTEGER", false, 0, null, 1));
          trainingExercisePhotoColumns.put("file_thumbnail", new f_2.a_2("file_thumbnail", "TEXT", false, 0, null, 1));
          f_2 trainingExercisePhotoExpected = new f_2("TrainingExercisePhoto", trainingExercisePhotoColumns, new HashSet(0), new HashSet(0));
          f_2 trainingExercisePhotoFound = f_2.a(db, "TrainingExercisePhoto");
          if (!trainingExercisePhotoExpected.equals(trainingExercisePhotoFound)) {
            return new t_2.c_2(false, "TrainingExercisePhoto(com.torlano.core.db.models.training.TrainingExercisePhoto).\n Expected:\n" + trainingExercisePhotoExpected + "\n Found:\n" + trainingExercisePhotoFound);
          }
          // 9 entries. The three color columns are INTEGER and false here, matching their nullable
          // declaration.
          HashMap trainingExerciseVideoColumns = new HashMap(9);
          trainingExerciseVideoColumns.put("_id", new f_2.a_2("_id", "INTEGER", true, 1, null, 1));
          trainingExerciseVideoColumns.put("videoset_id", new f_2.a_2("videoset_id", "INTEGER", true, 0, null, 1));
          trainingExerciseVideoColumns.put("position", new f_2.a_2("position", "INTEGER", false, 0, null, 1));
          trainingExerciseVideoColumns.put("side", new f_2.a_2("side", "TEXT", false, 0, null, 1));
          trainingExerciseVideoColumns.put("cover", new f_2.a_2("cover", "TEXT", false, 0, null, 1));
          trainingExerciseVideoColumns.put("tint_color", new f_2.a_2("tint_color", "INTEGER", false, 0, null, 1));
          trainingExerciseVideoColumns.put("text_primary_color", new f_2.a_2("text_primary_color", "INTEGER", false, 0, null, 1));
          trainingExerciseVideoColumns.put("text_secondary_color", new f_2.a_2("text_secondary_color", "INTEGER", false, 0, null, 1));
          trainingExerciseVideoColumns.put("video", new f_2.a_2("video", "TEXT", false, 0, null, 1));
          f_2 trainingExerciseVideoExpected = new f_2("TrainingExerciseVideo", trainingExerciseVideoColumns, new HashSet(0), new HashSet(0));
          f_2 trainingExerciseVideoFound = f_2.a(db, "TrainingExerciseVideo");
          if (!trainingExerciseVideoExpected.equals(trainingExerciseVideoFound)) {
            return new t_2.c_2(false, "TrainingExerciseVideo(com.torlano.core.db.models.training.TrainingExerciseVideo).\n Expected:\n" + trainingExerciseVideoExpected + "\n Found:\n" + trainingExerciseVideoFound);
          }
          // 71 entries, the largest map in this method. _id comes late in the puts, but its key
          // position 1 is what marks it as the key, whatever the order of insertion.
          HashMap memberColumns = new HashMap(71);
          memberColumns.put("localization_country_id", new f_2.a_2("localization_country_id", "INTEGER", false, 0, null, 1));
          memberColumns.put("countdown", new f_2.a_2("countdown", "INTEGER", true, 0, null, 1));
          memberColumns.put("date_of_birth", new f_2.a_2("date_of_birth", "TEXT", false, 0, null, 1));
          memberColumns.put("reminder_email", new f_2.a_2("reminder_email", "INTEGER", true, 0, null, 1));
          memberColumns.put("reminder_push", new f_2.a_2("reminder_push", "INTEGER", true, 0, null, 1));
          memberColumns.put("size", new f_2.a_2("size", "INTEGER", false, 0, null, 1));
          memberColumns.put("weight", new f_2.a_2("weight", "REAL", false, 0, null, 1));
          memberColumns.put("timezone", new f_2.a_2("timezone", "TEXT", true, 0, null, 1));
          memberColumns.put("training_activity_level_id", new f_2.a_2("training_activity_level_id", "INTEGER", true, 0, null, 1));
          memberColumns.put("xmpp_password", new f_2.a_2("xmpp_password", "TEXT", false, 0, null, 1));
          memberColumns.put("creation_date", new f_2.a_2("creation_date", "TEXT", false, 0, null, 1));
          memberColumns.put("free_trial_expiration_date", new f_2.a_2("free_trial_expiration_date", "TEXT", false, 0, null, 1));
          memberColumns.put("is_reactivation", new f_2.a_2("is_reactivation", "INTEGER", true, 0, null, 1));
          memberColumns.put("hasAccessToProgressReport", new f_2.a_2("hasAccessToProgressReport", "INTEGER", false, 0, null, 1));
          memberColumns.put("hasAccessToDisableConstraintsCell", new f_2.a_2("hasAccessToDisableConstraintsCell", "INTEGER", false, 0, null, 1));
          memberColumns.put("hasAccessToNutrition", new f_2.a_2("hasAccessToNutrition", "INTEGER", false, 0, null, 1));
          memberColumns.put("hasStartedTrial", new f_2.a_2("hasStartedTrial", "INTEGER", false, 0, null, 1));
          memberColumns.put("isTrialExperience", new f_2.a_2("isTrialExperience", "INTEGER", false, 0, null, 1));
          memberColumns.put("current_member_coaching_program_id", new f_2.a_2("current_member_coaching_program_id", "INTEGER", true, 0, null, 1));
          memberColumns.put("autologin", new f_2.a_2("autologin", "TEXT", false, 0, null, 1));
          memberColumns.put("current_influencer_slug", new f_2.a_2("current_influencer_slug", "TEXT", false, 0, null, 1));
          memberColumns.put("cal_burner_level", new f_2.a_2("cal_burner_level", "TEXT", true, 0, null, 1));
          memberColumns.put("relax_level", new f_2.a_2("relax_level", "TEXT", true, 0, null, 1));
          memberColumns.put("six_pack_level", new f_2.a_2("six_pack_level", "TEXT", true, 0, null, 1));
          memberColumns.put("core_level", new f_2.a_2("core_level", "TEXT", true, 0, null, 1));
          memberColumns.put("strength_level", new f_2.a_2("strength_level", "TEXT", true, 0, null, 1));
          memberColumns.put("cross_training_level", new f_2.a_2("cross_training_level", "TEXT", true, 0, null, 1));
          memberColumns.put("email_is_valid", new f_2.a_2("email_is_valid", "INTEGER", true, 0, null, 1));
          memberColumns.put("fit_mix_level", new f_2.a_2("fit_mix_level", "TEXT", false, 0, null, 1));
          memberColumns.put("is_registered_user", new f_2.a_2("is_registered_user", "INTEGER", true, 0, null, 1));
          memberColumns.put("googleplus_id", new f_2.a_2("googleplus_id", "TEXT", false, 0, null, 1));
          memberColumns.put("uuid", new f_2.a_2("uuid", "TEXT", false, 0, null, 1));
          memberColumns.put("social_enabled", new f_2.a_2("social_enabled", "INTEGER", true, 0, null, 1));
          memberColumns.put("workout_reminder_time", new f_2.a_2("workout_reminder_time", "TEXT", false, 0, null, 1));
          memberColumns.put("autologin_nodeeplink", new f_2.a_2("autologin_nodeeplink", "TEXT", false, 0, null, 1));
          memberColumns.put("current_subscription_marketplace", new f_2.a_2("current_subscription_marketplace", "TEXT", false, 0, null, 1));
          memberColumns.put("role", new f_2.a_2("role", "TEXT", true, 0, null, 1));
          memberColumns.put("file_cover", new f_2.a_2("file_cover", "TEXT", false, 0, null, 1));
          memberColumns.put("training_objective_slug", new f_2.a_2("training_objective_slug", "TEXT", false, 0, null, 1));
          memberColumns.put("nutrition_objective_slug", new f_2.a_2("nutrition_objective_slug", "TEXT", false, 0, null, 1));
          memberColumns.put("is_fizzup_until", new f_2.a_2("is_fizzup_until", "TEXT", false, 0, null, 1));
          memberColumns.put("pro_status", new f_2.a_2("pro_status", "TEXT", false, 0, null, 1));
          memberColumns.put("workout_builder", new f_2.a_2("workout_builder", "INTEGER", false, 0, null, 1));
          memberColumns.put("is_fizzup_sport", new f_2.a_2("is_fizzup_sport", "INTEGER", true, 0, null, 1));
          // target_weight is REAL and true, while weight above is REAL and false, matching NOT
          // NULL on only the former.
          memberColumns.put("target_weight", new f_2.a_2("target_weight", "REAL", true, 0, null, 1));
          memberColumns.put("current_member_coaching_program_slug", new f_2.a_2("current_member_coaching_program_slug", "TEXT", false, 0, null, 1));
          // The single key column of Member, with position 1.
          memberColumns.put("_id", new f_2.a_2("_id", "INTEGER", true, 1, null, 1));
          memberColumns.put("sex", new f_2.a_2("sex", "INTEGER", true, 0, null, 1));
          memberColumns.put("first_name", new f_2.a_2("first_name", "TEXT", true, 0, null, 1));
          memberColumns.put("email", new f_2.a_2("email", "TEXT", true, 0, null, 1));
          memberColumns.put("facebook_id", new f_2.a_2("facebook_id", "TEXT", false, 0, null, 1));
          memberColumns.put("boost", new f_2.a_2("boost", "INTEGER", true, 0, null, 1));
          memberColumns.put("boost_color", new f_2.a_2("boost_color", "TEXT", false, 0, null, 1));
          memberColumns.put("file_avatar", new f_2.a_2("file_avatar", "TEXT", false, 0, null, 1));
          memberColumns.put("level", new f_2.a_2("level", "INTEGER", true, 0, null, 1));
          memberColumns.put("xmpp_username", new f_2.a_2("xmpp_username", "TEXT", false, 0, null, 1));
          memberColumns.put("training_objective_id", new f_2.a_2("training_objective_id", "INTEGER", false, 0, null, 1));
          memberColumns.put("followers_count", new f_2.a_2("followers_count", "INTEGER", false, 0, null, 1));
          memberColumns.put("followed_count", new f_2.a_2("followed_count", "INTEGER", false, 0, null, 1));
          memberColumns.put("avatar_url", new f_2.a_2("avatar_url", "TEXT", false, 0, null, 1));
          memberColumns.put("straight_days", new f_2.a_2("straight_days", "INTEGER", false, 0, null, 1));
          memberColumns.put("cover_url", new f_2.a_2("cover_url", "TEXT", false, 0, null, 1));
          memberColumns.put("description", new f_2.a_2("description", "TEXT", false, 0, null, 1));
          memberColumns.put("link_website", new f_2.a_2("link_website", "TEXT", false, 0, null, 1));
          memberColumns.put("link_twitter", new f_2.a_2("link_twitter", "TEXT", false, 0, null, 1));
          memberColumns.put("link_facebook", new f_2.a_2("link_facebook", "TEXT", false, 0, null, 1));
          memberColumns.put("link_instagram", new f_2.a_2("link_instagram", "TEXT", false, 0, null, 1));
          memberColumns.put("link_youtube", new f_2.a_2("link_youtube", "TEXT", false, 0, null, 1));
          memberColumns.put("last_action", new f_2.a_2("last_action", "TEXT", false, 0, null, 1));
          memberColumns.put("golden_rhythm_color", new f_2.a_2("golden_rhythm_color", "INTEGER", false, 0, null, 1));
          memberColumns.put("tags", new f_2.a_2("tags", "TEXT", false, 0, null, 1));
          f_2 memberExpected = new f_2("Member", memberColumns, new HashSet(0), new HashSet(0));
          f_2 memberFound = f_2.a(db, "Member");
          if (!memberExpected.equals(memberFound)) {
            return new t_2.c_2(false, "Member(com.torlano.core.db.models.user.Member).\n Expected:\n" + memberExpected + "\n Found:\n" + memberFound);
          }
          // 6 entries; the lower-case table name downloads must match the name used in a(), b()
          // and g().
          HashMap downloadsColumns = new HashMap(6);
          downloadsColumns.put("_id", new f_2.a_2("_id", "INTEGER", true, 1, null, 1));
          downloadsColumns.put("url", new f_2.a_2("url", "TEXT", true, 0, null, 1));
          downloadsColumns.put("cache_path", new f_2.a_2("cache_path", "TEXT", true, 0, null, 1));
          downloadsColumns.put("type", new f_2.a_2("type", "INTEGER", true, 0, null, 1));
          downloadsColumns.put("status", new f_2.a_2("status", "INTEGER", true, 0, null, 1));
          downloadsColumns.put("file_name", new f_2.a_2("file_name", "TEXT", false, 0, null, 1));
          f_2 downloadsExpected = new f_2("downloads", downloadsColumns, new HashSet(0), new HashSet(0));
          f_2 downloadsFound = f_2.a(db, "downloads");
          if (!downloadsExpected.equals(downloadsFound)) {
            return new t_2.c_2(false, "downloads(com.torlano.core.db.models.Download).\n Expected:\n" + downloadsExpected + "\n Found:\n" + downloadsFound);
          }
          // 14 entries, keyed by id. programs_string is TEXT and true.
          HashMap exerciseReviewColumns = new HashMap(14);
          exerciseReviewColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          exerciseReviewColumns.put("reviewed", new f_2.a_2("reviewed", "INTEGER", true, 0, null, 1));
          exerciseReviewColumns.put("review_date", new f_2.a_2("review_date", "TEXT", false, 0, null, 1));
          exerciseReviewColumns.put("videoset_id", new f_2.a_2("videoset_id", "INTEGER", true, 0, null, 1));
          exerciseReviewColumns.put("is_premium", new f_2.a_2("is_premium", "INTEGER", true, 0, null, 1));
          exerciseReviewColumns.put("memberSequentialSessionId", new f_2.a_2("memberSequentialSessionId", "INTEGER", true, 0, null, 1));
          exerciseReviewColumns.put("tint_color", new f_2.a_2("tint_color", "INTEGER", false, 0, null, 1));
          exerciseReviewColumns.put("video_url", new f_2.a_2("video_url", "TEXT", false, 0, null, 1));
          exerciseReviewColumns.put("cover_url", new f_2.a_2("cover_url", "TEXT", false, 0, null, 1));
          exerciseReviewColumns.put("is_streaming", new f_2.a_2("is_streaming", "INTEGER", true, 0, null, 1));
          exerciseReviewColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          exerciseReviewColumns.put("is_favorite", new f_2.a_2("is_favorite", "INTEGER", true, 0, null, 1));
          exerciseReviewColumns.put("programs_string", new f_2.a_2("programs_string", "TEXT", true, 0, null, 1));
          exerciseReviewColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 exerciseReviewExpected = new f_2("ExerciseReview", exerciseReviewColumns, new HashSet(0), new HashSet(0));
          f_2 exerciseReviewFound = f_2.a(db, "ExerciseReview");
          if (!exerciseReviewExpected.equals(exerciseReviewFound)) {
            return new t_2.c_2(false, "ExerciseReview(com.torlano.core.db.models.training.ExerciseReview).\n Expected:\n" + exerciseReviewExpected + "\n Found:\n" + exerciseReviewFound);
          }
          // 20 entries: the 16 shared workout columns plus subType, started,
          // memberCoachingProgramId and coverUrl.
          HashMap wbWorkoutColumns = new HashMap(20);
          wbWorkoutColumns.put("subType", new f_2.a_2("subType", "TEXT", true, 0, null, 1));
          wbWorkoutColumns.put("started", new f_2.a_2("started", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("memberCoachingProgramId", new f_2.a_2("memberCoachingProgramId", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          wbWorkoutColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 0, null, 1));
          wbWorkoutColumns.put("title", new f_2.a_2("title", "TEXT", true, 0, null, 1));
          wbWorkoutColumns.put("duration", new f_2.a_2("duration", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("durationLabel", new f_2.a_2("durationLabel", "TEXT", false, 0, null, 1));
          wbWorkoutColumns.put("durationWarmup", new f_2.a_2("durationWarmup", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("fileImage", new f_2.a_2("fileImage", "TEXT", true, 0, null, 1));
          wbWorkoutColumns.put("workoutId", new f_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("workoutType", new f_2.a_2("workoutType", "TEXT", false, 0, null, 1));
          wbWorkoutColumns.put("favorite", new f_2.a_2("favorite", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("description", new f_2.a_2("description", "TEXT", true, 0, null, 1));
          wbWorkoutColumns.put("lastSessionDateStr", new f_2.a_2("lastSessionDateStr", "TEXT", false, 0, null, 1));
          wbWorkoutColumns.put("sessionType", new f_2.a_2("sessionType", "TEXT", false, 0, null, 1));
          wbWorkoutColumns.put("status", new f_2.a_2("status", "INTEGER", false, 0, null, 1));
          wbWorkoutColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          wbWorkoutColumns.put("coverUrl", new f_2.a_2("coverUrl", "TEXT", false, 0, null, 1));
          // The only non-empty foreign-key set among the single-parent tables, sized for its one
          // constraint.
          HashSet wbWorkoutForeignKeys = new HashSet(1);
          // Mirrors the FOREIGN KEY clause of WBWorkout: parent WBWorkoutType, then CASCADE, then
          // NO ACTION, then child column subType and parent column slug. CASCADE comes before NO
          // ACTION here, while the SQL states ON UPDATE before ON DELETE.
          wbWorkoutForeignKeys.add(new f_2.c_2("WBWorkoutType", "CASCADE", "NO ACTION", Arrays.asList("subType"), Arrays.asList("slug")));
          f_2 wbWorkoutExpected = new f_2("WBWorkout", wbWorkoutColumns, wbWorkoutForeignKeys, new HashSet(0));
          f_2 wbWorkoutFound = f_2.a(db, "WBWorkout");
          if (!wbWorkoutExpected.equals(wbWorkoutFound)) {
            return new t_2.c_2(false, "WBWorkout(com.torlano.core.db.models.builder.WBWorkout).\n Expected:\n" + wbWorkoutExpected + "\n Found:\n" + wbWorkoutFound);
          }
          // 10 entries. name and the three color columns are true, matching their NOT NULL
          // declarations.
          HashMap wbExerciseColumns = new HashMap(10);
          wbExerciseColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          wbExerciseColumns.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
          wbExerciseColumns.put("tint_color", new f_2.a_2("tint_color", "INTEGER", true, 0, null, 1));
          wbExerciseColumns.put("text_primary_color", new f_2.a_2("text_primary_color", "INTEGER", true, 0, null, 1));
          wbExerciseColumns.put("text_secondary_color", new f_2.a_2("text_secondary_color", "INTEGER", true, 0, null, 1));
          wbExerciseColumns.put("equipment_name", new f_2.a_2("equipment_name", "TEXT", false, 0, null, 1));
          wbExerciseColumns.put("favorite", new f_2.a_2("favorite", "INTEGER", true, 0, null, 1));
          wbExerciseColumns.put("execution", new f_2.a_2("execution", "TEXT", false, 0, null, 1));
          wbExerciseColumns.put("cover", new f_2.a_2("cover", "TEXT", false, 0, null, 1));
          wbExerciseColumns.put("video", new f_2.a_2("video", "TEXT", false, 0, null, 1));
          f_2 wbExerciseExpected = new f_2("WBExercise", wbExerciseColumns, new HashSet(0), new HashSet(0));
          f_2 wbExerciseFound = f_2.a(db, "WBExercise");
          if (!wbExerciseExpected.equals(wbExerciseFound)) {
            return new t_2.c_2(false, "WBExercise(com.torlano.core.db.models.builder.WBExercise).\n Expected:\n" + wbExerciseExpected + "\n Found:\n" + wbExerciseFound);
          }
          // Key positions 1, 2 and 3 follow the order of PRIMARY KEY(workout_id, exercise_id,
          // position). identifier is required but gets 0.
          HashMap wbWorkoutExerciseColumns = new HashMap(4);
          wbWorkoutExerciseColumns.put("workout_id", new f_2.a_2("workout_id", "INTEGER", true, 1, null, 1));
          wbWorkoutExerciseColumns.put("exercise_id", new f_2.a_2("exercise_id", "INTEGER", true, 2, null, 1));
          wbWorkoutExerciseColumns.put("position", new f_2.a_2("position", "INTEGER", true, 3, null, 1));
          wbWorkoutExerciseColumns.put("identifier", new f_2.a_2("identifier", "INTEGER", true, 0, null, 1));
          // Two constraints, one per parent table, matching the two FOREIGN KEY clauses of
          // WBWorkoutExercise.
          HashSet wbWorkoutExerciseForeignKeys = new HashSet(2);
          // workout_id references WBWorkout.id with the same CASCADE and NO ACTION pair as the
          // SQL.
          wbWorkoutExerciseForeignKeys.add(new f_2.c_2("WBWorkout", "CASCADE", "NO ACTION", Arrays.asList("workout_id"), Arrays.asList("id")));
          // exercise_id references WBExercise.id, also cascading on delete.
          wbWorkoutExerciseForeignKeys.add(new f_2.c_2("WBExercise", "CASCADE", "NO ACTION", Arrays.asList("exercise_id"), Arrays.asList("id")));
          f_2 wbWorkoutExerciseExpected = new f_2("WBWorkoutExercise", wbWorkoutExerciseColumns, wbWorkoutExerciseForeignKeys, new HashSet(0));
          f_2 wbWorkoutExerciseFound = f_2.a(db, "WBWorkoutExercise");
          if (!wbWorkoutExerciseExpected.equals(wbWorkoutExerciseFound)) {
            return new t_2.c_2(false, "WBWorkoutExercise(com.torlano.core.db.models.builder.WBWorkoutExercise).\n Expected:\n" + wbWorkoutExerciseExpected + "\n Found:\n" + wbWorkoutExerciseFound);
          }
          // 8 entries, with the TEXT slug as key position 1.
          HashMap wbWorkoutTypeColumns = new HashMap(8);
          wbWorkoutTypeColumns.put("slug", new f_2.a_2("slug", "TEXT", true, 1, null, 1));
          wbWorkoutTypeColumns.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
          wbWorkoutTypeColumns.put("info", new f_2.a_2("info", "TEXT", true, 0, null, 1));
          wbWorkoutTypeColumns.put("icon", new f_2.a_2("icon", "TEXT", true, 0, null, 1));
          wbWorkoutTypeColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          wbWorkoutTypeColumns.put("minExercises", new f_2.a_2("minExercises", "INTEGER", true, 0, null, 1));
          wbWorkoutTypeColumns.put("maxExercises", new f_2.a_2("maxExercises", "INTEGER", true, 0, null, 1));
          wbWorkoutTypeColumns.put("lastEdited", new f_2.a_2("lastEdited", "INTEGER", true, 0, null, 1));
          f_2 wbWorkoutTypeExpected = new f_2("WBWorkoutType", wbWorkoutTypeColumns, new HashSet(0), new HashSet(0));
          f_2 wbWorkoutTypeFound = f_2.a(db, "WBWorkoutType");
          if (!wbWorkoutTypeExpected.equals(wbWorkoutTypeFound)) {
            return new t_2.c_2(false, "WBWorkoutType(com.torlano.core.db.models.builder.WBWorkoutType).\n Expected:\n" + wbWorkoutTypeExpected + "\n Found:\n" + wbWorkoutTypeFound);
          }
          // 7 entries, all true, as every badge column is NOT NULL.
          HashMap badgeColumns = new HashMap(7);
          badgeColumns.put("badgeId", new f_2.a_2("badgeId", "INTEGER", true, 1, null, 1));
          badgeColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          badgeColumns.put("title", new f_2.a_2("title", "TEXT", true, 0, null, 1));
          badgeColumns.put("description", new f_2.a_2("description", "TEXT", true, 0, null, 1));
          badgeColumns.put("occurrences", new f_2.a_2("occurrences", "INTEGER", true, 0, null, 1));
          badgeColumns.put("isNew", new f_2.a_2("isNew", "INTEGER", true, 0, null, 1));
          badgeColumns.put("imageUrl", new f_2.a_2("imageUrl", "TEXT", true, 0, null, 1));
          f_2 badgeExpected = new f_2("badge", badgeColumns, new HashSet(0), new HashSet(0));
          f_2 badgeFound = f_2.a(db, "badge");
          if (!badgeExpected.equals(badgeFound)) {
            return new t_2.c_2(false, "badge(com.torlano.core.db.models.Badge).\n Expected:\n" + badgeExpected + "\n Found:\n" + badgeFound);
          }
          // 4 entries, with categoryId as the key.
          HashMap badgeCategoryColumns = new HashMap(4);
          badgeCategoryColumns.put("categoryId", new f_2.a_2("categoryId", "INTEGER", true, 1, null, 1));
          badgeCategoryColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          badgeCategoryColumns.put("style", new f_2.a_2("style", "INTEGER", true, 0, null, 1));
          badgeCategoryColumns.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
          f_2 badgeCategoryExpected = new f_2("badge_category", badgeCategoryColumns, new HashSet(0), new HashSet(0));
          f_2 badgeCategoryFound = f_2.a(db, "badge_category");
          if (!badgeCategoryExpected.equals(badgeCategoryFound)) {
            return new t_2.c_2(false, "badge_category(com.torlano.core.db.models.BadgeCategory).\n Expected:\n" + badgeCategoryExpected + "\n Found:\n" + badgeCategoryFound);
          }
          // Key positions 1 and 2 mark the composite (categoryId, badgeId) key. The empty sets
          // match the lack of foreign keys in its CREATE statement.
          HashMap badgeCategoryCrossRefColumns = new HashMap(2);
          badgeCategoryCrossRefColumns.put("categoryId", new f_2.a_2("categoryId", "INTEGER", true, 1, null, 1));
          badgeCategoryCrossRefColumns.put("badgeId", new f_2.a_2("badgeId", "INTEGER", true, 2, null, 1));
          f_2 badgeCategoryCrossRefExpected = new f_2("badge_category_cross_ref", badgeCategoryCrossRefColumns, new HashSet(0), new HashSet(0));
          f_2 badgeCategoryCrossRefFound = f_2.a(db, "badge_category_cross_ref");
          if (!badgeCategoryCrossRefExpected.equals(badgeCategoryCrossRefFound)) {
            return new t_2.c_2(false, "badge_category_cross_ref(com.torlano.core.db.models.BadgeCategoryCrossRef).\n Expected:\n" + badgeCategoryCrossRefExpected + "\n Found:\n" + badgeCategoryCrossRefFound);
          }
          // uuid and dateKey take key positions 1 and 2. style and workoutId are required but not
          // keyed.
          HashMap monthActivityColumns = new HashMap(4);
          monthActivityColumns.put("uuid", new f_2.a_2("uuid", "TEXT", true, 1, null, 1));
          monthActivityColumns.put("dateKey", new f_2.a_2("dateKey", "TEXT", true, 2, null, 1));
          monthActivityColumns.put("style", new f_2.a_2("style", "TEXT", true, 0, null, 1));
          monthActivityColumns.put("workoutId", new f_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
          f_2 monthActivityExpected = new f_2("month_activity", monthActivityColumns, new HashSet(0), new HashSet(0));
          f_2 monthActivityFound = f_2.a(db, "month_activity");
          if (!monthActivityExpected.equals(monthActivityFound)) {
            return new t_2.c_2(false, "month_activity(com.torlano.core.db.models.calendar.MonthActivity).\n Expected:\n" + monthActivityExpected + "\n Found:\n" + monthActivityFound);
          }
          // Three key positions: uuid 1, monthKey 2, label 3, as in PRIMARY KEY(uuid, monthKey,
          // label).
          HashMap monthMetricsColumns = new HashMap(6);
          monthMetricsColumns.put("uuid", new f_2.a_2("uuid", "TEXT", true, 1, null, 1));
          monthMetricsColumns.put("monthKey", new f_2.a_2("monthKey", "TEXT", true, 2, null, 1));
          monthMetricsColumns.put("label", new f_2.a_2("label", "TEXT", true, 3, null, 1));
          monthMetricsColumns.put("value", new f_2.a_2("value", "TEXT", true, 0, null, 1));
          monthMetricsColumns.put("progression", new f_2.a_2("progression", "TEXT", true, 0, null, 1));
          monthMetricsColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 monthMetricsExpected = new f_2("month_metrics", monthMetricsColumns, new HashSet(0), new HashSet(0));
          f_2 monthMetricsFound = f_2.a(db, "month_metrics");
          if (!monthMetricsExpected.equals(monthMetricsFound)) {
            return new t_2.c_2(false, "month_metrics(com.torlano.core.db.models.calendar.MonthMetric).\n Expected:\n" + monthMetricsExpected + "\n Found:\n" + monthMetricsFound);
          }
          // 2 entries, with the TEXT slug as the key.
          HashMap memberEquipmentColumns = new HashMap(2);
          memberEquipmentColumns.put("slug", new f_2.a_2("slug", "TEXT", true, 1, null, 1));
          memberEquipmentColumns.put("weight", new f_2.a_2("weight", "INTEGER", true, 0, null, 1));
          f_2 memberEquipmentExpected = new f_2("member_equipment", memberEquipmentColumns, new HashSet(0), new HashSet(0));
          f_2 memberEquipmentFound = f_2.a(db, "member_equipment");
          if (!memberEquipmentExpected.equals(memberEquipmentFound)) {
            return new t_2.c_2(false, "member_equipment(com.torlano.core.db.models.user.MemberEquipment).\n Expected:\n" + memberEquipmentExpected + "\n Found:\n" + memberEquipmentFound);
          }
          // 18 entries. level and sessionNo are true, and id is the only keyed column.
          HashMap focusWorkoutColumns = new HashMap(18);
          focusWorkoutColumns.put("level", new f_2.a_2("level", "INTEGER", true, 0, null, 1));
          focusWorkoutColumns.put("sessionNo", new f_2.a_2("sessionNo", "INTEGER", true, 0, null, 1));
          focusWorkoutColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          focusWorkoutColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 0, null, 1));
          focusWorkoutColumns.put("title", new f_2.a_2("title", "TEXT", true, 0, null, 1));
          focusWorkoutColumns.put("duration", new f_2.a_2("duration", "INTEGER", true, 0, null, 1));
          focusWorkoutColumns.put("durationLabel", new f_2.a_2("durationLabel", "TEXT", false, 0, null, 1));
          focusWorkoutColumns.put("durationWarmup", new f_2.a_2("durationWarmup", "INTEGER", true, 0, null, 1));
          focusWorkoutColumns.put("fileImage", new f_2.a_2("fileImage", "TEXT", true, 0, null, 1));
          focusWorkoutColumns.put("workoutId", new f_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
          focusWorkoutColumns.put("workoutType", new f_2.a_2("workoutType", "TEXT", false, 0, null, 1));
          focusWorkoutColumns.put("favorite", new f_2.a_2("favorite", "INTEGER", true, 0, null, 1));
          focusWorkoutColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          focusWorkoutColumns.put("description", new f_2.a_2("description", "TEXT", true, 0, null, 1));
          focusWorkoutColumns.put("lastSessionDateStr", new f_2.a_2("lastSessionDateStr", "TEXT", false, 0, null, 1));
          focusWorkoutColumns.put("sessionType", new f_2.a_2("sessionType", "TEXT", false, 0, null, 1));
          focusWorkoutColumns.put("status", new f_2.a_2("status", "INTEGER", false, 0, null, 1));
          focusWorkoutColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 focusWorkoutExpected = new f_2("FocusWorkout", focusWorkoutColumns, new HashSet(0), new HashSet(0));
          f_2 focusWorkoutFound = f_2.a(db, "FocusWorkout");
          if (!focusWorkoutExpected.equals(focusWorkoutFound)) {
            return new t_2.c_2(false, "FocusWorkout(com.torlano.core.db.models.workouts.FocusWorkout).\n Expected:\n" + focusWorkoutExpected + "\n Found:\n" + focusWorkoutFound);
          }
          // 22 entries. uuid is true but has key position 0, since id alone is the key.
          HashMap uniqueWorkoutColumns = new HashMap(22);
          uniqueWorkoutColumns.put("uuid", new f_2.a_2("uuid", "TEXT", true, 0, null, 1));
          uniqueWorkoutColumns.put("difficulty", new f_2.a_2("difficulty", "TEXT", true, 0, null, 1));
          uniqueWorkoutColumns.put("isNew", new f_2.a_2("isNew", "INTEGER", true, 0, null, 1));
          uniqueWorkoutColumns.put("slugCategory", new f_2.a_2("slugCategory", "TEXT", false, 0, null, 1));
          // trackingLichNum is false here, while unique_workout_category checks its column of the
          // same name as true.
          uniqueWorkoutColumns.put("trackingLichNum", new f_2.a_2("trackingLichNum", "INTEGER", false, 0, null, 1));
          uniqueWorkoutColumns.put("sessionNo", new f_2.a_2("sessionNo", "INTEGER", true, 0, null, 1));
          uniqueWorkoutColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          uniqueWorkoutColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 0, null, 1));
          uniqueWorkoutColumns.put("title", new f_2.a_2("title", "TEXT", true, 0, null, 1));
          uniqueWorkoutColumns.put("duration", new f_2.a_2("duration", "INTEGER", true, 0, null, 1));
          uniqueWorkoutColumns.put("durationLabel", new f_2.a_2("durationLabel", "TEXT", false, 0, null, 1));
          uniqueWorkoutColumns.put("durationWarmup", new f_2.a_2("durationWarmup", "INTEGER", true, 0, null, 1));
          uniqueWorkoutColumns.put("fileImage", new f_2.a_2("fileImage", "TEXT", true, 0, null, 1));
          uniqueWorkoutColumns.put("workoutId", new f_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
          uniqueWorkoutColumns.put("workoutType", new f_2.a_2("workoutType", "TEXT", false, 0, null, 1));
          uniqueWorkoutColumns.put("favorite", new f_2.a_2("favorite", "INTEGER", true, 0, null, 1));
          uniqueWorkoutColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          uniqueWorkoutColumns.put("description", new f_2.a_2("description", "TEXT", true, 0, null, 1));
          uniqueWorkoutColumns.put("lastSessionDateStr", new f_2.a_2("lastSessionDateStr", "TEXT", false, 0, null, 1));
          uniqueWorkoutColumns.put("sessionType", new f_2.a_2("sessionType", "TEXT", false, 0, null, 1));
          uniqueWorkoutColumns.put("status", new f_2.a_2("status", "INTEGER", false, 0, null, 1));
          uniqueWorkoutColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 uniqueWorkoutExpected = new f_2("UniqueWorkout", uniqueWorkoutColumns, new HashSet(0), new HashSet(0));
          f_2 uniqueWorkoutFound = f_2.a(db, "UniqueWorkout");
          if (!uniqueWorkoutExpected.equals(uniqueWorkoutFound)) {
            return new t_2.c_2(false, "UniqueWorkout(com.torlano.core.db.models.workouts.UniqueWorkout).\n Expected:\n" + uniqueWorkoutExpected + "\n Found:\n" + uniqueWorkoutFound);
          }
          // 6 entries, with categoryId as the key.
          HashMap uniqueWorkoutCategoryColumns = new HashMap(6);
          uniqueWorkoutCategoryColumns.put("categoryId", new f_2.a_2("categoryId", "INTEGER", true, 1, null, 1));
          uniqueWorkoutCategoryColumns.put("slug", new f_2.a_2("slug", "TEXT", true, 0, null, 1));
          uniqueWorkoutCategoryColumns.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
          uniqueWorkoutCategoryColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          uniqueWorkoutCategoryColumns.put("trackingWorkoutType", new f_2.a_2("trackingWorkoutType", "TEXT", true, 0, null, 1));
          uniqueWorkoutCategoryColumns.put("trackingLichNum", new f_2.a_2("trackingLichNum", "INTEGER", true, 0, null, 1));
          f_2 uniqueWorkoutCategoryExpected = new f_2("unique_workout_category", uniqueWorkoutCategoryColumns, new HashSet(0), new HashSet(0));
          f_2 uniqueWorkoutCategoryFound = f_2.a(db, "unique_workout_category");
          if (!uniqueWorkoutCategoryExpected.equals(uniqueWorkoutCategoryFound)) {
            return new t_2.c_2(false, "unique_workout_category(com.torlano.core.db.models.workouts.UniqueWorkoutCategory).\n Expected:\n" + uniqueWorkoutCategoryExpected + "\n Found:\n" + uniqueWorkoutCategoryFound);
          }
          // 35 entries, with coachingProgramId as the key.
          HashMap coachingProgramColumns = new HashMap(35);
          coachingProgramColumns.put("coachingProgramId", new f_2.a_2("coachingProgramId", "INTEGER", true, 1, null, 1));
          coachingProgramColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("subtitle", new f_2.a_2("subtitle", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("pictureCover", new f_2.a_2("pictureCover", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("picturePoster", new f_2.a_2("picturePoster", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("coachResourcesUrl", new f_2.a_2("coachResourcesUrl", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("primaryColor", new f_2.a_2("primaryColor", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("secondaryColor", new f_2.a_2("secondaryColor", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("isNextWorkoutFree", new f_2.a_2("isNextWorkoutFree", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("page", new f_2.a_2("page", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("synced", new f_2.a_2("synced", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("objective", new f_2.a_2("objective", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("version", new f_2.a_2("version", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("type", new f_2.a_2("type", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("badge", new f_2.a_2("badge", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("pictureDailyWorkoutUrl", new f_2.a_2("pictureDailyWorkoutUrl", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("isNew", new f_2.a_2("isNew", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("isFavorite", new f_2.a_2("isFavorite", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("completion", new f_2.a_2("completion", "INTEGER", false, 0, null, 1));
          coachingProgramColumns.put("workoutTitle", new f_2.a_2("workoutTitle", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("workoutDuration", new f_2.a_2("workoutDuration", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("workoutPoster", new f_2.a_2("workoutPoster", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("memberCoachingProgramId", new f_2.a_2("memberCoachingProgramId", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("nextWorkoutDatePlanned", new f_2.a_2("nextWorkoutDatePlanned", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("nextWorkoutDatetimeAvailable", new f_2.a_2("nextWorkoutDatetimeAvailable", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("orderDashboardRecommended", new f_2.a_2("orderDashboardRecommended", "INTEGER", true, 0, null, 1));
          coachingProgramColumns.put("checkoutResourcesUrl", new f_2.a_2("checkoutResourcesUrl", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("lastWorkoutDatetime", new f_2.a_2("lastWorkoutDatetime", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("lastWorkoutDuration", new f_2.a_2("lastWorkoutDuration", "TEXT", false, 0, null, 1));
          coachingProgramColumns.put("textPrimaryColor", new f_2.a_2("textPrimaryColor", "INTEGER", false, 0, null, 1));
          coachingProgramColumns.put("textSecondaryColor", new f_2.a_2("textSecondaryColor", "INTEGER", false, 0, null, 1));
          coachingProgramColumns.put("fizzupName", new f_2.a_2("fizzupName", "TEXT", false, 0, null, 1));
          // fizzupId is INTEGER and true in this table.
          coachingProgramColumns.put("fizzupId", new f_2.a_2("fizzupId", "INTEGER", true, 0, null, 1));
          f_2 coachingProgramExpected = new f_2("coaching_program", coachingProgramColumns, new HashSet(0), new HashSet(0));
          f_2 coachingProgramFound = f_2.a(db, "coaching_program");
          if (!coachingProgramExpected.equals(coachingProgramFound)) {
            return new t_2.c_2(false, "coaching_program(com.torlano.core.db.models.programs.CoachingProgram).\n Expected:\n" + coachingProgramExpected + "\n Found:\n" + coachingProgramFound);
          }
          // 3 entries. name is the only false one.
          HashMap coachingProgramCategoryColumns = new HashMap(3);
          coachingProgramCategoryColumns.put("coachingProgramCategoryId", new f_2.a_2("coachingProgramCategoryId", "INTEGER", true, 1, null, 1));
          coachingProgramCategoryColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          coachingProgramCategoryColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 coachingProgramCategoryExpected = new f_2("coaching_program_category", coachingProgramCategoryColumns, new HashSet(0), new HashSet(0));
          f_2 coachingProgramCategoryFound = f_2.a(db, "coaching_program_category");
          if (!coachingProgramCategoryExpected.equals(coachingProgramCategoryFound)) {
            return new t_2.c_2(false, "coaching_program_category(com.torlano.core.db.models.programs.CoachingProgramCategory).\n Expected:\n" + coachingProgramCategoryExpected + "\n Found:\n" + coachingProgramCategoryFound);
          }
          // 14 entries. avgProgression and healthProgression are REAL and false.
          HashMap memberCoachingProgramColumns = new HashMap(14);
          memberCoachingProgramColumns.put("memberCoachingProgramId", new f_2.a_2("memberCoachingProgramId", "INTEGER", true, 1, null, 1));
          memberCoachingProgramColumns.put("completion", new f_2.a_2("completion", "INTEGER", true, 0, null, 1));
          memberCoachingProgramColumns.put("avgProgression", new f_2.a_2("avgProgression", "REAL", false, 0, null, 1));
          memberCoachingProgramColumns.put("totalCalories", new f_2.a_2("totalCalories", "INTEGER", true, 0, null, 1));
          memberCoachingProgramColumns.put("totalDuration", new f_2.a_2("totalDuration", "INTEGER", true, 0, null, 1));
          memberCoachingProgramColumns.put("isCurrent", new f_2.a_2("isCurrent", "INTEGER", true, 0, null, 1));
          memberCoachingProgramColumns.put("programId", new f_2.a_2("programId", "INTEGER", true, 0, null, 1));
          memberCoachingProgramColumns.put("healthProgression", new f_2.a_2("healthProgression", "REAL", false, 0, null, 1));
          memberCoachingProgramColumns.put("facebookPictureUrl", new f_2.a_2("facebookPictureUrl", "TEXT", false, 0, null, 1));
          memberCoachingProgramColumns.put("facebookShareUrl", new f_2.a_2("facebookShareUrl", "TEXT", false, 0, null, 1));
          memberCoachingProgramColumns.put("instagramPictureUrl", new f_2.a_2("instagramPictureUrl", "TEXT", false, 0, null, 1));
          memberCoachingProgramColumns.put("reportBackgroundUrl", new f_2.a_2("reportBackgroundUrl", "TEXT", false, 0, null, 1));
          memberCoachingProgramColumns.put("endDate", new f_2.a_2("endDate", "TEXT", false, 0, null, 1));
          memberCoachingProgramColumns.put("status", new f_2.a_2("status", "INTEGER", true, 0, null, 1));
          f_2 memberCoachingProgramExpected = new f_2("member_coaching_program", memberCoachingProgramColumns, new HashSet(0), new HashSet(0));
          f_2 memberCoachingProgramFound = f_2.a(db, "member_coaching_program");
          if (!memberCoachingProgramExpected.equals(memberCoachingProgramFound)) {
            return new t_2.c_2(false, "member_coaching_program(com.torlano.core.db.models.programs.MemberCoachingProgram).\n Expected:\n" + memberCoachingProgramExpected + "\n Found:\n" + memberCoachingProgramFound);
          }
          // 8 entries. progression is REAL and false, while name is TEXT and false.
          HashMap memberCoachingProgramCycleColumns = new HashMap(8);
          memberCoachingProgramCycleColumns.put("memberCoachingProgramCycleId", new f_2.a_2("memberCoachingProgramCycleId", "INTEGER", true, 1, null, 1));
          memberCoachingProgramCycleColumns.put("cycleNumber", new f_2.a_2("cycleNumber", "INTEGER", true, 0, null, 1));
          memberCoachingProgramCycleColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          memberCoachingProgramCycleColumns.put("totalWorkouts", new f_2.a_2("totalWorkouts", "INTEGER", true, 0, null, 1));
          memberCoachingProgramCycleColumns.put("progression", new f_2.a_2("progression", "REAL", false, 0, null, 1));
          memberCoachingProgramCycleColumns.put("nbWorkoutsSaved", new f_2.a_2("nbWorkoutsSaved", "INTEGER", true, 0, null, 1));
          memberCoachingProgramCycleColumns.put("started", new f_2.a_2("started", "INTEGER", true, 0, null, 1));
          memberCoachingProgramCycleColumns.put("color", new f_2.a_2("color", "INTEGER", true, 0, null, 1));
          f_2 memberCoachingProgramCycleExpected = new f_2("member_coaching_program_cycle", memberCoachingProgramCycleColumns, new HashSet(0), new HashSet(0));
          f_2 memberCoachingProgramCycleFound = f_2.a(db, "member_coaching_program_cycle");
          if (!memberCoachingProgramCycleExpected.equals(memberCoachingProgramCycleFound)) {
            return new t_2.c_2(false, "member_coaching_program_cycle(com.torlano.core.db.models.programs.MemberCoachingProgramCycle).\n Expected:\n" + memberCoachingProgramCycleExpected + "\n Found:\n" + memberCoachingProgramCycleFound);
          }
          // Positions 1 and 2 follow PRIMARY KEY(coachingProgramId, coachingProgramCategoryId).
          HashMap coachingProgramCategoryCrossRefColumns = new HashMap(2);
          coachingProgramCategoryCrossRefColumns.put("coachingProgramId", new f_2.a_2("coachingProgramId", "INTEGER", true, 1, null, 1));
          coachingProgramCategoryCrossRefColumns.put("coachingProgramCategoryId", new f_2.a_2("coachingProgramCategoryId", "INTEGER", true, 2, null, 1));
          f_2 coachingProgramCategoryCrossRefExpected = new f_2("coaching_program_category_cross_ref", coachingProgramCategoryCrossRefColumns, new HashSet(0), new HashSet(0));
          f_2 coachingProgramCategoryCrossRefFound = f_2.a(db, "coaching_program_category_cross_ref");
          if (!coachingProgramCategoryCrossRefExpected.equals(coachingProgramCategoryCrossRefFound)) {
            return new t_2.c_2(false, "coaching_program_category_cross_ref(com.torlano.core.db.models.programs.CoachingProgramCategoryCrossRef).\n Expected:\n" + coachingProgramCategoryCrossRefExpected + "\n Found:\n" + coachingProgramCategoryCrossRefFound);
          }
          // Positions 1 and 2 follow PRIMARY KEY(memberCoachingProgramId,
          // memberCoachingProgramCycleId).
          HashMap memberCoachingProgramCycleCrossRefColumns = new HashMap(2);
          memberCoachingProgramCycleCrossRefColumns.put("memberCoachingProgramId", new f_2.a_2("memberCoachingProgramId", "INTEGER", true, 1, null, 1));
          memberCoachingProgramCycleCrossRefColumns.put("memberCoachingProgramCycleId", new f_2.a_2("memberCoachingProgramCycleId", "INTEGER", true, 2, null, 1));
          f_2 memberCoachingProgramCycleCrossRefExpected = new f_2("member_coaching_program_cycle_cross_ref", memberCoachingProgramCycleCrossRefColumns, new HashSet(0), new HashSet(0));
          f_2 memberCoachingProgramCycleCrossRefFound = f_2.a(db, "member_coaching_program_cycle_cross_ref");
          if (!memberCoachingProgramCycleCrossRefExpected.equals(memberCoachingProgramCycleCrossRefFound)) {
            return new t_2.c_2(false, "member_coaching_program_cycle_cross_ref(com.torlano.core.db.models.programs.MemberCoachingProgramCycleCrossRef).\n Expected:\n" + memberCoachingProgramCycleCrossRefExpected + "\n Found:\n" + memberCoachingProgramCycleCrossRefFound);
          }
          // 2 entries, with id as the key. The failure message names the Coach class for this
          // table.
          HashMap coachPresentationSeenColumns = new HashMap(2);
          coachPresentationSeenColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          coachPresentationSeenColumns.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
          f_2 coachPresentationSeenExpected = new f_2("coach_presentation_seen", coachPresentationSeenColumns, new HashSet(0), new HashSet(0));
          f_2 coachPresentationSeenFound = f_2.a(db, "coach_presentation_seen");
          if (!coachPresentationSeenExpected.equals(coachPresentationSeenFound)) {
            return new t_2.c_2(false, "coach_presentation_seen(com.torlano.core.db.models.coach.Coach).\n Expected:\n" + coachPresentationSeenExpected + "\n Found:\n" + coachPresentationSeenFound);
          }
          // 16 entries, the shared workout column set, with id as the key.
          HashMap blockWorkoutColumns = new HashMap(16);
          blockWorkoutColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          blockWorkoutColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 0, null, 1));
          blockWorkoutColumns.put("sessionType", new f_2.a_2("sessionType", "TEXT", false, 0, null, 1));
          blockWorkoutColumns.put("duration", new f_2.a_2("duration", "INTEGER", true, 0, null, 1));
          blockWorkoutColumns.put("durationLabel", new f_2.a_2("durationLabel", "TEXT", false, 0, null, 1));
          blockWorkoutColumns.put("durationWarmup", new f_2.a_2("durationWarmup", "INTEGER", true, 0, null, 1));
          blockWorkoutColumns.put("title", new f_2.a_2("title", "TEXT", true, 0, null, 1));
          blockWorkoutColumns.put("fileImage", new f_2.a_2("fileImage", "TEXT", true, 0, null, 1));
          blockWorkoutColumns.put("workoutId", new f_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
          blockWorkoutColumns.put("workoutType", new f_2.a_2("workoutType", "TEXT", false, 0, null, 1));
          blockWorkoutColumns.put("favorite", new f_2.a_2("favorite", "INTEGER", true, 0, null, 1));
          blockWorkoutColumns.put("lastSessionDateStr", new f_2.a_2("lastSessionDateStr", "TEXT", false, 0, null, 1));
          blockWorkoutColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          blockWorkoutColumns.put("description", new f_2.a_2("description", "TEXT", true, 0, null, 1));
          blockWorkoutColumns.put("status", new f_2.a_2("status", "INTEGER", false, 0, null, 1));
          blockWorkoutColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 blockWorkoutExpected = new f_2("BlockWorkout", blockWorkoutColumns, new HashSet(0), new HashSet(0));
          f_2 blockWorkoutFound = f_2.a(db, "BlockWorkout");
          if (!blockWorkoutExpected.equals(blockWorkoutFound)) {
            return new t_2.c_2(false, "BlockWorkout(com.torlano.core.db.models.workouts.BlockWorkout).\n Expected:\n" + blockWorkoutExpected + "\n Found:\n" + blockWorkoutFound);
          }
          // 3 entries; uuid and dateKey form the key.
          HashMap memberActivityColumns = new HashMap(3);
          memberActivityColumns.put("uuid", new f_2.a_2("uuid", "TEXT", true, 1, null, 1));
          memberActivityColumns.put("dateKey", new f_2.a_2("dateKey", "TEXT", true, 2, null, 1));
          memberActivityColumns.put("style", new f_2.a_2("style", "TEXT", true, 0, null, 1));
          f_2 memberActivityExpected = new f_2("member_activity", memberActivityColumns, new HashSet(0), new HashSet(0));
          f_2 memberActivityFound = f_2.a(db, "member_activity");
          if (!memberActivityExpected.equals(memberActivityFound)) {
            return new t_2.c_2(false, "member_activity(com.torlano.core.db.models.calendar.MemberActivity).\n Expected:\n" + memberActivityExpected + "\n Found:\n" + memberActivityFound);
          }
          // 4 entries; uuid and label form the key with positions 1 and 2.
          HashMap memberMetricsColumns = new HashMap(4);
          memberMetricsColumns.put("uuid", new f_2.a_2("uuid", "TEXT", true, 1, null, 1));
          memberMetricsColumns.put("label", new f_2.a_2("label", "TEXT", true, 2, null, 1));
          memberMetricsColumns.put("value", new f_2.a_2("value", "TEXT", true, 0, null, 1));
          memberMetricsColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 memberMetricsExpected = new f_2("member_metrics", memberMetricsColumns, new HashSet(0), new HashSet(0));
          f_2 memberMetricsFound = f_2.a(db, "member_metrics");
          if (!memberMetricsExpected.equals(memberMetricsFound)) {
            return new t_2.c_2(false, "member_metrics(com.torlano.core.db.models.calendar.MemberMetric).\n Expected:\n" + memberMetricsExpected + "\n Found:\n" + memberMetricsFound);
          }
          // 6 entries, with the TEXT uniqueId as the key.
          HashMap offlineDataColumns = new HashMap(6);
          offlineDataColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 1, null, 1));
          offlineDataColumns.put("workoutType", new f_2.a_2("workoutType", "TEXT", true, 0, null, 1));
          offlineDataColumns.put("workoutData", new f_2.a_2("workoutData", "TEXT", true, 0, null, 1));
          offlineDataColumns.put("extraData", new f_2.a_2("extraData", "TEXT", false, 0, null, 1));
          offlineDataColumns.put("saveData", new f_2.a_2("saveData", "TEXT", false, 0, null, 1));
          offlineDataColumns.put("progress", new f_2.a_2("progress", "INTEGER", false, 0, null, 1));
          f_2 offlineDataExpected = new f_2("OfflineData", offlineDataColumns, new HashSet(0), new HashSet(0));
          f_2 offlineDataFound = f_2.a(db, "OfflineData");
          if (!offlineDataExpected.equals(offlineDataFound)) {
            return new t_2.c_2(false, "OfflineData(com.torlano.core.db.models.workouts.OfflineData).\n Expected:\n" + offlineDataExpected + "\n Found:\n" + offlineDataFound);
          }
          // 30 entries. The first 14 puts are all true, matching the NOT NULL program fields of
          // ProgramWorkout.
          HashMap programWorkoutColumns = new HashMap(30);
          programWorkoutColumns.put("page", new f_2.a_2("page", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("badge", new f_2.a_2("badge", "TEXT", true, 0, null, 1));
          // fizzupId is checked as TEXT here, matching the ProgramWorkout CREATE statement.
          programWorkoutColumns.put("fizzupId", new f_2.a_2("fizzupId", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("memberCoachingProgramId", new f_2.a_2("memberCoachingProgramId", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("coachingProgramId", new f_2.a_2("coachingProgramId", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("workoutTitle", new f_2.a_2("workoutTitle", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("workoutDuration", new f_2.a_2("workoutDuration", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("workoutPoster", new f_2.a_2("workoutPoster", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("nextWorkoutDatePlanned", new f_2.a_2("nextWorkoutDatePlanned", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("nextWorkoutDatetimeAvailable", new f_2.a_2("nextWorkoutDatetimeAvailable", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("completion", new f_2.a_2("completion", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("isNextWorkoutFree", new f_2.a_2("isNextWorkoutFree", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("slug", new f_2.a_2("slug", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("programColor", new f_2.a_2("programColor", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
          programWorkoutColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("sessionType", new f_2.a_2("sessionType", "TEXT", false, 0, null, 1));
          programWorkoutColumns.put("duration", new f_2.a_2("duration", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("durationWarmup", new f_2.a_2("durationWarmup", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("title", new f_2.a_2("title", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("fileImage", new f_2.a_2("fileImage", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("workoutId", new f_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("durationLabel", new f_2.a_2("durationLabel", "TEXT", false, 0, null, 1));
          programWorkoutColumns.put("workoutType", new f_2.a_2("workoutType", "TEXT", false, 0, null, 1));
          programWorkoutColumns.put("favorite", new f_2.a_2("favorite", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("lastSessionDateStr", new f_2.a_2("lastSessionDateStr", "TEXT", false, 0, null, 1));
          programWorkoutColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          programWorkoutColumns.put("description", new f_2.a_2("description", "TEXT", true, 0, null, 1));
          programWorkoutColumns.put("status", new f_2.a_2("status", "INTEGER", false, 0, null, 1));
          programWorkoutColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          f_2 programWorkoutExpected = new f_2("ProgramWorkout", programWorkoutColumns, new HashSet(0), new HashSet(0));
          f_2 programWorkoutFound = f_2.a(db, "ProgramWorkout");
          if (!programWorkoutExpected.equals(programWorkoutFound)) {
            return new t_2.c_2(false, "ProgramWorkout(com.torlano.core.db.models.workouts.ProgramWorkout).\n Expected:\n" + programWorkoutExpected + "\n Found:\n" + programWorkoutFound);
          }
          // 14 entries. rating is REAL and false, and primaryColor is INTEGER and false.
          HashMap shelfProgramColumns = new HashMap(14);
          shelfProgramColumns.put("programId", new f_2.a_2("programId", "INTEGER", true, 1, null, 1));
          shelfProgramColumns.put("badge", new f_2.a_2("badge", "TEXT", false, 0, null, 1));
          shelfProgramColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          shelfProgramColumns.put("primaryColor", new f_2.a_2("primaryColor", "INTEGER", false, 0, null, 1));
          shelfProgramColumns.put("posterUrl", new f_2.a_2("posterUrl", "TEXT", false, 0, null, 1));
          shelfProgramColumns.put("pictureWorkoutUrl", new f_2.a_2("pictureWorkoutUrl", "TEXT", false, 0, null, 1));
          shelfProgramColumns.put("pictureCover", new f_2.a_2("pictureCover", "TEXT", false, 0, null, 1));
          shelfProgramColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          shelfProgramColumns.put("done", new f_2.a_2("done", "INTEGER", true, 0, null, 1));
          shelfProgramColumns.put("rating", new f_2.a_2("rating", "REAL", false, 0, null, 1));
          shelfProgramColumns.put("isPlayProgram", new f_2.a_2("isPlayProgram", "INTEGER", true, 0, null, 1));
          shelfProgramColumns.put("fizzupName", new f_2.a_2("fizzupName", "TEXT", true, 0, null, 1));
          shelfProgramColumns.put("slug", new f_2.a_2("slug", "TEXT", true, 0, null, 1));
          shelfProgramColumns.put("tracking", new f_2.a_2("tracking", "INTEGER", true, 0, null, 1));
          f_2 shelfProgramExpected = new f_2("ShelfProgram", shelfProgramColumns, new HashSet(0), new HashSet(0));
          f_2 shelfProgramFound = f_2.a(db, "ShelfProgram");
          if (!shelfProgramExpected.equals(shelfProgramFound)) {
            // This message names a class under com.torlano.core.api.models, while the others name
            // classes under com.torlano.core.db or com.torlano.core.favorite.
            return new t_2.c_2(false, "ShelfProgram(com.torlano.core.api.models.program.ShelfProgram).\n Expected:\n" + shelfProgramExpected + "\n Found:\n" + shelfProgramFound);
          }
          // 2 entries, with the TEXT shelfId as the key.
          HashMap coachingProgramShelfColumns = new HashMap(2);
          coachingProgramShelfColumns.put("shelfId", new f_2.a_2("shelfId", "TEXT", true, 1, null, 1));
          coachingProgramShelfColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          f_2 coachingProgramShelfExpected = new f_2("CoachingProgramShelf", coachingProgramShelfColumns, new HashSet(0), new HashSet(0));
          f_2 coachingProgramShelfFound = f_2.a(db, "CoachingProgramShelf");
          if (!coachingProgramShelfExpected.equals(coachingProgramShelfFound)) {
            return new t_2.c_2(false, "CoachingProgramShelf(com.torlano.core.db.models.programs.CoachingProgramShelf).\n Expected:\n" + coachingProgramShelfExpected + "\n Found:\n" + coachingProgramShelfFound);
          }
          // shelfId (TEXT, position 1) and programId (INTEGER, position 2) form the key.
          HashMap coachingProgramShelfCrossRefColumns = new HashMap(2);
          coachingProgramShelfCrossRefColumns.put("shelfId", new f_2.a_2("shelfId", "TEXT", true, 1, null, 1));
          coachingProgramShelfCrossRefColumns.put("programId", new f_2.a_2("programId", "INTEGER", true, 2, null, 1));
          f_2 coachingProgramShelfCrossRefExpected = new f_2("CoachingProgramShelfCrossRef", coachingProgramShelfCrossRefColumns, new HashSet(0), new HashSet(0));
          f_2 coachingProgramShelfCrossRefFound = f_2.a(db, "CoachingProgramShelfCrossRef");
          if (!coachingProgramShelfCrossRefExpected.equals(coachingProgramShelfCrossRefFound)) {
            return new t_2.c_2(false, "CoachingProgramShelfCrossRef(com.torlano.core.db.models.programs.CoachingProgramShelfCrossRef).\n Expected:\n" + coachingProgramShelfCrossRefExpected + "\n Found:\n" + coachingProgramShelfCrossRefFound);
          }
          // 3 entries. Only uniqueId is keyed, so type is not part of uniqueness.
          HashMap favoriteReferenceColumns = new HashMap(3);
          favoriteReferenceColumns.put("uniqueId", new f_2.a_2("uniqueId", "TEXT", true, 1, null, 1));
          favoriteReferenceColumns.put("type", new f_2.a_2("type", "TEXT", true, 0, null, 1));
          favoriteReferenceColumns.put("dashboardOrder", new f_2.a_2("dashboardOrder", "INTEGER", true, 0, null, 1));
          f_2 favoriteReferenceExpected = new f_2("FavoriteReference", favoriteReferenceColumns, new HashSet(0), new HashSet(0));
          f_2 favoriteReferenceFound = f_2.a(db, "FavoriteReference");
          if (!favoriteReferenceExpected.equals(favoriteReferenceFound)) {
            return new t_2.c_2(false, "FavoriteReference(com.torlano.core.favorite.FavoriteReference).\n Expected:\n" + favoriteReferenceExpected + "\n Found:\n" + favoriteReferenceFound);
          }
          // 12 entries. video and sections are the only false ones.
          HashMap recipeColumns = new HashMap(12);
          recipeColumns.put("recipeIdentifier", new f_2.a_2("recipeIdentifier", "INTEGER", true, 1, null, 1));
          recipeColumns.put("slug", new f_2.a_2("slug", "TEXT", true, 0, null, 1));
          recipeColumns.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
          recipeColumns.put("cover", new f_2.a_2("cover", "TEXT", true, 0, null, 1));
          recipeColumns.put("video", new f_2.a_2("video", "TEXT", false, 0, null, 1));
          recipeColumns.put("is_free", new f_2.a_2("is_free", "INTEGER", true, 0, null, 1));
          recipeColumns.put("is_bookmarked", new f_2.a_2("is_bookmarked", "INTEGER", true, 0, null, 1));
          recipeColumns.put("difficulty", new f_2.a_2("difficulty", "TEXT", true, 0, null, 1));
          recipeColumns.put("nb_servings", new f_2.a_2("nb_servings", "TEXT", true, 0, null, 1));
          recipeColumns.put("preparation_time", new f_2.a_2("preparation_time", "TEXT", true, 0, null, 1));
          recipeColumns.put("color", new f_2.a_2("color", "INTEGER", true, 0, null, 1));
          recipeColumns.put("sections", new f_2.a_2("sections", "TEXT", false, 0, null, 1));
          f_2 recipeExpected = new f_2("Recipe", recipeColumns, new HashSet(0), new HashSet(0));
          f_2 recipeFound = f_2.a(db, "Recipe");
          if (!recipeExpected.equals(recipeFound)) {
            return new t_2.c_2(false, "Recipe(com.torlano.core.db.models.Recipe).\n Expected:\n" + recipeExpected + "\n Found:\n" + recipeFound);
          }
          // 4 entries. name is the only false one.
          HashMap recipeTagColumns = new HashMap(4);
          recipeTagColumns.put("identifier", new f_2.a_2("identifier", "INTEGER", true, 1, null, 1));
          recipeTagColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          recipeTagColumns.put("is_filter", new f_2.a_2("is_filter", "INTEGER", true, 0, null, 1));
          recipeTagColumns.put("is_selected", new f_2.a_2("is_selected", "INTEGER", true, 0, null, 1));
          f_2 recipeTagExpected = new f_2("RecipeTag", recipeTagColumns, new HashSet(0), new HashSet(0));
          f_2 recipeTagFound = f_2.a(db, "RecipeTag");
          if (!recipeTagExpected.equals(recipeTagFound)) {
            return new t_2.c_2(false, "RecipeTag(com.torlano.core.db.models.RecipeTag).\n Expected:\n" + recipeTagExpected + "\n Found:\n" + recipeTagFound);
          }
          // 6 entries. type is the only false one.
          HashMap recipeCategoryColumns = new HashMap(6);
          recipeCategoryColumns.put("recipeCategoryIdentifier", new f_2.a_2("recipeCategoryIdentifier", "INTEGER", true, 1, null, 1));
          recipeCategoryColumns.put("slug", new f_2.a_2("slug", "TEXT", true, 0, null, 1));
          recipeCategoryColumns.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
          recipeCategoryColumns.put("type", new f_2.a_2("type", "TEXT", false, 0, null, 1));
          recipeCategoryColumns.put("order", new f_2.a_2("order", "INTEGER", true, 0, null, 1));
          recipeCategoryColumns.put("max_items", new f_2.a_2("max_items", "INTEGER", true, 0, null, 1));
          f_2 recipeCategoryExpected = new f_2("RecipeCategory", recipeCategoryColumns, new HashSet(0), new HashSet(0));
          f_2 recipeCategoryFound = f_2.a(db, "RecipeCategory");
          if (!recipeCategoryExpected.equals(recipeCategoryFound)) {
            return new t_2.c_2(false, "RecipeCategory(com.torlano.core.db.models.RecipeCategory).\n Expected:\n" + recipeCategoryExpected + "\n Found:\n" + recipeCategoryFound);
          }
          // Positions 1 and 2 follow PRIMARY KEY(recipeIdentifier, recipeTagIdentifier).
          HashMap recipeRecipeTagCrossRefColumns = new HashMap(2);
          recipeRecipeTagCrossRefColumns.put("recipeIdentifier", new f_2.a_2("recipeIdentifier", "INTEGER", true, 1, null, 1));
          recipeRecipeTagCrossRefColumns.put("recipeTagIdentifier", new f_2.a_2("recipeTagIdentifier", "INTEGER", true, 2, null, 1));
          f_2 recipeRecipeTagCrossRefExpected = new f_2("Recipe_RecipeTag_cross_ref", recipeRecipeTagCrossRefColumns, new HashSet(0), new HashSet(0));
          f_2 recipeRecipeTagCrossRefFound = f_2.a(db, "Recipe_RecipeTag_cross_ref");
          if (!recipeRecipeTagCrossRefExpected.equals(recipeRecipeTagCrossRefFound)) {
            return new t_2.c_2(false, "Recipe_RecipeTag_cross_ref(com.torlano.core.db.models.RecipeRecipeTagCrossRef).\n Expected:\n" + recipeRecipeTagCrossRefExpected + "\n Found:\n" + recipeRecipeTagCrossRefFound);
          }
          // Positions 1 and 2 follow PRIMARY KEY(recipeCategoryIdentifier, recipeIdentifier).
          HashMap recipeCategoryRecipeCrossRefColumns = new HashMap(2);
          recipeCategoryRecipeCrossRefColumns.put("recipeCategoryIdentifier", new f_2.a_2("recipeCategoryIdentifier", "INTEGER", true, 1, null, 1));
          recipeCategoryRecipeCrossRefColumns.put("recipeIdentifier", new f_2.a_2("recipeIdentifier", "INTEGER", true, 2, null, 1));
          f_2 recipeCategoryRecipeCrossRefExpected = new f_2("RecipeCategory_Recipe_cross_ref", recipeCategoryRecipeCrossRefColumns, new HashSet(0), new HashSet(0));
          f_2 recipeCategoryRecipeCrossRefFound = f_2.a(db, "RecipeCategory_Recipe_cross_ref");
          if (!recipeCategoryRecipeCrossRefExpected.equals(recipeCategoryRecipeCrossRefFound)) {
            return new t_2.c_2(false, "RecipeCategory_Recipe_cross_ref(com.torlano.core.db.models.RecipeCategoryRecipeCrossRef).\n Expected:\n" + recipeCategoryRecipeCrossRefExpected + "\n Found:\n" + recipeCategoryRecipeCrossRefFound);
          }
          // 4 entries. name and type are false.
          HashMap nutritionMenuColumns = new HashMap(4);
          nutritionMenuColumns.put("identifier", new f_2.a_2("identifier", "INTEGER", true, 1, null, 1));
          nutritionMenuColumns.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
          nutritionMenuColumns.put("isFree", new f_2.a_2("isFree", "INTEGER", true, 0, null, 1));
          nutritionMenuColumns.put("type", new f_2.a_2("type", "TEXT", false, 0, null, 1));
          f_2 nutritionMenuExpected = new f_2("NutritionMenu", nutritionMenuColumns, new HashSet(0), new HashSet(0));
          f_2 nutritionMenuFound = f_2.a(db, "NutritionMenu");
          if (!nutritionMenuExpected.equals(nutritionMenuFound)) {
            return new t_2.c_2(false, "NutritionMenu(com.torlano.core.db.models.NutritionMenu).\n Expected:\n" + nutritionMenuExpected + "\n Found:\n" + nutritionMenuFound);
          }
          // 5 entries. date and type are false.
          HashMap memberNutritionMenuColumns = new HashMap(5);
          memberNutritionMenuColumns.put("memberNutritionMenuIdentifier", new f_2.a_2("memberNutritionMenuIdentifier", "INTEGER", true, 1, null, 1));
          memberNutritionMenuColumns.put("date", new f_2.a_2("date", "TEXT", false, 0, null, 1));
          memberNutritionMenuColumns.put("type", new f_2.a_2("type", "TEXT", false, 0, null, 1));
          memberNutritionMenuColumns.put("nbServingsMale", new f_2.a_2("nbServingsMale", "INTEGER", true, 0, null, 1));
          memberNutritionMenuColumns.put("nbServingsFemale", new f_2.a_2("nbServingsFemale", "INTEGER", true, 0, null, 1));
          f_2 memberNutritionMenuExpected = new f_2("MemberNutritionMenu", memberNutritionMenuColumns, new HashSet(0), new HashSet(0));
          f_2 memberNutritionMenuFound = f_2.a(db, "MemberNutritionMenu");
          if (!memberNutritionMenuExpected.equals(memberNutritionMenuFound)) {
            // This message names com.torlano.core.db.nutrition, not the db.models package used by
            // most other tables.
            return new t_2.c_2(false, "MemberNutritionMenu(com.torlano.core.db.nutrition.MemberNutritionMenu).\n Expected:\n" + memberNutritionMenuExpected + "\n Found:\n" + memberNutritionMenuFound);
          }
          // The last of the 45 checks. Positions 1 and 2 follow PRIMARY
          // KEY(memberNutritionMenuIdentifier, identifier).
          HashMap memberNutritionMenuNutritionMenuCrossRefColumns = new HashMap(2);
          memberNutritionMenuNutritionMenuCrossRefColumns.put("memberNutritionMenuIdentifier", new f_2.a_2("memberNutritionMenuIdentifier", "INTEGER", true, 1, null, 1));
          memberNutritionMenuNutritionMenuCrossRefColumns.put("identifier", new f_2.a_2("identifier", "INTEGER", true, 2, null, 1));
          f_2 memberNutritionMenuNutritionMenuCrossRefExpected = new f_2("MemberNutritionMenu_NutritionMenu_cross_ref", memberNutritionMenuNutritionMenuCrossRefColumns, new HashSet(0), new HashSet(0));
          f_2 memberNutritionMenuNutritionMenuCrossRefFound = f_2.a(db, "MemberNutritionMenu_NutritionMenu_cross_ref");
          if (!memberNutritionMenuNutritionMenuCrossRefExpected.equals(memberNutritionMenuNutritionMenuCrossRefFound)) {
            return new t_2.c_2(false, "MemberNutritionMenu_NutritionMenu_cross_ref(com.torlano.core.db.models.MemberNutritionMenuNutritionMenuCrossRef).\n Expected:\n" + memberNutritionMenuNutritionMenuCrossRefExpected + "\n Found:\n" + memberNutritionMenuNutritionMenuCrossRefFound);
          }
          // Reached only when all 45 comparisons matched, and it returns true with a null message.
          return new t_2.c_2(true, null);
        }
      }, "ad3dfa97e53eda4e96e7f021998dad85", "8c5627ff07f5eff6a0f69ce072936547")).b());
    }

    /**
     * Ignores its map argument and returns a new, empty, mutable ArrayList on each call, so
     * callers never share one list.
     */
    @Override
    public List j(Map map) {
      return new ArrayList<>();
    }

    /**
     * Returns a new empty HashSet on each call; nothing is ever added to it here.
     */
    @Override
    public Set p() {
      return new HashSet<>();
    }

    // Type converters required by each DAO implementation.
    @Override
    protected Map q() {
      // A plain HashMap keyed by DAO interface class, with 13 entries, one per getter. Each value
      // is whatever the matching implementation's static getRequiredConverters returns.
      HashMap converters = new HashMap<>();
      converters.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
      // AudioDao gets DownloadDao_Impl's converters because getMemberCoachingProgramDao builds a
      // DownloadDao_Impl for that type. Changing one pairing without the other would register
      // converters from a class other than the one built.
      converters.put(AudioDao.class, DownloadDao_Impl.getRequiredConverters());
      converters.put(MemberDao.class, MemberDao_Impl.getRequiredConverters());
      converters.put(CalendarDao.class, CalendarDao_Impl.getRequiredConverters());
      converters.put(RecipeDao.class, RecipeDao_Impl.getRequiredConverters());
      // WorkoutDao is paired with BadgeDao_Impl, the class getOfflineDataDao instantiates.
      converters.put(WorkoutDao.class, BadgeDao_Impl.getRequiredConverters());
      converters.put(NutritionMenuDao.class, NutritionMenuDao_Impl.getRequiredConverters());
      converters.put(CoachingProgramDao.class, CoachingProgramDao_Impl.getRequiredConverters());
      // AudioDownloadDao is paired with WorkoutDao_Impl, the class getShelfDao instantiates.
      converters.put(AudioDownloadDao.class, WorkoutDao_Impl.getRequiredConverters());
      // ProgramDao is paired with WbWorkoutDao_Impl, the class getUniqueWorkoutDao instantiates.
      converters.put(ProgramDao.class, WbWorkoutDao_Impl.getRequiredConverters());
      converters.put(NutritionDao.class, NutritionDao_Impl.getRequiredConverters());
      converters.put(TrainingDao.class, TrainingDao_Impl.getRequiredConverters());
      converters.put(CoachDao.class, CoachDao_Impl.getRequiredConverters());
      // A new map is built on every call, so a caller that changes it does not affect later calls.
      return converters;
    }

    /**
     * Returns the single MemberDao for this database, built as MemberDao_Impl on first use. If the
     * volatile field is already set, it returns at once. Otherwise it locks this, checks again,
     * builds the DAO if the field is still null, and returns the value read inside the lock.
     */
    @Override
    public MemberDao getActivityDao() {
      MemberDao memberDao;
      // Fast path with no lock. This class assigns the field only inside this getter and never
      // clears it, so once it is set every later call ends here.
      if (this.memberDao != null) {
        return this.memberDao;
      }
      // All 13 getters synchronize on this, so first-time creation of different DAOs also runs one
      // at a time.
      synchronized (this) {
        // The second check catches a thread that built the DAO between the first check and taking
        // the lock. Without it, two MemberDao_Impl instances could be made and one would replace
        // the other.
        if (this.memberDao == null) {
          // The implementation receives this database through its constructor.
          this.memberDao = new MemberDao_Impl(this);
        }
        // Read into a local inside the lock, so the value returned is the one seen while holding
        // the monitor.
        memberDao = this.memberDao;
      }
      return memberDao;
    }

    /**
     * Same lazy pattern as getActivityDao, yielding one FavoriteDao_Impl typed FavoriteDao and
     * stored in favoriteDao.
     */
    @Override
    public FavoriteDao getExerciseReviewDao() {
      FavoriteDao favoriteDao;
      if (this.favoriteDao != null) {
        return this.favoriteDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one FavoriteDao_Impl.
        if (this.favoriteDao == null) {
          this.favoriteDao = new FavoriteDao_Impl(this);
        }
        favoriteDao = this.favoriteDao;
      }
      return favoriteDao;
    }

    /**
     * Same lazy pattern, yielding one CalendarDao_Impl stored in calendarDao and returned as
     * CalendarDao.
     */
    @Override
    public CalendarDao getFocusWorkoutDao() {
      CalendarDao calendarDao;
      if (this.calendarDao != null) {
        return this.calendarDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one CalendarDao_Impl.
        if (this.calendarDao == null) {
          this.calendarDao = new CalendarDao_Impl(this);
        }
        calendarDao = this.calendarDao;
      }
      return calendarDao;
    }

    /**
     * Same lazy pattern, yielding one NutritionMenuDao_Impl stored in nutritionMenuDao.
     * getMeditationDao is the getter that builds NutritionDao_Impl.
     */
    @Override
    public NutritionMenuDao getNutritionDao() {
      NutritionMenuDao nutritionMenuDao;
      if (this.nutritionMenuDao != null) {
        return this.nutritionMenuDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one NutritionMenuDao_Impl.
        if (this.nutritionMenuDao == null) {
          this.nutritionMenuDao = new NutritionMenuDao_Impl(this);
        }
        nutritionMenuDao = this.nutritionMenuDao;
      }
      return nutritionMenuDao;
    }

    /**
     * Same lazy pattern, yielding one CoachingProgramDao_Impl stored in coachingProgramDao and
     * returned as CoachingProgramDao. The MemberDao_Impl comes from getActivityDao instead.
     */
    @Override
    public CoachingProgramDao getMemberDao() {
      CoachingProgramDao coachingProgramDao;
      if (this.coachingProgramDao != null) {
        return this.coachingProgramDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one CoachingProgramDao_Impl.
        if (this.coachingProgramDao == null) {
          this.coachingProgramDao = new CoachingProgramDao_Impl(this);
        }
        coachingProgramDao = this.coachingProgramDao;
      }
      return coachingProgramDao;
    }

    /**
     * Same lazy pattern, yielding one RecipeDao_Impl stored in recipeDao. The TrainingDao_Impl
     * comes from getCoachingProgramDao instead.
     */
    @Override
    public RecipeDao getTrainingDao() {
      RecipeDao recipeDao;
      if (this.recipeDao != null) {
        return this.recipeDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one RecipeDao_Impl.
        if (this.recipeDao == null) {
          this.recipeDao = new RecipeDao_Impl(this);
        }
        recipeDao = this.recipeDao;
      }
      return recipeDao;
    }

    /**
     * Same lazy pattern, yielding one NutritionDao_Impl stored in nutritionDao and returned as
     * NutritionDao.
     */
    @Override
    public NutritionDao getMeditationDao() {
      NutritionDao nutritionDao;
      if (this.nutritionDao != null) {
        return this.nutritionDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one NutritionDao_Impl.
        if (this.nutritionDao == null) {
          this.nutritionDao = new NutritionDao_Impl(this);
        }
        nutritionDao = this.nutritionDao;
      }
      return nutritionDao;
    }

    /**
     * Same lazy pattern, yielding one DownloadDao_Impl stored in the field downloadDao and
     * returned as AudioDao. q() keys the matching converters by AudioDao.class.
     */
    @Override
    public AudioDao getMemberCoachingProgramDao() {
      AudioDao audioDao;
      if (this.downloadDao != null) {
        return this.downloadDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one DownloadDao_Impl.
        if (this.downloadDao == null) {
          this.downloadDao = new DownloadDao_Impl(this);
        }
        audioDao = this.downloadDao;
      }
      return audioDao;
    }

    /**
     * Same lazy pattern, yielding one TrainingDao_Impl stored in trainingDao and returned as
     * TrainingDao.
     */
    @Override
    public TrainingDao getCoachingProgramDao() {
      TrainingDao trainingDao;
      if (this.trainingDao != null) {
        return this.trainingDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one TrainingDao_Impl.
        if (this.trainingDao == null) {
          this.trainingDao = new TrainingDao_Impl(this);
        }
        trainingDao = this.trainingDao;
      }
      return trainingDao;
    }

    /**
     * Same lazy pattern, yielding one WorkoutDao_Impl stored in the field workoutDao and returned
     * as AudioDownloadDao. The WorkoutDao type is served by getOfflineDataDao.
     */
    @Override
    public AudioDownloadDao getShelfDao() {
      AudioDownloadDao audioDownloadDao;
      if (this.workoutDao != null) {
        return this.workoutDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one WorkoutDao_Impl.
        if (this.workoutDao == null) {
          this.workoutDao = new WorkoutDao_Impl(this);
        }
        audioDownloadDao = this.workoutDao;
      }
      return audioDownloadDao;
    }

    /**
     * Same lazy pattern, yielding one WbWorkoutDao_Impl stored in the field wbWorkoutDao and
     * returned as ProgramDao.
     */
    @Override
    public ProgramDao getUniqueWorkoutDao() {
      ProgramDao programDao;
      if (this.wbWorkoutDao != null) {
        return this.wbWorkoutDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one WbWorkoutDao_Impl.
        if (this.wbWorkoutDao == null) {
          this.wbWorkoutDao = new WbWorkoutDao_Impl(this);
        }
        programDao = this.wbWorkoutDao;
      }
      return programDao;
    }

    /**
     * Same lazy pattern, yielding one CoachDao_Impl stored in coachDao and returned as CoachDao.
     */
    @Override
    public CoachDao getBlockWorkoutDao() {
      CoachDao coachDao;
      if (this.coachDao != null) {
        return this.coachDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one CoachDao_Impl.
        if (this.coachDao == null) {
          this.coachDao = new CoachDao_Impl(this);
        }
        coachDao = this.coachDao;
      }
      return coachDao;
    }

    /**
     * Same lazy pattern, yielding one BadgeDao_Impl stored in the field badgeDao and returned as
     * WorkoutDao. q() keys BadgeDao_Impl's converters by WorkoutDao.class to match.
     */
    @Override
    public WorkoutDao getOfflineDataDao() {
      WorkoutDao workoutDao;
      if (this.badgeDao != null) {
        return this.badgeDao;
      }
      synchronized (this) {
        // Rechecked under the lock so concurrent first calls share one BadgeDao_Impl.
        if (this.badgeDao == null) {
          this.badgeDao = new BadgeDao_Impl(this);
        }
        // Read into the local inside the lock, as in every other getter, before the monitor is
        // released.
        workoutDao = this.badgeDao;
      }
      return workoutDao;
    }
  }
