/*
 * Reads and writes the app's settings, flags, counters and timestamps in the default
 * SharedPreferences, through static accessor pairs that share no state other than that store. Each
 * public accessor builds a key from one of the private key strings and passes it to typed helpers.
 * Member-scoped values get Member.getIdentifier() appended, usually for the member that
 * ApplicationState reports as current, while app-wide values use the key as is. Member-scoped
 * writes are dropped when there is no member, and reads then fall back to a default, false or 0
 * depending on the type. Writes go through Editor.apply(), many timestamp getters round down to
 * whole seconds, and ClearAll or clearSharePreference remove keys.
 */
package com.torlano.fizzup.model.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.checkouts.PaymentOfferKey;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.MusicManager;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.utils.DateUtils;
import com.torlano.utils.FizzupTypes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.preference.PreferenceManager.getDefaultSharedPreferences;

/**
 * Holds no instance state: every field, method and nested enum is static. Every value lives in the
 * default SharedPreferences of the context from FizzupApplication.getInstance(), so a write from
 * any caller in the process is seen by every later read.
 */
public class AppSettings {
    /**
     * 1,296,000,000 ms is 15 days: 1,296,000 s divided by 86,400 s per day.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1296000000;
    private static final String WEIGHT_UNITS = "WeightUnits";
    private static final String HEIGHT_UNITS = "HeightUnits";
    /**
     * Public and non-final, so other classes can read or reassign it; the key names declared after
     * it are private.
     */
    public static String KeyTutoTourPlanning = "tutoTourPlanning";
    private static String KeyTutoTour = "tutoTour";
    /**
     * The strings from here on are preference key names, not values. Member-scoped accessors
     * append the member identifier to them, sometimes after "_", so changing a string leaves data
     * already stored under the old key unreachable.
     */
    private static String AppsAlreadyMarkedKey = "FizzupAlreadyAppsMarked";
    private static String AppsAlreadyNotificationWorkoutKey = "FizzupAlreadyNotificationWorkoutKey";
    private static String FizzupNextLevelToDoKey = "FizzupNextLevelToDo";
    private static String LatestDashboardDate = "LatestDashboardDate";
    private static String FizzupNextMemberProgramSessionDateToDo = "FizzupNextMemberProgramSessionDateToDo";
    private static String FizzupNbTrialDaysLeft = "FizzupNbTrialDaysLeft";
    private static String FizzupFocusPopupSeen = "FizzupFocusPopupSeen";
    private static String FizzupMemberBodyZones = "FizzupMemberBodyZones";
    private static String LastDoneMemberSessionIDKey = "LastDoneMemberSessionID";
    private static String FizzupNameKey = "FizzupName";
    private static String LastSyncTimestampKey = "LastSyncTimestamp";
    private static String LastTimeDisplayedFacebookLinkPopupKey = "LastTimeDisplayedFacebookLinkPopupKey";
    private static String NumberOfTimesDisplayedFacebookLinkPopupKey = "NumberOfTimesDisplayedFacebookLinkPopupKey";
    private static String PopUpCheckoutIncentiveNbDisplayKey = "PopUpCheckoutIncentiveNbDisplay";
    /**
     * Used as a prefix: the popup target number is appended before the member identifier, so
     * target 3 gives "PopupLastDisplay_3" followed by the identifier.
     */
    private static String PopupLastDisplayKey = "PopupLastDisplay_";
    private static String RegistrationId = "RegistrationId";
    private static String AppVersion = "AppVersion";
    private static String OnServerExpirationTime = "OnServerExpirationTime";
    private static String HasDisabledConstraintsKey = "HasDisabledConstraintsKey";
    private static String HasAlreadyCompletedACalibrationKey = "HasAlreadyCompletedACalibration";
    private static String HasAlreadyCompletedAnEvaluationKey = "HasAlreadyCompletedAnEvaluation";
    private static String HasAlreadyCompletedACircuitKey = "HasAlreadyCompletedACircuit";
    private static String HasAlreadyCompletedASerieKey = "HasAlreadyCompletedASerie";
    private static String HasAlreadyPlayedTutoTour = "HasAlreadyPlayedTutoTour";
    private static String FizzupCurrentProgramProgressKey = "FizzupProgress";
    private static String FizzupLastTrainingDoneDate = "FizzupLastTrainingDoneDate";
    private static String DateLaunchFizzupKey = "DateLaunchFizzup";
    private static String LastWarmupDate = "LastWarmupDate";
    private static String LastUpdateDate = "LastUpdateDate";
    private static String CampaignInformationForKissmetric = "CampaignInformationForKissmetric";
    private static String PurchaseAppsflyerTracking = "PurchaseAppsflyerTracking";
    private static String TrialPeriodExpiry = "TrialPeriodExpiry";
    private static String HasDisabledHttpsKey = "HasDisabledHttpsKey";
    private static String HasEnabledRestorePurchaseKey = "HasEnabledRestorePurchaseKey";
    private static String Logging = "Logging";
    private static String MeditationListReadyToSend = "MeditationListReadyToSend";
    private static String MeditationV2ListReadyToSend = "MeditationV2ListReadyToSend";
    private static String HasAlreadyPerformedUpdateKey = "HasAlreadyPerformedUpdate";
    private static String LastTTSTimeStamp = "LastTTSTimeStamp";
    /**
     * Read and written with a "Member-" prefix, so the stored key is "Member-LastMemberId".
     */
    private static String LastMemberID = "LastMemberId";
    /**
     * Read and written with a "Branding-" prefix in front of this string.
     */
    private static String LastBranding = "LastBranding";
    private static String ABTestShortCheckout = "ABTestShortCheckout";
    private static String ABTestImmediatePayment = "ABTestImmediatePayment";
    private static String ABTestImmediatePaymentType = "ABTestImmediatePaymentType";
    private static String ABTestCheckoutType = "ABTestCheckoutType";
    private static String ABTestCheckoutType29 = "ABTestCheckoutType29";
    private static String ABTestCheckoutType33 = "ABTestCheckoutType33";
    private static String ABTestCheckoutType34 = "ABTestCheckoutType34";
    private static String ABTestCheckoutType37 = "ABTestCheckoutType37";
    private static String ABTestTabBar02 = "ABTestTabBar02";
    private static String ABTest_ImmersiveRegister = "ABtestImmersiveRegister";
    private static String ABTest_ImmersiveRegister_06 = "ABtestImmersiveRegister06";
    private static String ABTest_Background_Register = "ABtestBackgroundRegister";
    private static String FizzupLastTrainingSessionDoneDate = "FizzupLastTrainingSessionDoneDate";
    private static String LastSessionTimestamp = "LastSessionTimestamp";
    private static String DashboardNextBackgroundUrl = "backgroundUrl";
    private static String SmartOnboarding = "SmartOnboarding";
    private static String ShortOnboarding = "ShortOnboarding";
    private static String OnboardingCompleted = "OnboardingCompleted";
    private static String WelcomeGraph = "WelcomeGraph";
    private static String HideWelcomeGraph = "HideWelcomeGraph";
    private static String PrimaryColor = "PrimaryColor";
    private static String SecondaryColor = "SecondaryColor";
    private static String NumberOfTrainingsKey = "NumberOfTrainingsKey";
    private static String LastBackgroundDate = "LastBackgroundDate";
    private static String HasUnsentMemberSessions = "HasUnsentMemberSessions";
    private static String CurrentSpecialOfferType = "CurrentSpecialOfferType";
    private static String CurrentSpecialOfferEndTime = "CurrentSpecialOfferEndTime";
    private static String FirstVisitedAlreadySent = "FirstVisitedAlreadySent";
    private static String VisitedPreWorkoutScreen = "VisitedPreWorkoutScreen";
    private static String WorkoutCount = "WorkoutCount";
    private static String SubscriptionUpgradeId = "SubscriptionUpgradeId";
    private static String ConfigGuestModeKey = "ConfigGuestModeKey";
    private static String ConfigFitatuBannerKey = "ConfigFitatuBannerKey";
    private static String ConfigProfileCalendarStart = "ConfigProfileCalendarStart";
    private static String RestoredSubscription = "RestoredSubscription";
    private static String LatestUpdate = "LatestUpdate";
    private static String VisitedSettings = "VisitedSettings";
    private static String MenuTypeRefreshList = "MenuTypeRefreshList";
    private static String BellSettingIndex = "BellSettingIndex";
    private static String VoiceInstructions = "VoiceInstructions";
    private static String VoiceMotivation = "VoiceMotivation";
    private static String VoiceAdvice = "VoiceAdvice";
    private static String SpeechSynthesis = "SpeechSynthesis";
    private static String AdaptativeVolume = "AdaptativeVolume";
    private static String HasSeenVoiceCoachScreen = "HasSeenVoiceCoachScreen";
    private static String HasSeenMusicScreen = "HasSeenMusicScreen";
    /**
     * The stored key is the literal on the right, not the field name; accessors must keep using
     * this field to reach data already stored.
     */
    private static String FitnessTracking = "GoogleFit";
    private static String HasSeenMaxExplanation = "HasSeenMaxExplanation";
    private static String IsMusicStyleEnabled = "IsMusicStyleEnabled";
    private static String EnableForceTtsCoach = "EnableForceTtsCoach";
    private static String FizzupId = "FizzupId";

