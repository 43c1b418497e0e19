/*
 * Converts a member record between three forms: Gson-annotated fields filled from the server's
 * JSON, a Member table row written through ContentValues and read back by position from a Cursor,
 * and a key-to-value map of selected properties. Rows come back through getAll, which queries with
 * ALL_COLUMNS as the projection and passes the cursor to performQueryToFetchList and fromCursor,
 * so that array, toContentValues and fromCursor must stay in step. Static helpers read the current
 * member from ApplicationState to decide trial, subscription and recipe access. Instance methods
 * decode the Integer flag fields, the two reminder bit masks and the date and time strings.
 */
package com.torlano.fizzup.model.core.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.BuildConfig;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.CursorUtils;
import com.torlano.utils.DateUtils;
import com.torlano.utils.FizzupTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Inherits identity, name, email, avatar and profile fields from User and adds the member's own
 * columns; insert, update, delete and getTable all use the single TableName constant.
 */
public class Member extends User implements Cloneable {

    public static final String AutologinNoDeeplinkColumnName = "autologin_nodeeplink";
    public static final String CalburnerLevelColumnName = "cal_burner_level";
    public static final String CountdownColumnName = "countdown";
    public static final String CountryIDColumnName = "localization_country_id";
    public static final String DateOfBirthColumnName = "date_of_birth";
    public static final String FitMixLevelColumnName = "fit_mix_level";
    public static final String RelaxLevelColumnName = "relax_level";
    public static final String RoleColumnName = "role";
    public static final String SixpackLevelColumnName = "six_pack_level";
    public static final String SizeColumnName = "size";
    public static final String WeightColumnName = "weight";
    public static final String WorkoutReminderTimeColumnName = "workout_reminder_time";
    public static final String TimezoneColumnName = "timezone";
    public static final String UUIDColumnName = "uuid";
    public static final String ReminderEmailColumnName = "reminder_email";
    public static final String ReminderPushColumnName = "reminder_push";
    public static final String XMPPPasswordColumnName = "xmpp_password";
    public static final String FreeTrialExpirationDateColumnName = "free_trial_expiration_date";
    public static final String IsFizzupUntilColumnName = "is_fizzup_until";
    public static final String HasAccessToDisableConstraintsCellColumnName = "hasAccessToDisableConstraintsCell";
    public static final String HasAccessToNutritionColumnName = "hasAccessToNutrition";
    public static final String HasAccessToProgressReportColumnName = "hasAccessToProgressReport";
    public static final String NutritionObjectiveSlugColumnName = "nutrition_objective_slug";
    public static final String AutologinColumnName = "autologin";
    public static final String CurrentSubscriptionMarketplaceColumnName = "current_subscription_marketplace";
    public static final String CoachingMemberProgramIdColumnName = "current_member_coaching_program_id";
    public static final String IsReactivationColumnName = "is_reactivation";
    public static final String TableName = "Member";
    public static final String CreationDateColumnName = "creation_date";
    public static final String StraightDaysColumnName = "straight_days";
    public static final String FileCoverColumnName = "file_cover";
    public static final String CurrentInfluencerSlugColumnName = "current_influencer_slug";
    public static final String HasStartedTrialColumnName = "hasStartedTrial";
    public static final String IsTrialExperienceColumnName = "isTrialExperience";
    public static final String PasswordColumnName = "password";
    public static final String TrainingActivityLevelIDColumnName = "training_activity_level_id";
    public static final String IsRegisteredUserColumnName = "is_registered_user";
    public static final String EmailIsValidColumnName = "email_is_valid";
    public static final String GooglePlusIDColumnName = "googleplus_id";
    public static final String TrainingObjectiveSlugColumnName = "training_objective_slug";
    public static final String SocialEnabledColumnName = "social_enabled";
    public static final String IdentifierColumnName = "_id";
    public static final String ProStatusColumnName = "pro_status";
    public static final String WorkoutBuilderColumnName = "workout_builder";
    /**
     * Fixes the column order of every row read: fromCursor looks up each value by its position in
     * this array, and getAll passes the array as the query projection. A new column must be
     * appended here, written in toContentValues and read in fromCursor. Columns inherited from
     * User, such as "sex", "email" and "level", appear as plain literals with no constant.
     */
    private static final String[] ALL_COLUMNS = {
            "_id", "sex", "first_name", "email", "boost", "boost_color",
            "is_fizzup_until", "localization_country_id", "cal_burner_level",
            "relax_level", "six_pack_level", "countdown", "date_of_birth",
            "reminder_email", "reminder_push", "size", "weight", "timezone",
            "file_avatar", "level", "role", "facebook_id",
            "training_activity_level_id", "training_objective_id", "xmpp_username",
            "xmpp_password", "free_trial_expiration_date",
            "hasAccessToDisableConstraintsCell", "creation_date",
            "straight_days", "last_action", "followers_count", "avatar_url",
            "hasAccessToNutrition", "is_reactivation", "followed_count", "hasAccessToProgressReport",
            "current_influencer_slug", "cover_url", "file_cover",
            "description", "link_website", "link_twitter", "link_facebook",
            "link_instagram", "link_youtube", "tags",
            "current_member_coaching_program_id",
            "autologin",
            "hasStartedTrial",
            "email_is_valid",
            "isTrialExperience",
            "fit_mix_level",
            "is_registered_user",
            "training_objective_slug",
            "googleplus_id",
            "uuid",
            "social_enabled",
            "golden_rhythm_color",
            "nutrition_objective_slug",
            "workout_reminder_time",
            "autologin_nodeeplink",
            "current_subscription_marketplace",
            "pro_status",
            "workout_builder"
    };
    /**
     * Bit values shared by both reminder masks: reminderEmail uses all five bits, while the push
     * accessors apply only the first two of these same constants to reminderPush.
     */
    private static final int REMINDER_EMAIL_WORKOUT = 1;                    // 0x1
    private static final int REMINDER_EMAIL_BLOG = 1 << 1;                  // 0x2
    private static final int REMINDER_EMAIL_OFFERS = 1 << 2;                // 0x4
    private static final int REMINDER_EMAIL_PARTNERS = 1 << 3;              // 0x8
    private static final int REMINDER_EMAIL_SOCIAL = 1 << 4;                // 0x10
    /**
     * Fixed-size list view of ALL_COLUMNS, so indexOf can turn a column name into its cursor
     * position; getAllColumns hands out this same list.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);
    @Expose
    @SerializedName(RelaxLevelColumnName)
    private String relaxLevel = "";
    @Expose
    @SerializedName(CalburnerLevelColumnName)
    private String calburnerLevel = "";
    @Expose
    @SerializedName(SixpackLevelColumnName)
    private String sixpackLevel = "";
    /**
     * Plain int copied as-is between JSON, the countdown column and toDictionary; no code here
     * interprets its value.
     */
    @Expose
    @SerializedName(CountdownColumnName)
    private int countdown;
    @Expose
    @SerializedName(DateOfBirthColumnName)
    private String dateOfBirth;
    /**
     * Bit mask of e-mail reminder kinds built from the REMINDER_EMAIL_* constants; 5 (0x1 | 0x4)
     * means workout and offers reminders are on and blog reminders are off.
     */
    @Expose
    @SerializedName(ReminderEmailColumnName)
    private int reminderEmail;
    /**
     * Bit mask of push reminder kinds using the same bit values; only 0x1 (workout) and 0x2 (blog)
     * have accessors for this mask.
     */
    @Expose
    @SerializedName(ReminderPushColumnName)
    private int reminderPush;
    @Expose
    @SerializedName(SizeColumnName)
    private Integer size;
    @Expose
    @SerializedName(WeightColumnName)
    private Float weight;
    @Expose
    @SerializedName(TimezoneColumnName)
    private String timeZone = "";
    /**
     * Time of day as text; setWorkoutReminder(LocalTime) stores it in ISO local-time form and
     * getWorkoutReminderAsLocalTime parses it back, returning null when it cannot.
     */
    @Expose
    @SerializedName(WorkoutReminderTimeColumnName)
    private String workoutReminder;
    /**
     * Reaches the outside only through toDictionary and only when non-empty; it is not in
     * ALL_COLUMNS, so it is never written to the table and is null for any member read from a row.
     */
    @Expose
    @SerializedName(PasswordColumnName)
    private String password;
    /**
     * Primitive int behind Integer accessors, so the getter never returns null and passing null to
     * the setter throws NullPointerException on unboxing.
     */
    @Expose
    @SerializedName(TrainingActivityLevelIDColumnName)
    private int trainingActivityLevelID;
    @Expose
    @SerializedName(NutritionObjectiveSlugColumnName)
    private String nutritionObjectiveSlug;
    @Expose
    @SerializedName(XMPPPasswordColumnName)
    private String xmppPassword;
    @Expose
    @SerializedName(FreeTrialExpirationDateColumnName)
    private String freeTrialExpirationDate;
    /**
     * First of the Integer flag fields: each has a boolean accessor that is true only for exactly
     * 1, so null, 0 or any other value means no access.
     */
    @Expose
    @SerializedName(HasAccessToDisableConstraintsCellColumnName)
    private Integer hasAccessToDisableConstraints;
    @Expose
    @SerializedName(CreationDateColumnName)
    private String creationDate;
    @Expose
    @SerializedName(FileCoverColumnName)
    private String fileCover;
    @Expose
    @SerializedName(CurrentInfluencerSlugColumnName)
    private String currentInfluencerSlug;
    @Expose
    @SerializedName(HasAccessToNutritionColumnName)
    private Integer hasAccessToNutrition;
    @Expose
    @SerializedName(HasAccessToProgressReportColumnName)
    private Integer hasAccessToProgressReport;
    /**
     * Bound to the hasStartedTrial column and key; canStartTrial reads it through
     * hasAccessToStartTrial().
     */
    @Expose
    @SerializedName(HasStartedTrialColumnName)
    private Integer hasAccessToStartTrial;
    /**
     * Bound to the isTrialExperience column and key; isFreeTrialExperience reads it through
     * hasAccessToTrialExperience().
     */
    @Expose
    @SerializedName(IsTrialExperienceColumnName)
    private Integer hasAccessToTrialExperience;
    /**
     * Subscription end date as text; isFizzupSubscriber parses it, while
     * isOrHasBeenFizzupSubscriber only checks that it is set.
     */
    @Expose
    @SerializedName(IsFizzupUntilColumnName)
    private String isFizzupUntil;
    /**
     * Primitive boolean behind Boolean accessors, so setIsReactivation(null) throws
     * NullPointerException on unboxing; isRegisteredUser and socialEnabled below behave the same
     * way.
     */
    @Expose
    @SerializedName(IsReactivationColumnName)
    private boolean isReactivation;
    @Expose
    @SerializedName(EmailIsValidColumnName)
    private boolean hasValidEmail;
    @Expose
    @SerializedName(FitMixLevelColumnName)
    private String fitMixLevel;
    @Expose
    @SerializedName(CountryIDColumnName)
    private Integer countryID;
    /**
     * Stored as received and may be null; getAutologin turns null into an empty string, which
     * getWebsiteUrl relies on before splitting.
     */
    @Expose
    @SerializedName(AutologinColumnName)
    private String autologin;
    @Expose
    @SerializedName(IsRegisteredUserColumnName)
    private boolean isRegisteredUser;
    @Expose
    @SerializedName(RoleColumnName)
    private String role = "";
    @Expose
    @SerializedName("googleplus_id")
    private String googlePlusId;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName(SocialEnabledColumnName)
    private boolean socialEnabled;
    @Expose
    @SerializedName(TrainingObjectiveSlugColumnName)
    private String trainingObjectiveSlug;
    @Expose
    @SerializedName(AutologinNoDeeplinkColumnName)
    private String noDeeplinkAutologin;
    @Expose
    @SerializedName(CurrentSubscriptionMarketplaceColumnName)
    private String currentSubscriptionMarketplace;
    /**
     * Primitive int behind Integer accessors, so a member without a program reads 0 rather than
     * null.
     */
    @Expose
    @SerializedName(CoachingMemberProgramIdColumnName)
    private int memberCoachingProgramId;
    @Expose
    @SerializedName(ProStatusColumnName)
    private String proStatus;
    @Expose
    @SerializedName(WorkoutBuilderColumnName)
    private Integer workoutBuilder;
    /** The checkout A/B test variant the server gives the member ("b": the native checkout's picture variant; not a column). */
    @Expose(serialize = false)
    @SerializedName("abtest_checkout")
    private String abtestCheckout;
    /** The member's FizzUp points balance, as the server's member answer gives it (not a column of the table). */
    @Expose(serialize = false)
    @SerializedName("fizzup_amount")
    private int fizzupAmount;