    /**
     * Each sync type gets its own key, "LastSyncTimestamp_" plus the type. Before the first write,
     * the database's initial sync timestamp is returned instead.
     */
    public static long getLastSyncTimestamp(String type) {
        return getAppSharedPreference(LastSyncTimestampKey + "_" + type, FizzupDatabase.getSyncInitialTimestamp());
    }

    public static void setLastSyncTimestamp(String type, long syncTimestamp) {
        setAppSharedPreference(LastSyncTimestampKey + "_" + type, syncTimestamp);
    }

    /**
     * Keyed by type and the API language string resource: type "exercise" with language "fr" reads
     * "LastSyncTimestamp_exercise_fr". Unlike getLastSyncTimestamp, the fallback is the fixed
     * value 10, not the database's initial timestamp.
     */
    public static long getLastSyncTimestampWithLanguage(Context context, String type) {
        return getAppSharedPreference(LastSyncTimestampKey + "_" + type + "_" + context.getString(R.string.const_api_lang), 10L);
    }

    /**
     * Writes the same value under both the language-specific key and the plain per-type key, so
     * getLastSyncTimestamp(type) also reflects the last sync done in any language.
     */
    public static void setLastSyncTimestampWithLanguage(String type, long syncTimestamp, String language) {
        setAppSharedPreference(LastSyncTimestampKey + "_" + type + "_" + language, syncTimestamp);
        setLastSyncTimestamp(type, syncTimestamp);
    }

    /**
     * Takes the language from the const_api_lang string resource, the same one
     * getLastSyncTimestampWithLanguage(Context, String) builds its key from, so the two meet on
     * one key.
     */
    public static void setLastSyncTimestampWithLanguage(Context context, String type, long syncTimestamp) {
        setLastSyncTimestampWithLanguage(type, syncTimestamp, context.getString(R.string.const_api_lang));
    }

    /**
     * Reads the current member's value and truncates it to a whole second: 12,345 ms becomes
     * 12,345 - 345 = 12,000. With no current member, the long helper returns 0.
     */
    public static long getNextMemberProgramSessionDateToDo() {
        long session = getAppMemberSharedPreference(FizzupNextMemberProgramSessionDateToDo, ApplicationState.sharedInstance().getAppMember(), 0L);
        return session - (session % 1000L);
    }

    /**
     * Stored untruncated for the current member; with no current member the write is skipped
     * rather than saved app-wide.
     */
    public static void setNextMemberProgramSessionDateToDo(long session) {
        setAppMemberSharedPreference(FizzupNextMemberProgramSessionDateToDo, ApplicationState.sharedInstance().getAppMember(), session);
    }

    /**
     * Same whole-second truncation as getNextMemberProgramSessionDateToDo. 0 means never recorded
     * or no current member, which isLastTrainingDoneToday relies on.
     */
    public static long getLastMemberProgramSessionDoneTimestamp() {
        long training = getAppMemberSharedPreference(FizzupLastTrainingDoneDate, ApplicationState.sharedInstance().getAppMember(), 0L);
        return training - (training % 1000L);
    }

    /**
     * setIsLastMemberProgramSessionDoneToday also writes through here, so both setters fill the
     * same per-member key.
     */
    public static void setLastMemberProgramSessionDoneTimestamp(long training) {
        setAppMemberSharedPreference(FizzupLastTrainingDoneDate, ApplicationState.sharedInstance().getAppMember(), training);
    }

    /** When the member last finished a session of this member focus (0: never). */
    public static long getLastMemberFocusSessionDoneTimestamp(Context context, int memberFocusId) {
        // The key is the last-training field plus "_focus_" and the focus id, so each focus keeps
        // its own timestamp next to the program-wide one; truncated to whole seconds like the
        // others.
        long training = getAppMemberSharedPreference(FizzupLastTrainingDoneDate + "_focus_" + memberFocusId, ApplicationState.sharedInstance().getAppMember(), 0L);
        return training - (training % 1000L);
    }

    /**
     * Uses the member passed in rather than the current one; a null member reads false.
     */
    public static boolean hasMemberAlreadySeenFocusPopUp(Context context, Member member) {
        return getAppMemberSharedPreference(FizzupFocusPopupSeen, member, false);
    }

    public static void setHasMemberAlreadySeenFocusPopUp(Context context, Member member, boolean seen) {
        setAppMemberSharedPreference(FizzupFocusPopupSeen, member, seen);
    }

    /** The body zones the member chose to train (comma-separated slugs; "" for none chosen yet). */
    public static String getMemberBodyZones(Member member) {
        // A null member also yields "", because the String reader returns its default in that
        // case.
        return getAppMemberSharedPreference(FizzupMemberBodyZones, member, "");
    }

    /**
     * Stored verbatim; the comma-separated format is not checked here.
     */
    public static void setMemberBodyZones(Member member, String bodyZones) {
        setAppMemberSharedPreference(FizzupMemberBodyZones, member, bodyZones);
    }

    /** Whether the member's last program workout was done today. */
    public static boolean isLastTrainingDoneToday(Context context) {
        // The zero check keeps an unset value, or a missing current member, from being tested as
        // the epoch date; DateUtils.isDateToday does the calendar comparison.
        long last = getLastMemberProgramSessionDoneTimestamp();
        return last != 0 && DateUtils.isDateToday(new Date(last));
    }

    public static void setNextLevelToDo(Context context, String nextLevelToDo, Member member) {
        // Stored for the member passed in; a null member makes this a no-op.
        setAppMemberSharedPreference(FizzupNextLevelToDoKey, member, nextLevelToDo);
    }

    public static void setCurrentProgramProgress(Context context, int progress, Member member) {
        setAppMemberSharedPreference(FizzupCurrentProgramProgressKey, member, progress);
    }

    public static void setHasMemberAlreadyPlayedTutoTour(Context context, Member member, boolean played) {
        setAppMemberSharedPreference(HasAlreadyPlayedTutoTour, member, played);
    }

    /** The trial days the member has left, as the older home counts them. */
    public static int getNbTrialDaysLeftForMember(Context context, Member member) {
        // 0 when unset or when the member is null, since the int reader returns its default, 0
        // here.
        return getAppMemberSharedPreference(FizzupNbTrialDaysLeft, member, 0);
    }

    public static void setNbTrialDaysLeftForMember(Context context, Member member, int nbTrialDaysLeft) {
        setAppMemberSharedPreference(FizzupNbTrialDaysLeft, member, nbTrialDaysLeft);
    }

    public static long getLastTimeDisplayedFacebookLinkPopupForMember() {

        // Truncated to whole seconds; 0 when the popup was never shown or there is no current
        // member.
        long last = getAppMemberSharedPreference(LastTimeDisplayedFacebookLinkPopupKey, ApplicationState.sharedInstance().getAppMember(), 0L);
        return last - (last % 1000L);
    }

    public static void setLastTimeDisplayedFacebookLinkPopupForMember(long last) {

        setAppMemberSharedPreference(LastTimeDisplayedFacebookLinkPopupKey, ApplicationState.sharedInstance().getAppMember(), last);
    }

    /**
     * The four completion flags put "_" before the identifier, e.g.
     * "HasAlreadyCompletedACalibration_" followed by it. Their setters below only ever write true.
     */
    public static boolean hasMemberAlreadyCompletedACalibration(@NonNull Member member) {
        return getAppMemberSharedPreference(HasAlreadyCompletedACalibrationKey + "_", member, false);
    }

    public static boolean hasMemberAlreadyCompletedAnEvaluation(@NonNull Member member) {

        return getAppMemberSharedPreference(HasAlreadyCompletedAnEvaluationKey + "_", member, false);
    }

    public static boolean hasMemberAlreadyCompletedACircuit(@NonNull Member member) {

        return getAppMemberSharedPreference(HasAlreadyCompletedACircuitKey + "_", member, false);
    }

    public static boolean hasMemberAlreadyCompletedASerie(@NonNull Member member) {

        return getAppMemberSharedPreference(HasAlreadyCompletedASerieKey + "_", member, false);
    }

    /**
     * Pairs with hasMemberAlreadyCompletedACalibration through the same "_"-suffixed key.
     */
    public static void setMemberHasAlreadyCompletedACalibration(@NonNull Member member) {
        setAppMemberSharedPreference(HasAlreadyCompletedACalibrationKey + "_", member, true);
    }

    public static void setMemberHasAlreadyCompletedAnEvaluation(@NonNull Member member) {

        setAppMemberSharedPreference(HasAlreadyCompletedAnEvaluationKey + "_", member, true);
    }

    public static void setMemberHasAlreadyCompletedACircuit(@NonNull Member member) {

        setAppMemberSharedPreference(HasAlreadyCompletedACircuitKey + "_", member, true);
    }

    public static void setMemberHasAlreadyCompletedASerie(@NonNull Member member) {

        setAppMemberSharedPreference(HasAlreadyCompletedASerieKey + "_", member, true);
    }

    /**
     * The launch date is stored as a string in the JSON serialization format and parsed back with
     * the same boolean flag. An unset key or a null member gives null.
     */
    public static Date getDateLog(Member member) {
        String date = getAppMemberSharedPreference(DateLaunchFizzupKey, member, null);
        return date != null ? DateUtils.parseDateForJSONSerialization(date, true) : null;
    }

    public static void setDateLog(Member member) {
        // Records the current time, formatted by DateUtils with the same flag getDateLog parses
        // with, so the two calls must change together.
        setAppMemberSharedPreference(DateLaunchFizzupKey, member, DateUtils.formatDateForJSONSerialization(new Date(), true));
    }

    public static void setDateLogAtNil(Member member) {
        // Editor.putString with a null value removes the key, so getDateLog returns null
        // afterwards.
        setAppMemberSharedPreference(DateLaunchFizzupKey, member, null);
    }

    public static void setLastDoneMemberSession(long memberSessionId, long sessionID) {
        // App-wide key per session id, "LastDoneMemberSessionID_" plus sessionID, holding the
        // member session id. Mind the argument order: memberSessionId comes first.
        setAppSharedPreference(LastDoneMemberSessionIDKey + "_" + sessionID, memberSessionId);
    }

    public static void setIsLastMemberProgramSessionDoneToday(Date date) {
        // Stores date.getTime() as the last program session done, the key
        // getLastMemberProgramSessionDoneTimestamp reads; a null date throws NullPointerException.
        setLastMemberProgramSessionDoneTimestamp(date.getTime());
    }

    public static void setLastWarmupDate(Date date) {
        // A null date throws NullPointerException on getTime(); with no current member the write
        // is skipped.
        setAppMemberSharedPreference(LastWarmupDate, ApplicationState.sharedInstance().getAppMember(), date.getTime());
    }

    public static boolean isWarmupSkip() {
        // Without a current member there is no stored time to compare, so the warmup is not
        // skipped.
        if (ApplicationState.sharedInstance().getAppMember() == null) {
            return false;
        } else {
            // True only when the last warmup is strictly in the past and less than 900,000 ms ago.
            // With last = 1,000,000: now = 1,500,000 gives true, now = 1,900,000 gives false, and
            // a stored time after now gives false.
            long currentTimestamp = Calendar.getInstance().getTimeInMillis();
            // Defaulting to now makes an unset value fail the strict "current > last" test, so a
            // member who never warmed up is not skipped.
            long lastWarmupTimestamp = getAppMemberSharedPreference(LastWarmupDate, ApplicationState.sharedInstance().getAppMember(), currentTimestamp);
            // 15 minutes = 900000 millisecondes
            return currentTimestamp < lastWarmupTimestamp + 900000 && currentTimestamp > lastWarmupTimestamp;
        }
    }

    public static void setLastCheckUpdateDate(long currentTimestamp) {
        // Stores the time passed in for the current member; checkUpdate compares against it.
        setAppMemberSharedPreference(LastUpdateDate, ApplicationState.sharedInstance().getAppMember(), currentTimestamp);
    }

    public static boolean checkUpdate() {
        // With no current member, no check is reported as due and nothing is read.
        if (ApplicationState.sharedInstance().getAppMember() == null) {
            return false;
        } else {
            long currentTimestamp = Calendar.getInstance().getTimeInMillis();
            // Converted to whole seconds by integer division. An unset value defaults to now, so
            // the "<=" test below holds and the first check for a member is always due.
            long lastUpdateDate = getAppMemberSharedPreference(LastUpdateDate, ApplicationState.sharedInstance().getAppMember(), currentTimestamp) / 1000;
            //1 Hour
            long longlastUpdateDate = currentTimestamp / 1000;
            // Due when at least 3,600 s have passed, or when the clock is at or before the stored
            // second. Stored 10,000 s: now 13,599 s gives false, 13,600 s gives true, 9,000 s
            // gives true.
            return longlastUpdateDate >= lastUpdateDate + 60 * 60 || longlastUpdateDate <= lastUpdateDate;
        }
    }