    /**
     * Returns a new, blank Member unrelated to this instance, for callers that need a fresh object
     * of the concrete type.
     */
    public Member newInstance() {
        return new Member();
    }

    /**
     * The returned list is fixed-size, so add or remove on it throws
     * UnsupportedOperationException.
     */
    @Override
    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    /**
     * The Room schema has no User table (the Member row holds the user's columns), so only the
     * Member row is written. CONFLICT_REPLACE overwrites an existing row with the same key. Any
     * exception is turned into false rather than thrown.
     */
    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase database) {
        try {
            // insert returns the new row id, or -1 when it fails, so any positive id counts as
            // success.
            return database.insert(Member.TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues()) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase database) {
        // Matches the row by _id and is true only when at least one row changed, so a member with
        // no stored row gives false and is not inserted. Nothing catches here, so a database error
        // reaches the caller, unlike in insertInDatabase.
        return database.update(Member.TableName, SQLiteDatabase.CONFLICT_NONE, toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}) > 0;

    }

    /**
     * Dependent data goes first: the member's sessions are removed and the current coaching
     * program is cleared before the Member row is deleted (the Room schema has no User table).
     */
    @Override
    public boolean deleteFromDatabase(SupportSQLiteDatabase database) {
        MemberSessionSequential.deleteMemberSessionsOfMember(database, this);
        MemberCoachingProgram.removeCurrent();
        return database.delete(Member.TableName, IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}) > 0;
    }

    /**
     * Builds the row for insert and update, with an entry for every name in ALL_COLUMNS. Null
     * values from boxed getters are stored as SQL NULL, and Boolean values are bound as 1 or 0.
     * The password, the checkout variant and the points balance are not written.
     */
    private ContentValues toContentValues() {
        ContentValues object = new ContentValues();
        object.put(IdentifierColumnName, getIdentifier());
        object.put("sex", getSex());
        object.put("first_name", getName());
        object.put("email", getEmail());
        object.put("boost", getFizzupBoost());
        object.put("boost_color", getBoostColor());
        // Country, size and weight come from boxed getters, so an unset value is stored as NULL
        // rather than 0.
        object.put(Member.CountryIDColumnName, getCountryID());
        object.put(Member.CalburnerLevelColumnName, getCalburnerLevel());
        object.put(Member.RelaxLevelColumnName, getRelaxLevel());
        object.put(Member.SixpackLevelColumnName, getSixpackLevel());
        object.put(Member.CountdownColumnName, getCountdown());
        object.put(Member.DateOfBirthColumnName, getDateOfBirth());
        object.put(Member.ReminderEmailColumnName, getReminderEmail());
        object.put(Member.ReminderPushColumnName, getReminderPush());
        object.put(Member.SizeColumnName, getSize());
        object.put(Member.WeightColumnName, getWeight());
        object.put(Member.TimezoneColumnName, getTimeZone());
        object.put("file_avatar", getFileAvatar());
        object.put("level", getLevel());
        object.put(Member.RoleColumnName, getRole());
        object.put("facebook_id", getFacebookId());
        object.put(Member.GooglePlusIDColumnName, getGooglePlusId());
        object.put(Member.UUIDColumnName, getUuid());
        object.put(Member.IsFizzupUntilColumnName, getIsFizzupUntil());
        object.put(Member.TrainingActivityLevelIDColumnName, getTrainingActivityLevelID());
        object.put("training_objective_id", getTrainingObjectiveID());
        // The getter substitutes "FIT" for a null or empty slug, so an unset objective is stored
        // as "FIT" and reads back as that text.
        object.put(Member.TrainingObjectiveSlugColumnName, getTrainingObjectiveSlug());
        object.put("xmpp_username", getXmppLogin());
        object.put(Member.XMPPPasswordColumnName, getXmppPassword());
        object.put(Member.FreeTrialExpirationDateColumnName, getFreeTrialExpirationDate());
        object.put(Member.HasAccessToDisableConstraintsCellColumnName, getHasAccessToDisableConstraints());
        object.put(Member.CreationDateColumnName, getCreationDate());
        object.put(Member.StraightDaysColumnName, getStraightDays());
        object.put("last_action", getLastAction());
        object.put("followers_count", getCountFollowers());
        object.put("avatar_url", getAvatarUrl());
        object.put(Member.HasAccessToNutritionColumnName, getHasAccessToNutrition());
        object.put(Member.HasStartedTrialColumnName, getHasAccessToStartTrial());
        object.put(Member.IsTrialExperienceColumnName, getHasAccessToTrialExperience());
        object.put(Member.IsReactivationColumnName, getIsReactivation());
        object.put("followed_count", getCountFollowing());
        // The boolean accessor is written instead of the Integer field, so a null flag is stored
        // as 0 and fromCursor reads it back as false.
        object.put(Member.HasAccessToProgressReportColumnName, hasAccessToProgressReport());
        object.put("cover_url", getUserCoverUrl());
        object.put(Member.CurrentInfluencerSlugColumnName, getCurrentInfluencerSlug());
        object.put(Member.FileCoverColumnName, getFileCover());
        object.put("description", getUserDescription());
        object.put("link_website", getUserLinkWebsite());
        object.put("link_twitter", getUserLinkTwitter());
        object.put("link_facebook", getUserLinkFacebook());
        object.put("link_instagram", getUserLinkInstagram());
        object.put("link_youtube", getUserLinkYoutube());
        object.put("tags", getUserTags());
        object.put(Member.CoachingMemberProgramIdColumnName, getMemberCoachingProgramId());
        object.put(Member.AutologinColumnName, getAutologin());
        object.put(Member.EmailIsValidColumnName, getHasValidEmail());
        object.put(Member.FitMixLevelColumnName, getFitMixLevel());
        object.put(Member.IsRegisteredUserColumnName, isRegisteredUser());
        object.put(Member.SocialEnabledColumnName, isSocialEnabled());
        object.put("golden_rhythm_color", getGoldenRhythmBadgeIndex());
        object.put(Member.NutritionObjectiveSlugColumnName, getNutritionObjectiveSlug());
        object.put(Member.WorkoutReminderTimeColumnName, getWorkoutReminder());
        object.put(Member.AutologinNoDeeplinkColumnName, getNoDeeplinkAutologin());
        object.put(Member.CurrentSubscriptionMarketplaceColumnName, getCurrentSubscriptionMarketplace());
        object.put(Member.ProStatusColumnName, getProStatus());
        object.put(Member.WorkoutBuilderColumnName, getWorkoutBuilder());
        return object;
    }

    /**
     * Rebuilds a member from the cursor's current row, finding every index by the column's
     * position in ALL_COLUMNS, so the cursor must project exactly that array in that order, as
     * getAll does. Country, size and weight go through CursorUtils into their boxed setters, other
     * numbers use getInt, and 0/1 columns become booleans by testing > 0.
     */
    private static Member fromCursor(Cursor cursor) {
        Member object = new Member();
        object.setIdentifier(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.IdentifierColumnName)));
        object.setSex(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf("sex")));
        object.setName(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("first_name")));
        object.setEmail(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("email")));
        object.setFizzupBoost(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf("boost")));
        object.setBoostColor(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("boost_color")));
        object.setCountryID(CursorUtils.getInteger(cursor, Member.ALL_COLUMNS_AS_LIST.indexOf(CountryIDColumnName)));
        object.setCalburnerLevel(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.CalburnerLevelColumnName)));
        object.setRelaxLevel(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.RelaxLevelColumnName)));
        object.setSixpackLevel(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.SixpackLevelColumnName)));
        object.setCountdown(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.CountdownColumnName)));
        object.setDateOfBirth(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.DateOfBirthColumnName)));
        object.setReminderEmail(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.ReminderEmailColumnName)));
        object.setReminderPush(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.ReminderPushColumnName)));
        object.setSize(CursorUtils.getInteger(cursor, Member.ALL_COLUMNS_AS_LIST.indexOf(Member.SizeColumnName)));
        object.setWeight(CursorUtils.getFloat(cursor, Member.ALL_COLUMNS_AS_LIST.indexOf(Member.WeightColumnName)));
        object.setTimeZone(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.TimezoneColumnName)));
        object.setFileAvatar(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("file_avatar")));
        object.setFileCover(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.FileCoverColumnName)));
        object.setLevel(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf("level")));
        object.setRole(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.RoleColumnName)));
        object.setFacebookId(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("facebook_id")));
        object.setGooglePlusId(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.GooglePlusIDColumnName)));
        object.setUuid(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.UUIDColumnName)));
        object.setIsFizzupUntil(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.IsFizzupUntilColumnName)));
        object.setTrainingActivityLevelID(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.TrainingActivityLevelIDColumnName)));
        object.setTrainingObjectiveID((cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf("training_objective_id"))));
        object.setTrainingObjectiveSlug(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.TrainingObjectiveSlugColumnName)));
        object.setXmppLogin(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("xmpp_username")));
        object.setXmppPassword(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.XMPPPasswordColumnName)));
        object.setFreeTrialExpirationDate(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.FreeTrialExpirationDateColumnName)));
        object.setHasAccessToDisableConstraints(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.HasAccessToDisableConstraintsCellColumnName)));
        object.setCreationDate(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.CreationDateColumnName)));
        object.setStraightDays(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.StraightDaysColumnName)));
        object.setLastAction(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("last_action")));
        object.setCountFollowers(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf("followers_count")));
        object.setCountFollowing(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf("followed_count")));
        object.setAvatarUrl(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("avatar_url")));
        object.setHasAccessToNutrition(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.HasAccessToNutritionColumnName)));
        object.setHasAccessToStartTrial(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.HasStartedTrialColumnName)));
        object.setHasAccessToTrialExperience(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.IsTrialExperienceColumnName)));
        object.setIsReactivation(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.IsReactivationColumnName)) > 0);
        // Goes through the boolean overload, which stores 1 or 0, so a stored 2 comes back as 1
        // and a NULL column is read through getInt.
        object.setHasAccessToProgressReport(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.HasAccessToProgressReportColumnName)) > 0);
        object.setCurrentInfluencerSlug(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.CurrentInfluencerSlugColumnName)));
        object.setUserCoverUrl(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("cover_url")));
        object.setFileCover(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.FileCoverColumnName)));
        object.setUserDescription(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("description")));
        object.setUserLinkWebsite(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("link_website")));
        object.setUserLinkTwitter(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("link_twitter")));
        object.setUserLinkFacebook(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("link_facebook")));
        object.setUserLinkInstagram(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("link_instagram")));
        object.setUserLinkYoutube(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("link_youtube")));
        object.setUserTags(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf("tags")));
        object.setMemberCoachingProgramId(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.CoachingMemberProgramIdColumnName)));
        object.setAutologin(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.AutologinColumnName)));
        object.setHasValidEmail(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.EmailIsValidColumnName)) > 0);
        object.setFitMixLevel(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.FitMixLevelColumnName)));
        object.setRegisteredUser(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.IsRegisteredUserColumnName)) > 0);
        object.setSocialEnabled(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.SocialEnabledColumnName)) > 0);
        object.setGoldenRhythmBadgeIndex(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf("golden_rhythm_color")));
        object.setNutritionObjectiveSlug(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.NutritionObjectiveSlugColumnName)));
        object.setWorkoutReminder(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.WorkoutReminderTimeColumnName)));
        object.setNoDeeplinkAutologin(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.AutologinNoDeeplinkColumnName)));
        object.setCurrentSubscriptionMarketplace(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.CurrentSubscriptionMarketplaceColumnName)));
        object.setProStatus(cursor.getString(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.ProStatusColumnName)));
        object.setWorkoutBuilder(cursor.getInt(Member.ALL_COLUMNS_AS_LIST.indexOf(Member.WorkoutBuilderColumnName)));
        return object;
    }

    /**
     * Walks the cursor from its first row until it is past the last one. On an empty cursor
     * moveToFirst leaves it after the last row, so the loop never runs and the list is empty. The
     * cursor is closed here before returning.
     */
    private static List<Member> performQueryToFetchList(Cursor cursor) {
        List<Member> list = new ArrayList<Member>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Member object = Member.fromCursor(cursor);
            list.add(object);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Builds the map that toDictionary filters. Keys are column names, plus "password" when one is
     * set. Unlike toContentValues it has no identifier, XMPP, trial, reactivation or
     * nutrition-access entries, reads both reminder masks straight from the fields, and sends
     * social_enabled as 1 or 0.
     */
    private HashMap<String, Object> buildPropertiesIndex() {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("sex", getSex());
        attributes.put("first_name", getName());
        attributes.put("email", getEmail());
        attributes.put(Member.CalburnerLevelColumnName, getCalburnerLevel());
        attributes.put(Member.RelaxLevelColumnName, getRelaxLevel());
        attributes.put(Member.SixpackLevelColumnName, getSixpackLevel());
        attributes.put(Member.CountdownColumnName, getCountdown());
        attributes.put(Member.DateOfBirthColumnName, getDateOfBirth());
        attributes.put(Member.ReminderEmailColumnName, reminderEmail);
        attributes.put(Member.ReminderPushColumnName, reminderPush);
        attributes.put(Member.SizeColumnName, getSize());
        attributes.put(Member.WeightColumnName, getWeight());
        attributes.put(Member.TimezoneColumnName, getTimeZone());
        attributes.put("file_avatar", getFileAvatar());
        attributes.put("level", getLevel());
        attributes.put(Member.RoleColumnName, getRole());
        attributes.put("facebook_id", getFacebookId());
        attributes.put(Member.GooglePlusIDColumnName, getGooglePlusId());
        attributes.put(Member.UUIDColumnName, getUuid());
        attributes.put(Member.AutologinColumnName, getAutologin());
        attributes.put(Member.EmailIsValidColumnName, getHasValidEmail());
        // The password key is added only for a non-null, non-empty password, so a caller asking
        // for "password" gets nothing back otherwise.
        if (getPassword() != null && getPassword().length() > 0)
            attributes.put(Member.PasswordColumnName, getPassword());
        // The getter boxes a primitive int, so only 0 reaches the fallback: an unset level 0 is
        // sent as 1, and a level of 3 is sent as 3.
        attributes.put(Member.TrainingActivityLevelIDColumnName, (getTrainingActivityLevelID() != null && getTrainingActivityLevelID() != 0 ?
                getTrainingActivityLevelID() : 1));
        // A null or zero objective id is sent as the text "NULL" rather than a number, so this
        // entry's value is an Integer in one case and a String in the other.
        attributes.put("training_objective_id", (getTrainingObjectiveID() != null && getTrainingObjectiveID() != 0 ?
                getTrainingObjectiveID() : "NULL"));
        attributes.put(Member.TrainingObjectiveSlugColumnName, getTrainingObjectiveSlug());
        attributes.put(Member.CreationDateColumnName, getCreationDate());
        attributes.put(Member.StraightDaysColumnName, getStraightDays());
        attributes.put("last_action", getLastAction());
        attributes.put("followers_count", getCountFollowers());
        attributes.put("followed_count", getCountFollowing());
        attributes.put("avatar_url", getAvatarUrl());
        attributes.put(Member.HasAccessToProgressReportColumnName, hasAccessToProgressReport());
        attributes.put(Member.CurrentInfluencerSlugColumnName, getCurrentInfluencerSlug());
        attributes.put("description", getUserDescription());
        attributes.put("link_instagram", getUserLinkInstagram());
        attributes.put("link_twitter", getUserLinkTwitter());
        attributes.put("link_youtube", getUserLinkYoutube());
        attributes.put("link_facebook", getUserLinkFacebook());
        attributes.put("link_website", getUserLinkWebsite());
        attributes.put(Member.FitMixLevelColumnName, getFitMixLevel());
        attributes.put(Member.SocialEnabledColumnName, (isSocialEnabled() ? 1 : 0));
        attributes.put(Member.NutritionObjectiveSlugColumnName, getNutritionObjectiveSlug());
        attributes.put(Member.WorkoutReminderTimeColumnName, getWorkoutReminder());
        attributes.put(Member.ProStatusColumnName, getProStatus());
        attributes.put(Member.WorkoutBuilderColumnName, getWorkoutBuilder());
        return attributes;
    }

    /**
     * With null fields the whole map is returned. Otherwise only requested keys present in the map
     * are copied, unknown names are skipped, and an empty list gives an empty map. A requested key
     * whose value is null is still copied, since containsKey is true for it. Example: fields
     * ["email", "nickname"] returns only the email entry.
     */
    public HashMap<String, Object> toDictionary(ArrayList<String> fields) {
        HashMap<String, Object> filtered = new HashMap<>();
        // The map is built fresh on each call, so a caller that changes the returned map affects
        // no later result.
        HashMap<String, Object> all = buildPropertiesIndex();
        if (fields == null)
            return all;
        for (String key : fields) {
            if (all.containsKey(key))
                filtered.put(key, all.get(key));
        }
        return filtered;
    }

    public Integer getCountryID() {
        return countryID;
    }

    public void setCountryID(Integer countryID) {
        this.countryID = countryID;
    }

    public String getCalburnerLevel() {
        return calburnerLevel;
    }

    public void setCalburnerLevel(String calburnerLevel) {
        this.calburnerLevel = calburnerLevel;
    }

    public String getRelaxLevel() {
        return relaxLevel;
    }

    public void setRelaxLevel(String relaxLevel) {
        this.relaxLevel = relaxLevel;
    }

    public String getSixpackLevel() {
        return sixpackLevel;
    }

    public void setSixpackLevel(String sixpackLevel) {
        this.sixpackLevel = sixpackLevel;
    }

    public int getCountdown() {
        return countdown;
    }

    /**
     * Set only from JSON; fromCursor never sets it, so a member loaded from the table returns null
     * here.
     */
    public String getABTESTCheckout() {
        return abtestCheckout;
    }

    /**
     * Set only from JSON; a member loaded from the table returns 0 here.
     */
    public int getFizzupAmount() {
        return fizzupAmount;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    /**
     * Null stays null. Otherwise DateUtils parses with false as its second argument, the same flag
     * setDateOfBirth(Date) passes when formatting.
     */
    public Date getDateOfBirthAsDate() {
        if (getDateOfBirth() == null)
            return null;
        return DateUtils.parseDateForJSONSerialization(getDateOfBirth(), false);
    }

    /**
     * Keeps only the formatted text, so the Date itself is not retained and getDateOfBirthAsDate
     * parses the text again on each call.
     */
    public void setDateOfBirth(Date birthday) {
        setDateOfBirth(DateUtils.formatDateForJSONSerialization(birthday, false));
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getReminderEmail() {
        return reminderEmail;
    }

    public void setReminderEmail(int reminderEmail) {
        this.reminderEmail = reminderEmail;
    }

    public int getReminderPush() {
        return reminderPush;
    }

    public void setReminderPush(int reminderPush) {
        this.reminderPush = reminderPush;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getTrainingActivityLevelID() {
        return trainingActivityLevelID;
    }

    public void setTrainingActivityLevelID(Integer trainingActivityLevelID) {
        this.trainingActivityLevelID = trainingActivityLevelID;
    }

    public String getXmppPassword() {
        return xmppPassword;
    }

    public void setXmppPassword(String xmppPassword) {
        this.xmppPassword = xmppPassword;
    }

    public String getFreeTrialExpirationDate() {
        return freeTrialExpirationDate;
    }

    public void setFreeTrialExpirationDate(String freeTrialExpirationDate) {
        this.freeTrialExpirationDate = freeTrialExpirationDate;
    }

    /**
     * Passes true as the DateUtils flag, whereas the birth and subscription dates use false, so
     * creation dates are parsed under a different setting.
     */
    public Date getCreationDateAsDate() {
        if (getCreationDate() == null)
            return null;
        return DateUtils.parseDateForJSONSerialization(getCreationDate(), true);
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Queries every row with ALL_COLUMNS as the projection, which is the column order fromCursor
     * relies on. Any exception, including a missing table or column, gives an empty list, so
     * callers cannot tell a failure from having no members.
     */
    public static List<Member> getAll(SupportSQLiteDatabase database) {
        try {
            SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(Member.TableName)
                    .columns(Member.ALL_COLUMNS)
                    .create();
            Cursor cursor = database.query(query);
            List<Member> list = performQueryToFetchList(cursor);
            cursor.close();
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Older path on the framework database that reads only eight columns: identifier, name, email,
     * role, uuid, both autologin values and creation date. Every other field keeps its default.
     * Indexes come from the local columnsToQuery order, try-with-resources closes the cursor on
     * success and on error, and an exception gives an empty list.
     */
    @Deprecated
    public static List<Member> getAll(SQLiteDatabase database) {
        String[] columnsToQuery = new String[] { Member.IdentifierColumnName, "first_name", Member.RoleColumnName, Member.UUIDColumnName, "email", Member.AutologinColumnName, Member.AutologinNoDeeplinkColumnName, Member.CreationDateColumnName};
        List<String> columns = Arrays.asList(columnsToQuery);
        try (Cursor cursor = database.query(Member.TableName, columnsToQuery, null, null, null, null, null)) {
            List<Member> list = new ArrayList<Member>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Member object = new Member();
                object.setIdentifier(cursor.getInt(columns.indexOf(Member.IdentifierColumnName)));
                object.setName(cursor.getString(columns.indexOf("first_name")));
                object.setEmail(cursor.getString(columns.indexOf("email")));
                object.setAutologin(cursor.getString(columns.indexOf(Member.AutologinColumnName)));
                object.setNoDeeplinkAutologin(cursor.getString(columns.indexOf(Member.AutologinNoDeeplinkColumnName)));
                object.setRole(cursor.getString(columns.indexOf(Member.RoleColumnName)));
                object.setUuid(cursor.getString(columns.indexOf(Member.UUIDColumnName)));
                object.setCreationDate(cursor.getString(columns.indexOf(Member.CreationDateColumnName)));
                list.add(object);
                cursor.moveToNext();
            }
            return list;

        } catch (Exception ex) {
            return new ArrayList<Member>();
        }
    }

    /**
     * Deletes through each member's deleteFromDatabase rather than with one table-wide delete, so
     * each member's sessions are also removed and the current coaching program is cleared. When
     * getAll fails, nothing is deleted.
     */
    public static void deleteAll(SupportSQLiteDatabase database) {
        for (Member object : Member.getAll(database))
            object.deleteFromDatabase(database);
    }

    /**
     * True when the current member has the trial-experience flag, canStartTrial is false and
     * AppSettings reports a positive trial expiry. hasPassedFreeTrialPeriod differs only by
     * testing the expiry for <= 0, so at most one of the two is true. Example: trial flag 1,
     * start-trial flag 0 and expiry 0 give false here and true below.
     */
    public static boolean isInFreeTrial() {
        return Member.isFreeTrialExperience() && !canStartTrial() && AppSettings.getTrialPeriodExpiry() > 0;
    }

    public static boolean hasPassedFreeTrialPeriod() {
        return Member.isFreeTrialExperience() && !canStartTrial() && AppSettings.getTrialPeriodExpiry() <= 0;
    }

    /**
     * Compares the sex value from User's getFizzupSex with the male constant; any other value,
     * including an unset one, gives false.
     */
    public boolean isMale() {
        return getFizzupSex() == FizzupTypes.Sex.FizzupSexMale;
    }

    /**
     * Returns the primitive field boxed, so it is never null.
     */
    public Boolean getIsReactivation() {
        return isReactivation;
    }

    public void setIsReactivation(Boolean isReactivation) {
        this.isReactivation = isReactivation;
    }

    /**
     * Reads the current member from ApplicationState and returns false when there is none. With no
     * member isFreeTrialExperience is also false, so both trial checks above return false.
     */
    public static boolean canStartTrial() {
        Member member = ApplicationState.sharedInstance().getAppMember();
        return member != null && member.hasAccessToStartTrial();
    }

    /**
     * True when the workout bit is set, whatever the other bits hold: a mask of 5 (0x1 | 0x4)
     * gives true, and a mask of 4 gives false.
     */
    public boolean isReminderEmailWorkout() {
        return (reminderEmail & REMINDER_EMAIL_WORKOUT) > 0;
    }

    /**
     * Sets or clears only the workout bit: starting from 5, false gives 4 and true gives 5 again.
     * Each of the other reminder setters works the same way on its own bit.
     */
    public void setReminderEmailWorkout(boolean reminderEmail) {
        if (reminderEmail)
            this.reminderEmail |= REMINDER_EMAIL_WORKOUT;
        else
            this.reminderEmail &= ~REMINDER_EMAIL_WORKOUT;
    }

    public boolean isReminderEmailBlog() {
        return (reminderEmail & REMINDER_EMAIL_BLOG) > 0;
    }

    public void setReminderEmailBlog(boolean reminderEmail) {
        if (reminderEmail)
            this.reminderEmail |= REMINDER_EMAIL_BLOG;
        else
            this.reminderEmail &= ~REMINDER_EMAIL_BLOG;
    }

    public boolean isReminderEmailOffers() {
        return (reminderEmail & REMINDER_EMAIL_OFFERS) > 0;
    }

    public void setReminderEmailOffers(boolean reminderEmail) {
        if (reminderEmail)
            this.reminderEmail |= REMINDER_EMAIL_OFFERS;
        else
            this.reminderEmail &= ~REMINDER_EMAIL_OFFERS;
    }

    /**
     * Sets or clears 0x8 in the e-mail mask, leaving the other bits as they are;
     * activateNotifications calls it along with the other reminder setters.
     */
    public void setReminderEmailPartners(boolean reminderEmail) {
        if (reminderEmail)
            this.reminderEmail |= REMINDER_EMAIL_PARTNERS;
        else
            this.reminderEmail &= ~REMINDER_EMAIL_PARTNERS;
    }

    public boolean isReminderEmailSocial() {
        return (reminderEmail & REMINDER_EMAIL_SOCIAL) > 0;
    }

    public void setReminderEmailSocial(boolean reminderEmail) {
        if (reminderEmail)
            this.reminderEmail |= REMINDER_EMAIL_SOCIAL;
        else
            this.reminderEmail &= ~REMINDER_EMAIL_SOCIAL;
    }

    /**
     * Push reminders reuse the e-mail bit constants, so the workout push state is bit 0x1 of
     * reminderPush.
     */
    public boolean isReminderPushWorkout() {
        return (reminderPush & REMINDER_EMAIL_WORKOUT) > 0;
    }

    public void setReminderPushWorkout(boolean reminderPush) {
        if (reminderPush)
            this.reminderPush |= REMINDER_EMAIL_WORKOUT;
        else
            this.reminderPush &= ~REMINDER_EMAIL_WORKOUT;
    }

    public boolean isReminderPushBlog() {
        return (reminderPush & REMINDER_EMAIL_BLOG) > 0;
    }

    public void setReminderPushBlog(boolean reminderPush) {
        if (reminderPush)
            this.reminderPush |= REMINDER_EMAIL_BLOG;
        else
            this.reminderPush &= ~REMINDER_EMAIL_BLOG;
    }

    /**
     * Never returns null, so callers and getWebsiteUrl can split or compare the result directly.
     */
    public String getAutologin() {
        return autologin == null ? "" : autologin;
    }

    public void setAutologin(String autologin) {
        this.autologin = autologin;
    }

    /**
     * Returns the part before the first "/autologin": a value of the form base + "/autologin/" +
     * token gives base. An empty autologin splits into one empty element and gives "". A value
     * that is exactly "/autologin" splits into an empty array once trailing empty parts are
     * dropped, and the length check turns that into "".
     */
    public String getWebsiteUrl() {
        String[] autoLoginWebsite = getAutologin().split("\\/autologin");
        return autoLoginWebsite.length > 0 ? autoLoginWebsite[0] : "";
    }

    /**
     * Turns every reminder kind on or off at once: starting from two zero masks, true gives e-mail
     * 31 (0x1F) and push 3 (0x3), and false clears those bits. Any bits outside them in either
     * mask are left unchanged.
     */
    public void activateNotifications(boolean state) {
        setReminderPushWorkout(state);
        setReminderPushBlog(state);
        setReminderEmailWorkout(state);
        setReminderEmailBlog(state);
        setReminderEmailOffers(state);
        setReminderEmailPartners(state);
        setReminderEmailSocial(state);
    }

    public Integer getMemberCoachingProgramId() {
        return memberCoachingProgramId;
    }

    public void setMemberCoachingProgramId(Integer memberCoachingProgramId) {
        this.memberCoachingProgramId = memberCoachingProgramId;
    }

    /**
     * True when ApplicationState has a current member and that member's isFizzupSubscriber holds;
     * with no member it is false. isPremium returns the same answer.
     */
    public static boolean isLoggedInMemberPro() {
        Member member = ApplicationState.sharedInstance().getAppMember();
        return member != null && member.isFizzupSubscriber();
    }

    public static boolean isPremium() {
        return isLoggedInMemberPro();
    }

    /**
     * Premium access covers both a running trial and an active subscription; a member whose trial
     * has passed and who has no subscription gets false.
     */
    public static boolean hasAccessPremiumFeatures() {
        return isInFreeTrial() || isLoggedInMemberPro();
    }

    public boolean getHasValidEmail() {
        return hasValidEmail;
    }

    public void setHasValidEmail(boolean hasValidEmail) {
        this.hasValidEmail = hasValidEmail;
    }

    /**
     * Decides in order: no current member gives false, and nutrition access opens every recipe.
     * Otherwise only a free recipe opens, and not while the member has the trial-experience flag.
     * Example: nutrition flag 0, trial-experience flag 1 and a free recipe give false.
     */
    public static boolean hasAccessRecipe(Recipe recipe) {
        Member member = ApplicationState.sharedInstance().getAppMember();
        if (member != null) {
            if (member.hasAccessToNutrition())
                return true;
            return recipe.is_free() && !Member.isFreeTrialExperience();
        }
        return false;
    }

    public static boolean isFreeTrialExperience() {
        Member member = ApplicationState.sharedInstance().getAppMember();
        return member != null && member.hasAccessToTrialExperience();
    }

    public String getFitMixLevel() {
        return fitMixLevel;
    }

    public void setFitMixLevel(String fitMixLevel) {
        this.fitMixLevel = fitMixLevel;
    }


    // Is registered user
    public Boolean isRegisteredUser() {
        return isRegisteredUser;
    }

    public void setRegisteredUser(Boolean value) {
        isRegisteredUser = value;
    }

    /**
     * Converts the role text through getFizzupRole and accepts exactly two role values as admin;
     * every other role gives false.
     */
    public boolean isAdmin() {
        return getFizzupRole() == FizzupTypes.FizzupRole.RoleAdmin ||
                getFizzupRole() == FizzupTypes.FizzupRole.RoleSuperAdmin;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public void setGooglePlusId(String googlePlusId) {
        this.googlePlusId = googlePlusId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Member implements Cloneable, so the clone call is permitted. The result comes from the
     * superclass clone and is returned as Object, so callers cast it to Member.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Builds the user attached to Sentry reports from the e-mail, the identifier as text, and
     * three extra tags: subscription state from isFizzupSubscriber, the raw role text, and a
     * marketplace value chosen by a build-time flag.
     */
    public io.sentry.core.protocol.User getSentryUser() {
        io.sentry.core.protocol.User user = new io.sentry.core.protocol.User();
        user.setEmail(getEmail());
        user.setId(String.valueOf(getIdentifier()));
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("isFizzupSubscriber", Boolean.toString(isFizzupSubscriber()));
        tags.put("role", getRole());
        tags.put("marketplace", BuildConfig.HUAWEI ? "huawei" : "android");
        user.setOthers(tags);
        return user;
    }

    /**
     * Returns the primitive field boxed, so it is never null, and setSocialEnabled(null) throws
     * NullPointerException on unboxing.
     */
    public Boolean isSocialEnabled() {
        return socialEnabled;
    }

    public void setSocialEnabled(Boolean value) {
        socialEnabled = value;
    }

    /**
     * An empty or null string gives null without parsing. A string that LocalTime.parse rejects,
     * such as "7h30", is swallowed and also gives null, so callers get null for both an unset and
     * a malformed time; "07:30" parses to 07:30.
     */
    public LocalTime getWorkoutReminderAsLocalTime() {
        if (!TextUtils.isEmpty(workoutReminder)) {
            try {
                return LocalTime.parse(workoutReminder);
            } catch (java.lang.Exception ex) {
                // Swallow
            }
        }
        return null;
    }

    /**
     * Stores ISO local time, so 07:30 becomes "07:30:00". The argument must not be null because
     * format is called on it.
     */
    public void setWorkoutReminder(LocalTime reminder) {
        workoutReminder = reminder.format(DateTimeFormatter.ISO_LOCAL_TIME);
    }

    public String getWorkoutReminder() {
        return workoutReminder;
    }

    public void setWorkoutReminder(String workoutReminder) {
        this.workoutReminder = workoutReminder;
    }

    public String getNoDeeplinkAutologin() {
        return noDeeplinkAutologin;
    }

    public void setNoDeeplinkAutologin(String noDeeplinkAutologin) {
        this.noDeeplinkAutologin = noDeeplinkAutologin;
    }

    public String getCurrentSubscriptionMarketplace() {
        return currentSubscriptionMarketplace;
    }

    public void setCurrentSubscriptionMarketplace(String currentSubscriptionMarketplace) {
        this.currentSubscriptionMarketplace = currentSubscriptionMarketplace;
    }

    /**
     * Only a stored 1 grants access; null, 0 or any other value gives false.
     */
    public boolean hasAccessToProgressReport() {
        return hasAccessToProgressReport != null && hasAccessToProgressReport == 1;
    }

    public void setHasAccessToProgressReport(Integer hasAccessToProgressReport) {
        this.hasAccessToProgressReport = hasAccessToProgressReport;
    }

    /**
     * Maps the boolean to 1 or 0, so the Integer-based check above sees it.
     */
    public void setHasAccessToProgressReport(boolean hasAccessToProgressReport) {
        setHasAccessToProgressReport(hasAccessToProgressReport ? 1 : 0);
    }

    public Integer getHasAccessToDisableConstraints() {
        return hasAccessToDisableConstraints;
    }

    public boolean hasAccessToDisableConstraints() {
        return hasAccessToDisableConstraints != null && hasAccessToDisableConstraints == 1;
    }

    /**
     * Takes an int, so a flag set here is never null; only the value 1 turns the boolean check on,
     * and 2, for example, reads as false.
     */
    public void setHasAccessToDisableConstraints(int hasAccessToDisableConstraints) {
        this.hasAccessToDisableConstraints = hasAccessToDisableConstraints;
    }

    public Integer getHasAccessToNutrition() {
        return hasAccessToNutrition;
    }

    /**
     * Checked first by hasAccessRecipe, where true opens every recipe regardless of the trial
     * state.
     */
    public boolean hasAccessToNutrition() {
        return hasAccessToNutrition != null && hasAccessToNutrition == 1;
    }

    public void setHasAccessToNutrition(int hasAccessToNutrition) {
        this.hasAccessToNutrition = hasAccessToNutrition;
    }

    /**
     * Maps the boolean to 1 or 0 through the int overload, so hasAccessToNutrition() matches the
     * boolean that was passed.
     */
    public void setHasAccessToNutrition(boolean hasAccessToNutrition) {
        setHasAccessToNutrition(hasAccessToNutrition ? 1 : 0);
    }

    public Integer getHasAccessToStartTrial() {
        return hasAccessToStartTrial;
    }

    /**
     * canStartTrial reads this for the current member, and the static trial checks require it to
     * be false.
     */
    public boolean hasAccessToStartTrial() {
        return hasAccessToStartTrial != null && hasAccessToStartTrial == 1;
    }

    public void setHasAccessToStartTrial(int hasAccessToStartTrial) {
        this.hasAccessToStartTrial = hasAccessToStartTrial;
    }

    public Integer getHasAccessToTrialExperience() {
        return hasAccessToTrialExperience;
    }

    /**
     * isFreeTrialExperience reads this for the current member; only a stored 1 counts.
     */
    public boolean hasAccessToTrialExperience() {
        return hasAccessToTrialExperience != null && hasAccessToTrialExperience == 1;
    }

    public void setHasAccessToTrialExperience(int hasTrialExperience) {
        this.hasAccessToTrialExperience = hasTrialExperience;
    }

    public String getCurrentInfluencerSlug() {
        return currentInfluencerSlug;
    }

    public void setCurrentInfluencerSlug(String currentInfluencerSlug) {
        this.currentInfluencerSlug = currentInfluencerSlug;
    }

    /**
     * Converts the stored role text on every call; isAdmin and isGuest compare this result, while
     * Sentry, the table and toDictionary get the raw text.
     */
    public FizzupTypes.FizzupRole getFizzupRole() {
        return FizzupTypes.stringToRole(role);
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Overrides User's check with a role test: the member counts as a guest only when its role
     * converts to the guest role.
     */
    @Override
    public boolean isGuest() {
        return getFizzupRole() == FizzupTypes.FizzupRole.RoleGuest;
    }

    public String getFileCover() {
        return fileCover;
    }

    public void setFileCover(String fileCover) {
        this.fileCover = fileCover;
    }

    /**
     * Never returns an empty value: null or "" gives "FIT", which is what toContentValues and
     * toDictionary then write for an unset slug.
     */
    public String getTrainingObjectiveSlug() {
        return (!TextUtils.isEmpty(trainingObjectiveSlug) ?
                trainingObjectiveSlug : "FIT");
    }

    public void setTrainingObjectiveSlug(String trainingObjectiveSlug) {
        this.trainingObjectiveSlug = trainingObjectiveSlug;
    }

    public String getNutritionObjectiveSlug() {
        return nutritionObjectiveSlug;
    }

    public void setNutritionObjectiveSlug(String nutritionObjectiveSlug) {
        this.nutritionObjectiveSlug = nutritionObjectiveSlug;
    }

    public String getIsFizzupUntil() {
        return isFizzupUntil;
    }

    public void setIsFizzupUntil(String isFizzupUntil) {
        this.isFizzupUntil = isFizzupUntil;
    }

    public String getProStatus() {
        return proStatus;
    }

    public void setProStatus(String proStatus) {
        this.proStatus = proStatus;
    }

    public Integer getWorkoutBuilder() {
        return workoutBuilder;
    }

    /**
     * True only when the flag is exactly 1; fromCursor reads the column with getInt, so a member
     * loaded from a row always has a non-null value here.
     */
    public boolean hasAccessToWorkoutBuilder() {
        return workoutBuilder != null && workoutBuilder == 1;
    }

    public void setWorkoutBuilder(Integer workoutBuilder) {
        this.workoutBuilder = workoutBuilder;
    }

    /**
     * Null stays null. Otherwise DateUtils parses with the false flag, the same flag
     * setIsFizzupUntil(Date) passes when formatting.
     */
    public Date getIsFizzupUntilAsDate() {
        if (getIsFizzupUntil() == null)
            return null;
        return DateUtils.parseDateForJSONSerialization(getIsFizzupUntil(), false);
    }

    public void setIsFizzupUntil(Date expiryDate) {
        setIsFizzupUntil(DateUtils.formatDateForJSONSerialization(expiryDate, false));
    }

    /**
     * Adds one day (24 × 60 × 60 × 1000 = 86,400,000 ms) to the parsed end date and compares the
     * sum with now, so the member still counts as subscribed for a day after that date. An end at
     * 10:00 on one day stays true until 10:00 the next day. A null end date gives false, and the
     * text is parsed twice per call.
     */
    public boolean isFizzupSubscriber() {
        return getIsFizzupUntilAsDate() != null &&  (new Date(getIsFizzupUntilAsDate().getTime() + 24 * 60 * 60 * 1000)).compareTo(new Date()) > 0;
    }

    /**
     * True as soon as any end date text is stored, whether past or future, so it also covers a
     * subscription that has lapsed.
     */
    public boolean isOrHasBeenFizzupSubscriber() {
        return getIsFizzupUntil() != null;
    }

    /**
     * Raw Integer form of the progress-report flag, which may be null, unlike the boolean
     * hasAccessToProgressReport() that treats null as no access.
     */
    public Integer getHasAccessToProgressReport() {
        return hasAccessToProgressReport;
    }

    /**
     * Gives code that works through User the same table name used by the queries, insert, update
     * and delete in this class.
     */
    @Override
    public String getTable() {
        return TableName;
    }
}