    /** The app follows the system's night mode: true while it is on. */
    public static boolean isDarkModeEnabled() {
        // Read from the application's current resource configuration on each call, so it follows
        // system changes and nothing is stored in preferences.
        int uiMode = FizzupApplication.getInstance().getResources().getConfiguration().uiMode;
        // Keeps only the night bits of uiMode; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // give false.
        return (uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /** The same check, as the body map screen calls it. */
    public static boolean isDarkMode() {
        return isDarkModeEnabled();
    }

    /** The same check, as the recipe category screen calls it. */
    public static boolean isDarkTheme() {
        return isDarkModeEnabled();
    }

    public static boolean appsAlreadyMarked() {
        // App-wide flag, false until setAppsAlreadyMarked(true) is called.
        return getAppSharedPreference(AppsAlreadyMarkedKey, false);
    }

    public static void setAppsAlreadyMarked(boolean isMarked) {
        setAppSharedPreference(AppsAlreadyMarkedKey, isMarked);
    }

    public static void setFirstVisitedAlreadySent(boolean sent) {
        setAppSharedPreference(FirstVisitedAlreadySent, sent);
    }

    public static boolean getFirstVisitedAlreadySent() {
        return getAppSharedPreference(FirstVisitedAlreadySent, false);
    }

    public static boolean hasAlreadyPerformedUpdate(int versionNumber) {
        // One flag per version number: version 42 uses "HasAlreadyPerformedUpdate_42", so each
        // version's update is tracked separately.
        return getAppSharedPreference(HasAlreadyPerformedUpdateKey + "_" + versionNumber, false);
    }

    public static void setHasAlreadyPerformedUpdate(int versionNumber, boolean hasAlreadyPerformedUpdate) {
        setAppSharedPreference(HasAlreadyPerformedUpdateKey + "_" + versionNumber, hasAlreadyPerformedUpdate);
    }


    public static int getNumberOfTimesDisplayedFacebookLinkPopup() {
        // The key has "_" before the identifier; with no current member this reads 0.
        return getAppMemberSharedPreference(NumberOfTimesDisplayedFacebookLinkPopupKey + "_", ApplicationState.sharedInstance().getAppMember(), 0);
    }

    public static void setNumberOfTimesDisplayedFacebookLinkPopup(int number) {
        setAppMemberSharedPreference(NumberOfTimesDisplayedFacebookLinkPopupKey + "_", ApplicationState.sharedInstance().getAppMember(), number);
    }

    public static void incrementNumberOfTimesDisplayedFacebookLinkPopup() {
        // Read-modify-write: 0 becomes 1 on the first call. apply() updates the in-memory values
        // at once, so back-to-back increments on one thread each see the previous value. With no
        // current member the read is 0 and the write is skipped, so nothing accumulates.
        setNumberOfTimesDisplayedFacebookLinkPopup(getNumberOfTimesDisplayedFacebookLinkPopup() + 1);
    }

    public static int getNumberOfTrainingsForMember(@NonNull Member member) {
        // "_" separates field and identifier; a null member yields 0.
        return getAppMemberSharedPreference(NumberOfTrainingsKey + "_", member, 0);
    }

    public static void setNumberOfTrainingsForMember(Member member, int number) {
        setAppMemberSharedPreference(NumberOfTrainingsKey + "_", ApplicationState.sharedInstance().getAppMember(), number);
    }

    public static String getRegistrationId() {
        // Empty string when no id has been stored.
        return getAppSharedPreference(RegistrationId, "");
    }

    public static void setRegistrationId(String id) {
        setAppSharedPreference(RegistrationId, id);
    }

    public static int getAppVersion() {
        // 0 until setAppVersion is called.
        return getAppSharedPreference(AppVersion, 0);
    }

    public static void setAppVersion(int version) {
        setAppSharedPreference(AppVersion, version);
    }

    public static long getExpirationTime() {
        // 0 when unset.
        return getAppSharedPreference(OnServerExpirationTime, 0L);
    }

    public static void setExpirationTime(long registrationTimeStamp) {
        setAppSharedPreference(OnServerExpirationTime, registrationTimeStamp);
    }

    public static boolean areConstraintsEnabled(@NonNull Member member) {
        // The stored flag means "disabled", so it is inverted on read and on write, and an unset
        // key reads as enabled. For a null member the boolean reader returns false, so this
        // returns true.
        return !getAppMemberSharedPreference(HasDisabledConstraintsKey + "_", member, false);
    }

    public static void setConstraintsEnabled(@NonNull Member member, boolean enabled) {
        // Stores !enabled to keep the inverted meaning; a null member makes this a no-op.
        setAppMemberSharedPreference(HasDisabledConstraintsKey + "_", member, !enabled);
    }

    public static int getNbDisplayForPopUpCheckoutIncentive() {
        // Count for the current member; 0 when unset or when there is no member.
        return getAppMemberSharedPreference(PopUpCheckoutIncentiveNbDisplayKey, ApplicationState.sharedInstance().getAppMember(), 0);
    }

    public static void setNbDisplayForPopUpCheckoutIncentive(int popUpCheckoutIncentiveNbDisplay) {
        setAppMemberSharedPreference(PopUpCheckoutIncentiveNbDisplayKey, ApplicationState.sharedInstance().getAppMember(), popUpCheckoutIncentiveNbDisplay);
    }

    public static boolean isEnableNotificationAlreadyShowInWorkout(int enup) {
        // True only when the stored int equals the argument. Because the default is 0, passing 0
        // returns true before anything has been stored.
        return enup == getAppSharedPreference(AppsAlreadyNotificationWorkoutKey, 0);
    }


    public static void setEnableNotificationWorkout(int enableNotificationWorkout) {
        // App-wide rather than per member; each call overwrites the previous value.
        setAppSharedPreference(AppsAlreadyNotificationWorkoutKey, enableNotificationWorkout);
    }

    public static boolean isFitnessTrackingEnabled() {
        // Per member under the literal key; false with no current member.
        return getAppMemberSharedPreference(FitnessTracking, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setFitnessTrackingEnabled(boolean enable) {
        setAppMemberSharedPreference(FitnessTracking, ApplicationState.sharedInstance().getAppMember(), enable);
    }

    /**
     * Removes each listed key from the default preferences, skipping absent ones. The first ten
     * keys are removed by their bare names, with no member identifier. With a member, four more
     * keys are removed, each formed by appending the identifier directly to a field or to a
     * PaymentOfferKey constant name.
     */
    public static void ClearAll(@Nullable Member member) {
        List<String> members = new ArrayList<>();
        members.add(AppsAlreadyNotificationWorkoutKey);
        members.add(PopUpCheckoutIncentiveNbDisplayKey);
        members.add(HasAlreadyPlayedTutoTour);
        members.add(HasDisabledConstraintsKey);
        members.add(RegistrationId);
        members.add(NumberOfTrainingsKey);
        members.add(NumberOfTimesDisplayedFacebookLinkPopupKey);
        members.add(FizzupNextLevelToDoKey);
        members.add(CampaignInformationForKissmetric);
        members.add(LastSessionTimestamp);

        if (member != null) {
            // No "_" between field and identifier, matching setHasMemberAlreadyPlayedTutoTour.
            members.add(HasAlreadyPlayedTutoTour + member.getIdentifier());
            members.add(LastWarmupDate + member.getIdentifier());
            // Uses the enum constant names, offer and marketplace, followed directly by the
            // identifier.
            members.add(PaymentOfferKey.offer.name() + member.getIdentifier());
            members.add(PaymentOfferKey.marketplace.name() + member.getIdentifier());

        }

        // Each key goes through clearSharePreference, which opens its own editor and calls apply()
        // once per key.
        for (String member1 : members) {
            clearSharePreference(member1);
        }

    }

    /**
     * Skips the editor entirely when the key is missing. Removal goes through apply(), so it takes
     * effect in memory at once and reaches disk asynchronously.
     */
    private static void clearSharePreference(String key) {
        Context context = FizzupApplication.getInstance();
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        if (sharedPreferences.contains(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Appends the identifier with no separator, so a caller whose key uses "_" must pass the field
     * with the "_" already attached; a null member removes nothing.
     */
    public static void clearSharePreference(String key, Member member) {

        if (member != null) {
            clearSharePreference(key + member.getIdentifier());
        }
    }

    public static long getLastTTSTimeStamp() {
        // Per member; 0 with no current member or before the first setLastTTSTimeStamp.
        return getAppMemberSharedPreference(LastTTSTimeStamp, ApplicationState.sharedInstance().getAppMember(), 0L);
    }

    public static void setLastTTSTimeStamp(long timestamp) {
        setAppMemberSharedPreference(LastTTSTimeStamp, ApplicationState.sharedInstance().getAppMember(), timestamp);
    }

    public static boolean isAlreadyCampaignTracking() {
        // App-wide flag; setCampaignTracking only ever writes true.
        return getAppSharedPreference(CampaignInformationForKissmetric, false);
    }

    public static void setCampaignTracking() {
        setAppSharedPreference(CampaignInformationForKissmetric, true);
    }

    /**
     * Compares c with the single stored string. A null c gives false, and before any write the
     * stored value is "", so only an empty c matches.
     */
    public static boolean isAlreadyPurchaseTracking(String c) {
        if (c == null) {
            return false;
        }

        return getAppSharedPreference(PurchaseAppsflyerTracking, "").equals(c);
    }

    public static void setAlreadyPurchaseTracking(String c) {
        // Overwrites, so only the latest value is remembered; a null value removes the key.
        setAppSharedPreference(PurchaseAppsflyerTracking, c);
    }


    public static long getLastMemberId() {

        // The key is "Member-" followed by "LastMemberId"; 0 when unset.
        return getAppSharedPreference("Member-" + LastMemberID, 0L);
    }

    public static void setLastMemberId(long LastMemberId) {
        // A zero id is ignored, so neither ApplicationState nor the preferences change.
        if (LastMemberId == 0) {
            return;
        }
        // ApplicationState is updated before the preference write.
        ApplicationState.sharedInstance().setLastMemberId(LastMemberId);
        setAppSharedPreference("Member-" + LastMemberID, LastMemberId);
    }

    public static String getLastBranding() {

        // A fixed branding string is returned when none has been stored.
        return getAppSharedPreference("Branding-" + LastBranding, "julien");
    }

    public static void setLastBranding(String LastBranding) {
        // The parameter shadows the static field, so the class name qualifies the key field here.
        setAppSharedPreference("Branding-" + AppSettings.LastBranding, LastBranding);
    }

    public static boolean isLoggingEnabled() {
        // Off by default.
        return getAppSharedPreference(Logging, false);
    }

    public static void setLoggingEnabled(boolean logging) {
        setAppSharedPreference(Logging, logging);
    }

    /**
     * Each entry becomes {"id": key, "duration": value}, so {5→120} gives
     * [{"id":5,"duration":120}]; entry order follows the HashMap's key iteration.
     */
    private static JSONArray convertMeditationMapToJson(HashMap<Integer, Integer> meditationListToSend) {
        JSONArray array = new JSONArray();
        // A JSONException ends the loop and returns the entries added before it.
        try {
            for (Integer last : meditationListToSend.keySet()) {
                JSONObject object = new JSONObject();
                object.put("id", last);
                object.put("duration", meditationListToSend.get(last));
                array.put(object);
            }
        } catch (JSONException ignored) {
        }
        return array;
    }

    /**
     * Null input gives an empty map. Otherwise each object's id and duration are read with optInt,
     * so a missing field becomes 0, and a repeated id keeps the last duration read.
     */
    private static HashMap<Integer, Integer> convertMeditationJsonToMap(String jsonString) {
        HashMap<Integer, Integer> meditationListToSend = new HashMap<>();
        if (jsonString != null) {
            try {
                JSONArray array = new JSONArray(jsonString);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    meditationListToSend.put(object.optInt("id"), object.optInt("duration"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return meditationListToSend;
    }

    public static void setMeditationListReadyToSend(HashMap<Integer, Integer> h) {
        // Serialized to a JSON string and stored for the current member. A null map throws
        // NullPointerException in keySet(), and with no member the write is skipped.
        setAppMemberSharedPreference(MeditationListReadyToSend, ApplicationState.sharedInstance().getAppMember(), convertMeditationMapToJson(h).toString());
    }


    public static HashMap<Integer, Integer> getMeditationListReadyToSend() {
        // Read with a null default, so an unset key or no current member yields an empty map.
        return convertMeditationJsonToMap(getAppMemberSharedPreference(MeditationListReadyToSend, ApplicationState.sharedInstance().getAppMember(), null));
    }


    public static void setMeditationV2ListReadyToSend(HashMap<Integer, Integer> h) {
        // Same JSON format as the first list, kept under its own key.
        setAppMemberSharedPreference(MeditationV2ListReadyToSend, ApplicationState.sharedInstance().getAppMember(), convertMeditationMapToJson(h).toString());
    }

    public static HashMap<Integer, Integer> getMeditationV2ListReadyToSend() {
        return convertMeditationJsonToMap(getAppMemberSharedPreference(MeditationV2ListReadyToSend, ApplicationState.sharedInstance().getAppMember(), null));
    }

    public static int getTrialPeriodExpiry() {

        // Per member; 0 when unset or with no member.
        return getAppMemberSharedPreference(TrialPeriodExpiry, ApplicationState.sharedInstance().getAppMember(), 0);
    }

    public static void setTrialPeriodExpiry(int time) {
        setAppMemberSharedPreference(TrialPeriodExpiry, ApplicationState.sharedInstance().getAppMember(), time);
    }

    public static void disableHTTPS(Member member, Boolean httpsDisabled) {
        // Unboxing a null Boolean throws NullPointerException. The key carries "_" before the
        // identifier.
        setAppMemberSharedPreference(HasDisabledHttpsKey + "_", member, httpsDisabled.booleanValue());
    }

    public static boolean isHTTPSDisabled() {
        // Reads the same "_"-suffixed key for the current member; false with no member.
        return getAppMemberSharedPreference(HasDisabledHttpsKey + "_", ApplicationState.sharedInstance().getAppMember(), false);
    }


    public static void enableRestorePurchase(Boolean restorePurchaseEnabled) {
        // App-wide; a null Boolean throws NullPointerException when unboxed.
        setAppSharedPreference(HasEnabledRestorePurchaseKey, restorePurchaseEnabled.booleanValue());
    }

    public static boolean isRestorePurchaseEnabled() {
        // Defaults to true, so restore stays enabled until explicitly disabled.
        return getAppSharedPreference(HasEnabledRestorePurchaseKey, true);
    }


    public static void configUrlApi(String url) {
        // Stored app-wide under the bare key name. The per-member HTTPS flag adds "_" and an
        // identifier, so the two values never share a key.
        setAppSharedPreference(HasDisabledHttpsKey, url);
    }

    public static String getConfigUrlApi() {
        // Null until configUrlApi stores a value.
        return getAppSharedPreference(HasDisabledHttpsKey, null);
    }

    public static void setABTestShortCheckout(boolean shortCheckout) {
        setAppMemberSharedPreference(ABTestShortCheckout, ApplicationState.sharedInstance().getAppMember(), shortCheckout);
    }

    public static void setShortOnboarding(boolean shortCheckout) {
        setAppSharedPreference(ShortOnboarding, shortCheckout);
    }


    public static ABTestValue getABTestImmediatePaymentType() {

        // The stored int is used as an ABTestValue ordinal: 0 is A (also the default) and 3 is D.
        // Any value outside 0–3 throws ArrayIndexOutOfBoundsException.
        return ABTestValue.values()[getAppSharedPreference(ABTestImmediatePaymentType, 0)];
    }

    public static void setABTestImmediatePaymentType(String ABTestImmediatePaymentType) {

        // Null or empty input leaves the stored value unchanged.
        if (TextUtils.isEmpty(ABTestImmediatePaymentType)) {
            return;
        }

        // Only the first character is converted, by StringUtils.convertLetterToInt; the resulting
        // int is what getABTestImmediatePaymentType indexes with.
        setAppSharedPreference(AppSettings.ABTestImmediatePaymentType, StringUtils.INSTANCE.convertLetterToInt(ABTestImmediatePaymentType.charAt(0)));
    }

    public static boolean isABTestImmediateCheckout() {


        // Per member; false with no current member.
        return getAppMemberSharedPreference(ABTestImmediatePayment, ApplicationState.sharedInstance().getAppMember(), false);
    }


    public static void setABTestImmediateCheckout(boolean ABTestImmediate) {
        setAppMemberSharedPreference(ABTestImmediatePayment, ApplicationState.sharedInstance().getAppMember(), ABTestImmediate);
    }

    public static void setABCTestCheckout14Type(String ABTestCheckoutType) {

        // Null or empty variants are ignored, so a stored variant is never overwritten by a blank
        // one.
        if (TextUtils.isEmpty(ABTestCheckoutType)) {
            return;
        }
        // The parameter shadows the key field, so the class name qualifies it.
        setAppMemberSharedPreference(AppSettings.ABTestCheckoutType, ApplicationState.sharedInstance().getAppMember(), ABTestCheckoutType);
    }

    public static String getABCTestCheckout14Type() {

        // Variant string for the current member; "A" when unset or with no member.
        return getAppMemberSharedPreference(ABTestCheckoutType, ApplicationState.sharedInstance().getAppMember(), ABTestValue.A.name());
    }


    public static void setABTestCheckout29Type(String ABTestCheckoutType29) {

        if (TextUtils.isEmpty(ABTestCheckoutType29)) {
            return;
        }
        setAppMemberSharedPreference(AppSettings.ABTestCheckoutType29, ApplicationState.sharedInstance().getAppMember(), ABTestCheckoutType29);
    }

    public static String getABTestCheckout29ype() {
        return getAppMemberSharedPreference(ABTestCheckoutType29, ApplicationState.sharedInstance().getAppMember(), ABTestValue.A.name());
    }

    /** Variant of the checkout A/B test 31 (CheckoutAbtest31cFragment), A when unset. */
    public static String getABTestCheckout31Type() {
        return getAppMemberSharedPreference("ABTestCheckoutType31", ApplicationState.sharedInstance().getAppMember(), ABTestValue.A.name());
    }

    public static void setABTestCheckout33Type(String ABTestCheckoutType33) {

        if (TextUtils.isEmpty(ABTestCheckoutType33)) {
            return;
        }
        setAppMemberSharedPreference(AppSettings.ABTestCheckoutType33, ApplicationState.sharedInstance().getAppMember(), ABTestCheckoutType33);
    }

    public static String getABTestCheckout33Type() {
        // With no current member, or a female member, "A" is returned whatever variant has been
        // stored.
        if (ApplicationState.sharedInstance().getAppMember() == null || ApplicationState.sharedInstance().getAppMember().getFizzupSex() == FizzupTypes.Sex.FizzupSexFemale) {

            return ABTestValue.A.name();
        }

        // Otherwise behaves like the other variant getters, falling back to "A".
        return getAppMemberSharedPreference(ABTestCheckoutType33, ApplicationState.sharedInstance().getAppMember(), ABTestValue.A.name());
    }


    public static void setABTestCheckout34Type(String ABTestCheckoutType34) {

        if (TextUtils.isEmpty(ABTestCheckoutType34)) {
            return;
        }
        setAppMemberSharedPreference(AppSettings.ABTestCheckoutType34, ApplicationState.sharedInstance().getAppMember(), ABTestCheckoutType34);
    }

    public static String getABTestCheckout34Type() {

        return getAppMemberSharedPreference(ABTestCheckoutType34, ApplicationState.sharedInstance().getAppMember(), ABTestValue.A.name());
    }

    public static void setABTestCheckout37Type(String ABTestCheckoutType37) {

        if (TextUtils.isEmpty(ABTestCheckoutType37)) {
            return;
        }
        setAppMemberSharedPreference(AppSettings.ABTestCheckoutType37, ApplicationState.sharedInstance().getAppMember(), ABTestCheckoutType37);
    }

    public static String getABTestCheckout37Type() {

        return getAppMemberSharedPreference(ABTestCheckoutType37, ApplicationState.sharedInstance().getAppMember(), ABTestValue.A.name());
    }



    public static void setABTestTabBar02(String type) {

        // Same blank guard as the checkout variant setters.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        setAppMemberSharedPreference(ABTestTabBar02, ApplicationState.sharedInstance().getAppMember(), type);
    }

    public static String getABTestTabBar02() {

        return getAppMemberSharedPreference(ABTestTabBar02, ApplicationState.sharedInstance().getAppMember(), ABTestValue.A.name());
    }


    public static long getLastSessionTimestamp() {
        // App-wide, truncated to whole seconds, 0 when unset; ClearAll removes this key by its
        // bare name.
        long session = getAppSharedPreference(LastSessionTimestamp, 0L);
        return session - (session % 1000L);
    }

    public static void setLastSessionTimestamp(long session) {
        setAppSharedPreference(LastSessionTimestamp, session);
    }

    public static long getLastTrainingSessionDoneTimestamp() {
        // Per member, truncated to whole seconds; 0 with no current member.
        long training = getAppMemberSharedPreference(FizzupLastTrainingSessionDoneDate, ApplicationState.sharedInstance().getAppMember(), 0L);
        return training - (training % 1000L);
    }

    public static void setLastTrainingSessionDoneTimestamp(long training) {
        setAppMemberSharedPreference(FizzupLastTrainingSessionDoneDate, ApplicationState.sharedInstance().getAppMember(), training);
    }

    public static boolean isLastTrainingSessionDoneToday() {
        // With nothing stored the timestamp is 0, so the epoch date takes part in the comparison.
        // Unlike isLastTrainingDoneToday there is no zero check; the result rests on
        // DateUtils.getDaysBetweenDates returning 0 for the same day.
        Date lastTrainingDoneRightNow = new Date(getLastTrainingSessionDoneTimestamp());

        return DateUtils.getDaysBetweenDates(new Date(), lastTrainingDoneRightNow) == 0;
    }

    public static void setIsLastTrainingSessionDoneToday(Date date) {
        setLastTrainingSessionDoneTimestamp(date.getTime());
    }

    public static long getLastTimeDisplayedPopup(int target) {
        // The key is "PopupLastDisplay_", then the target, then the identifier. The value is
        // truncated to whole seconds, and 0 means never shown.
        long last = getAppMemberSharedPreference(PopupLastDisplayKey + target, ApplicationState.sharedInstance().getAppMember(), 0L);
        return last - (last % 1000L);
    }

    public static void setLastTimeDisplayedPopup(long last, int target) {

        setAppMemberSharedPreference(PopupLastDisplayKey + target, ApplicationState.sharedInstance().getAppMember(), last);
    }

    public static boolean isSmartOnboarding() {
        if (ApplicationState.sharedInstance().getAppMember() == null) {
        }
        return false;
    }

    public static void setSmartOnboarding(boolean isSmartOne) {
        // important : set it by user
        setAppMemberSharedPreference(SmartOnboarding, ApplicationState.sharedInstance().getAppMember(), isSmartOne);
    }

    public static void setOnboardingCompleted(boolean completed) {
        // Per member; with no current member the write is skipped.
        setAppMemberSharedPreference(OnboardingCompleted, ApplicationState.sharedInstance().getAppMember(), completed);
    }

    public static boolean isHideWelcomeGraph() {
        // False until set for this member, and false with no current member.
        return getAppMemberSharedPreference(HideWelcomeGraph, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setHideWelcomeGraph(boolean isSmartOne) {
        // important : set it by user
        setAppMemberSharedPreference(HideWelcomeGraph, ApplicationState.sharedInstance().getAppMember(), isSmartOne);
    }

    public static int getPrimaryColor() {
        // The hex literal is parsed on each call. The int reader returns this default both for an
        // unset key and when there is no current member.
        return getAppMemberSharedPreference(PrimaryColor + "_", ApplicationState.sharedInstance().getAppMember(), Color.parseColor("#0957FF"));
    }

    public static void setPrimaryColor(int color) {
        setAppMemberSharedPreference(PrimaryColor + "_", ApplicationState.sharedInstance().getAppMember(), color);
    }


    public static int getSecondaryColor() {
        // Same rules as getPrimaryColor, with its own default color and key.
        return getAppMemberSharedPreference(SecondaryColor + "_", ApplicationState.sharedInstance().getAppMember(), Color.parseColor("#3DB9FE"));
    }

    public static void setSecondaryColor(int color) {
        setAppMemberSharedPreference(SecondaryColor + "_", ApplicationState.sharedInstance().getAppMember(), color);
    }

    public static long getLastBackgroundDate() {
        // App-wide, truncated to whole seconds, 0 when unset.
        long last = getAppSharedPreference(LastBackgroundDate, 0L);
        return last - (last % 1000L);
    }

    public static void setLastBackgroundDate(long last) {
        setAppSharedPreference(LastBackgroundDate, last);
    }

    public static boolean hasUnsentMemberSessions() {
        // Per member; a null member reads false.
        return getAppMemberSharedPreference(HasUnsentMemberSessions, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setHasUnsentMemberSessions(boolean hasUnsentMemberSessions) {
        setAppMemberSharedPreference(HasUnsentMemberSessions, ApplicationState.sharedInstance().getAppMember(), hasUnsentMemberSessions);
    }

    public static long getCurrentSpecialOfferEndTime() {
        // 0 when no end time has been stored or there is no current member.
        return getAppMemberSharedPreference(CurrentSpecialOfferEndTime, ApplicationState.sharedInstance().getAppMember(), 0L);
    }

    public static void setCurrentSpecialOfferEndTime(long currentSpecialOfferEndTime) {
        setAppMemberSharedPreference(CurrentSpecialOfferEndTime, ApplicationState.sharedInstance().getAppMember(), currentSpecialOfferEndTime);
    }

    public static void setVisitedPreWorkoutScreen() {
        // Only ever writes true for the current member.
        setAppMemberSharedPreference(VisitedPreWorkoutScreen, ApplicationState.sharedInstance().getAppMember(), true);
    }

    public static int getWorkoutCount() {
        // Per member count; 0 when unset or with no member.
        return getAppMemberSharedPreference(WorkoutCount, ApplicationState.sharedInstance().getAppMember(), 0);
    }

    public static void incrementWorkoutCount() {
        // Same read-modify-write as the popup counter: 0 becomes 1, and with no current member
        // nothing is stored.
        setAppMemberSharedPreference(WorkoutCount, ApplicationState.sharedInstance().getAppMember(), getWorkoutCount() + 1);
    }

    public static void setSubscriptionUpgradeId(String sku) {
        // A null sku removes the key, after which getSubscriptionUpgradeId returns null.
        setAppMemberSharedPreference(SubscriptionUpgradeId, ApplicationState.sharedInstance().getAppMember(), sku);
    }

    public static String getSubscriptionUpgradeId() {
        return getAppMemberSharedPreference(SubscriptionUpgradeId, ApplicationState.sharedInstance().getAppMember(), null);
    }

    public static boolean hasConfigGuestMode() {
        // App-wide; false until set.
        return getAppSharedPreference(ConfigGuestModeKey, false);
    }

    public static void setConfigGuestMode(boolean guestMode) {
        setAppSharedPreference(ConfigGuestModeKey, guestMode);
    }

    public static boolean hasFitatuBanner() {
        // App-wide; true until explicitly set to false.
        return getAppSharedPreference(ConfigFitatuBannerKey, true);
    }

    public static void setFitatuBanner(boolean hasFitatuBanner) {
        setAppSharedPreference(ConfigFitatuBannerKey, hasFitatuBanner);
    }

    public static String getConfigProfileCalendarStart() {
        // A fixed default date string is returned when nothing has been stored.
        return getAppSharedPreference(ConfigProfileCalendarStart, "2018-01-01");
    }

    public static void setConfigProfileCalendarStart(String date) {
        setAppSharedPreference(ConfigProfileCalendarStart, date);
    }

    public static ArrayList<String> getRestoredSubscription() {
        // Returns a new ArrayList copied from the stored set, so edits to it are not saved;
        // element order is undefined because the data is stored as a set.
        return getAppMemberSharedList(RestoredSubscription + "_", ApplicationState.sharedInstance().getAppMember());
    }

    public static void addRestoredSubscription(String subscriptionID) {
        // Adding an id that is already stored has no effect, since the data is a set.
        addAppMemberSharedList(RestoredSubscription + "_", ApplicationState.sharedInstance().getAppMember(), subscriptionID);
    }

    public static void setRestoredSubscription(ArrayList<String> subscriptionIDs) {
        // Replaces the whole stored set; duplicates in the list collapse to one entry.
        setAppMemberSharedList(RestoredSubscription + "_", ApplicationState.sharedInstance().getAppMember(), subscriptionIDs);
    }

    public static int getLatestUpdate() {
        // App-wide int; 0 until set.
        return getAppSharedPreference(LatestUpdate, 0);
    }

    public static void setLatestUpdate(int version) {
        setAppSharedPreference(LatestUpdate, version);
    }

    public static boolean hasVisitedSettings() {
        return getAppMemberSharedPreference(VisitedSettings, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setVisitedSettings(boolean visitedSettings) {
        setAppMemberSharedPreference(VisitedSettings, ApplicationState.sharedInstance().getAppMember(), visitedSettings);
    }

    public static ArrayList<String> getMenuTypeRefreshList() {
        // Same storage rules as the restored-subscription list: a set copied into a new list,
        // empty with no member.
        return getAppMemberSharedList(MenuTypeRefreshList + "_", ApplicationState.sharedInstance().getAppMember());
    }

    public static void setMenuTypeRefreshList(ArrayList<String> menuTypeIDs) {
        setAppMemberSharedList(MenuTypeRefreshList + "_", ApplicationState.sharedInstance().getAppMember(), menuTypeIDs);
    }

    public static int getBellSettingIndex() {
        // Defaults to index 1, not 0.
        return getAppMemberSharedPreference(BellSettingIndex, ApplicationState.sharedInstance().getAppMember(), 1);
    }

    public static void setBellSettingIndex(int index) {
        setAppMemberSharedPreference(BellSettingIndex, ApplicationState.sharedInstance().getAppMember(), index);
    }

    public static boolean hasVoiceInstructions() {
        // The voice options are app-wide rather than per member, and instructions, motivation and
        // advice default to true.
        return getAppSharedPreference(VoiceInstructions, true);
    }

    public static void setVoiceInstructions(boolean enabled) {
        setAppSharedPreference(VoiceInstructions, enabled);
    }

    public static boolean acceptsSynthesizedSpeech() {
        // True while any of the three voice options is on; since all three default to true, it
        // stays true until all three are turned off.
        return hasVoiceMotivation() || hasVoiceAdvice() || hasVoiceInstructions();
    }

    public static boolean hasVoiceMotivation() {
        return getAppSharedPreference(VoiceMotivation, true);
    }

    public static void setVoiceMotivation(boolean enabled) {
        setAppSharedPreference(VoiceMotivation, enabled);
    }

    public static boolean hasVoiceAdvice() {
        return getAppSharedPreference(VoiceAdvice, true);
    }

    public static void setVoiceAdvice(boolean enabled) {
        setAppSharedPreference(VoiceAdvice, enabled);
    }

    public static boolean hasSpeechSynthesis() {
        // Off by default, unlike the three voice options.
        return getAppSharedPreference(SpeechSynthesis, false);
    }

    public static void setSpeechSynthesis(boolean enabled) {
        setAppSharedPreference(SpeechSynthesis, enabled);
    }

    public static boolean hasAdaptativeVolume() {
        // App-wide; on by default.
        return getAppSharedPreference(AdaptativeVolume, true);
    }

    public static void setAdaptativeVolume(boolean enabled) {
        setAppSharedPreference(AdaptativeVolume, enabled);
    }

    public static boolean hasSeenVoiceCoachScreen() {
        // Per member; false with no current member.
        return getAppMemberSharedPreference(HasSeenVoiceCoachScreen, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setHasSeenVoiceCoachScreen(boolean seen) {
        setAppMemberSharedPreference(HasSeenVoiceCoachScreen, ApplicationState.sharedInstance().getAppMember(), seen);
    }

    public static boolean hasSeenMusicScreen() {
        return getAppMemberSharedPreference(HasSeenMusicScreen, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setHasSeenMusicScreen(boolean seen) {
        setAppMemberSharedPreference(HasSeenMusicScreen, ApplicationState.sharedInstance().getAppMember(), seen);
    }

    public static boolean hasSeenMaxExplanation() {
        return getAppMemberSharedPreference(HasSeenMaxExplanation, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setHasSeenMaxExplanation(boolean seen) {
        setAppMemberSharedPreference(HasSeenMaxExplanation, ApplicationState.sharedInstance().getAppMember(), seen);
    }

    public static boolean isMusicStyleEnabled(MusicManager.Playlist mPlaylist) {
        // One flag per playlist: the pack name is appended to the field before the identifier. A
        // null playlist throws NullPointerException.
        return getAppMemberSharedPreference(IsMusicStyleEnabled + mPlaylist.getPackname(), ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setIsMusicStyleEnabled(MusicManager.Playlist playlist, boolean seen) {
        setAppMemberSharedPreference(IsMusicStyleEnabled + playlist.getPackname(), ApplicationState.sharedInstance().getAppMember(), seen);
    }

    public static boolean hasEnableForcedTtsCoach() {
        // Per member; false by default and with no current member.
        return getAppMemberSharedPreference(EnableForceTtsCoach, ApplicationState.sharedInstance().getAppMember(), false);
    }

    public static void setEnableForcedTtsCoach(boolean seen) {
        setAppMemberSharedPreference(EnableForceTtsCoach, ApplicationState.sharedInstance().getAppMember(), seen);
    }

    /**
     * Int reader: field plus identifier with no separator, so field "WorkoutCount" with an
     * identifier of 7 reads "WorkoutCount7". A null member returns the supplied default.
     */
    private static int getAppMemberSharedPreference(@NonNull String field, Member member, int defaultValue) {
        if (member == null) {
            return defaultValue;
        } else {
            return getAppSharedPreference(field + member.getIdentifier(), defaultValue);
        }
    }

    /**
     * The boolean reader returns false for a null member, ignoring defaultValue, so a caller whose
     * default is true still gets false without a member.
     */
    public static boolean getAppMemberSharedPreference(@NonNull String field, Member member, boolean defaultValue) {
        if (member == null) {
            return false;
        } else {
            return getAppSharedPreference(field + member.getIdentifier(), defaultValue);
        }
    }

    /**
     * The long reader returns 0 for a null member rather than defaultValue; isWarmupSkip and
     * checkUpdate guard against a null member before calling it.
     */
    public static long getAppMemberSharedPreference(@NonNull String field, Member member, long defaultValue) {
        if (member == null) {
            return 0;
        } else {
            return getAppSharedPreference(field + member.getIdentifier(), defaultValue);
        }
    }

    /**
     * The String reader returns defaultValue for a null member, like the int reader.
     */
    public static String getAppMemberSharedPreference(@NonNull String field, Member member, String defaultValue) {
        if (member == null) {
            return defaultValue;
        } else {
            return getAppSharedPreference(field + member.getIdentifier(), defaultValue);
        }
    }

    /**
     * A null member gives a new empty list; otherwise the stored set is read under field plus
     * identifier.
     */
    private static ArrayList<String> getAppMemberSharedList(@NonNull String field, Member member) {
        if (member == null) {
            return new ArrayList<>();
        } else {
            return getAppSharedList(field + member.getIdentifier());
        }
    }

    /**
     * Every reader goes through the application context's default SharedPreferences; reading a key
     * stored with a different type throws ClassCastException.
     */
    private static boolean getAppSharedPreference(@NonNull String field, boolean defaultValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        return getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).getBoolean(field, defaultValue);
    }

    private static int getAppSharedPreference(@NonNull String field, int defaultValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        return getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).getInt(field, defaultValue);
    }

    private static long getAppSharedPreference(@NonNull String field, long defaultValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        return getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).getLong(field, defaultValue);
    }

    private static String getAppSharedPreference(@NonNull String field, String defaultValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        return getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).getString(field, defaultValue);
    }

    /**
     * A null from getStringSet means the key is absent and gives an empty list. Otherwise the
     * elements are copied, so callers never hold the set that SharedPreferences returned.
     */
    private static ArrayList<String> getAppSharedList(@NonNull String field) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        Set<String> crtList = getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).getStringSet(field, null);
        ArrayList<String> ret = new ArrayList<>();
        if (crtList == null) {
            return ret;
        }
        ret.addAll(crtList);
        return ret;
    }

    public static String getABtestImmersiveRegister03() {
        // App-wide; null when unset.
        return getAppSharedPreference(ABTest_ImmersiveRegister, null);
    }

    public static void setABtestImmersiveRegister03(String value) {
        setAppSharedPreference(ABTest_ImmersiveRegister, value);
    }

    public static String getABtestImmersiveRegister06() {
        return getAppSharedPreference(ABTest_ImmersiveRegister_06, null);
    }

    public static void setABtestImmersiveRegister06(String value) {
        setAppSharedPreference(ABTest_ImmersiveRegister_06, value);
    }

    /**
     * The writers mirror the readers, field plus identifier with no separator, and a null member
     * skips the write without any error.
     */
    public static void setAppMemberSharedPreference(@NonNull String field, Member member, boolean securedSharedValue) {
        if (member == null)
            return;
        setAppSharedPreference(field + member.getIdentifier(), securedSharedValue);
    }

    private static void setAppMemberSharedPreference(@NonNull String field, Member member, int securedSharedValue) {
        if (member == null)
            return;
        setAppSharedPreference(field + member.getIdentifier(), securedSharedValue);
    }

    public static void setAppMemberSharedPreference(@NonNull String field, Member member, long securedSharedValue) {
        if (member == null)
            return;
        setAppSharedPreference(field + member.getIdentifier(), securedSharedValue);
    }

    public static void setAppMemberSharedPreference(@NonNull String field, Member member, String securedSharedValue) {
        if (member == null)
            return;
        setAppSharedPreference(field + member.getIdentifier(), securedSharedValue);
    }

    private static void addAppMemberSharedList(@NonNull String field, Member member, String securedSharedValue) {
        if (member == null)
            return;
        addAppSharedList(field + member.getIdentifier(), securedSharedValue);
    }

    private static void setAppMemberSharedList(@NonNull String field, Member member, ArrayList<String> securedSharedValues) {
        if (member == null)
            return;
        setAppSharedList(field + member.getIdentifier(), securedSharedValues);
    }

    /**
     * Each write opens its own editor and calls apply(): the value is in memory at once, so a
     * following read in the process sees it, and it reaches disk asynchronously.
     */
    private static void setAppSharedPreference(@NonNull String field, boolean securedSharedValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        SharedPreferences.Editor editor = getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).edit();
        editor.putBoolean(field, securedSharedValue);
        editor.apply();
    }

    private static void setAppSharedPreference(@NonNull String field, int securedSharedValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        SharedPreferences.Editor editor = getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).edit();
        editor.putInt(field, securedSharedValue);
        editor.apply();
    }

    private static void setAppSharedPreference(@NonNull String field, long securedSharedValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        SharedPreferences.Editor editor = getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).edit();
        editor.putLong(field, securedSharedValue);
        editor.apply();
    }

    private static void setAppSharedPreference(@NonNull String field, String securedSharedValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        SharedPreferences.Editor editor = getDefaultSharedPreferences(fizzupApplication.getApplicationContext()).edit();
        editor.putString(field, securedSharedValue);
        editor.apply();
    }

    private static void addAppSharedList(@NonNull String field, String securedSharedValue) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(fizzupApplication.getApplicationContext());
        // The set returned by getStringSet must not be modified per the SharedPreferences
        // contract, so it is copied into a new HashSet before adding.
        Set<String> crtList = new HashSet<>(sharedPreferences.getStringSet(field, new HashSet<String>()));
        if (crtList == null) {
            crtList = new HashSet<>();
        }

        // Adding a value already in the set leaves it unchanged.
        crtList.add(securedSharedValue);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putStringSet receives the new copy, so SharedPreferences gets a different set instance
        // holding the added value.
        editor.putStringSet(field, crtList);
        editor.apply();

    }

    private static void setAppSharedList(@NonNull String field, ArrayList<String> securedSharedValues) {
        FizzupApplication fizzupApplication = FizzupApplication.getInstance();
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(fizzupApplication.getApplicationContext());
        // Converting to a HashSet drops duplicates and order; a null list throws
        // NullPointerException in the HashSet constructor.
        Set<String> crtList = new HashSet<>(securedSharedValues);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(field, crtList);
        editor.apply();

    }

    /**
     * Two unit systems; the enum holds no stored values itself.
     */
    public enum Units {
        METRIC, IMPERIAL
    }


    /**
     * getABTestImmediatePaymentType indexes these constants by ordinal, so reordering or inserting
     * constants changes which variant a stored int maps to. The name of A is the default variant
     * string returned by the string-based getters.
     */
    public enum ABTestValue {
        A,
        B,
        C,
        D
    }


}
