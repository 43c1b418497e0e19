package com.torlano.fizzup.model.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.KissMetricsUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;
import com.torlano.workoutkit.utils.Tracking;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

public class FizzupKissMetrics extends KissMetricsUtils {

    /////////////////
    // Properties //
    ///////////////

    // start workout
    public static final String PROPERTY_USER_PROGRAM_CYCLE_NUMBER = "User Program Cycle Number";
    public static final String PROPERTY_USER_PROGRAM_WORKOUT_NUMBER = "User Program Workout Number";
    public static final String PROPERTY_WORKOUT_TYPE = "Workout Type";
    public static final String PROPERTY_SPEECH = "Speech";
    public static final String PROPERTY_USER_PROGRAM_FIZZUP_ID = "User Program Fizzup Id";
    public static final String PROPERTY_USER_PROGRAM_NAME = "User Program Name";
    private static final String PROPERTY_HUAWEI_KIT = "User Huawei Health Kit";
    private static final String PROPERTY_HUAWEI_KIT_FALSE = "0";
    private static final String PROPERTY_HUAWEI_KIT_TRUE = "1";
    public static final String PROPERTY_MUSIC_TYPE = "Music type";
    public static final String PROPERTY_ABTEST_REGISTER_06 = "ABTest Register 06";
    public static final String PROPERTY_ABTEST_REGISTER_03 = "ABTest Register 03";
    public static final String PROPERTY_SHARE_TYPE = "Share type";

    /**
     * toString returns the label that is sent as the "Share type" property, for example "daily
     * summary".
     */
    public enum SharingType {

        PROGRESS("progress"),
        WORKOUT("workout"),
        RHYTHM("rhythm"),
        DAILY_SUMMARY("daily summary");

        private String value;

        SharingType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private static final String PROPERTY_GOOGLE_FIT = "User Google Fit";
    private static final String PROPERTY_GOOGLE_FIT_FALSE = "0";
    private static final String PROPERTY_GOOGLE_FIT_TRUE = "1";
    private static final String PROPERTY_PROGRAM_FIZZUP_ID = "Program Fizzup Id";
    private static final String PROPERTY_PROGRAM_NAME = "Program Name";

    public static final String PROPERTY_CAMPAIGN_SOURCE = "Campaign source";
    public static final String PROPERTY_CAMPAIGN_NAME = "Campaign name";

    /////////////
    // Events //
    ///////////

    private static final String EVENT_NUTRITION_CONFIG_STARTED = "Nutrition Configuration Started";
    private static final String EVENT_WORKOUT_MUSIC_ACTIVATED = "Workout music activated";
    private static final String EVENT_WORKOUT_MUSIC_DEACTIVATED = "Workout music deactivated";
    private static final String EVENT_MEDITATION_QUIT = "Meditation Quit";
    private static final String EVENT_MEDITATION_STARTED = "Meditation Started";
    public static final String EVENT_PLANNING_WORKOUT_STARTED = "Planning workout started";
    private static final String EVENT_NUTRITION_CONFIG_SAVED = "Nutrition Configuration Saved";
    private static final String EVENT_SHARED = "Shared";
    private static final String PROGRAM_PAGE_VISITED = "Program Page Visited";
    private static final String EVENT_VIEWED_PROGRAM_LIST = "Viewed Program List";
    private static final String EVENT_FITATU_BANNER_CLICKED = "Fitatu Banner Clicked";
    private static final String EVENT_FIRST_VISITED = "First Visited";
    private static final String EVENT_VISITED_SETTINGS = "Visited settings";

    // workout
    public static final String PREFIX_WORKOUT_TRACKING = "Workout ";

    // superman
    private static final String SUPERMAN_MESSAGE_DISPLAYED = "Superman Message Displayed";

    public static final String KissMetricsDebugKey = "YOUR_KISSMETRICS_DEBUG_KEY";
    public static final String KissMetricsProdKey = "YOUR_KISSMETRICS_PROD_KEY";
    /**
     * PROD uses the production key, while PROD_STAGING, EC2_PREPROD and QA use the debug key.
     */
    public static final String KissMetricsKey = FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD ? KissMetricsProdKey : (FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD_STAGING || FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD || FizzupConstants.AppConfiguration == FizzupConstants.Config.QA ? KissMetricsDebugKey : "");

    public static void enable(Context activity) {
        FizzupKissMetrics.enable(activity, KissMetricsKey);
    }

    /**
     * Identity is taken from the email, so a member without one is not identified and nothing is
     * logged.
     */
    public static void identify(Member member) {
        if (member != null && member.getEmail() != null) {
            identify(member.getEmail());

            Logger.Companion.getINSTANCE().addDebug(Logger.Category.Event, "Login member : " + member.getIdentifier());
        }
    }

    public static void recordVisitedSiteEvent() {
        // The value is "Tablet Android" only when the device type equals "Tablet" exactly. Every
        // other device type gives "Mobile Android".
        String platform = (SystemUtils.getDeviceType().equals("Tablet") ? "Tablet" : "Mobile") + " Android";

        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("Visit Platform", platform);
        properties.put("OS Version", System.getProperty("os.version"));
        properties.put("System Version", String.valueOf(Build.VERSION.SDK_INT));
        properties.put("Device", Build.DEVICE);
        properties.put("Manufacturer", Build.MANUFACTURER);
        properties.put("Brand", Build.BRAND);
        properties.put("Model", Build.MODEL);
        // The build number and version are fixed values and do not come from the package, so they
        // must be kept in step with each release.
        properties.put("App Build", String.valueOf(418));
        properties.put("App Version", "2.15.4");

        FizzupKissMetrics.record("Visited Site", properties);
    }

    public static void recordKMEvent(String eventName) {
        HashMap<String, String> properties = new HashMap<String, String>();
        FizzupKissMetrics.record(eventName, properties);
    }

    /**
     * A null source is reported as an error. A non-null source that fails shouldBeRecorded, such
     * as Unknown or any value of 1000 or more, is skipped without any report.
     */
    public static void recordTriggerDiscoverFizzupPro(FIZKMSource source) {
        if (source != null && source.shouldBeRecorded()) {
            recordTrigger(source.getTriggerName(), source.getTriggerContent());
        } else if (source == null) {
            Error e = new Error(Error.Type.FizzupErrorKissMetricsNoTrackingSource);
            Logger.Companion.getINSTANCE().reportError(e, "Null tracking source while executing recordTriggerDiscoverFizzupPro");
        }
    }

    /**
     * Nothing is recorded when the name is null or empty. Content is optional and is added only
     * when it is non-empty, so a source with no trigger content still sends a "Triggered" event
     * that has just the name.
     */
    public static void recordTrigger(String triggerName, String triggerContent) {
        if (TextUtils.isEmpty(triggerName)) return;

        HashMap<String, String> properties = new HashMap<>();
        properties.put("Trigger Name", triggerName);
        if (!TextUtils.isEmpty(triggerContent)) {
            properties.put("Trigger Content", triggerContent);
        }

        record("Triggered", properties);
    }

    public static void recordTriggerLise(LiseTracking tracking) {
        // The trigger name is "lise" followed by the enum value, for example SingleWorkouts (2)
        // gives "lise2".
        FizzupKissMetrics.recordTrigger(String.format("lise%d", tracking.value));
    }

    public static void recordTriggerBoostHomePopup() {
        FizzupKissMetrics.recordTrigger("pobo1");
    }

    public static void recordTriggerBoostFriendProfile() {
        FizzupKissMetrics.recordTrigger("libo2");
    }

    /**
     * The incoming properties are copied first, each key prefixed with "Workout ". Event-specific
     * keys are added after that and replace any copied entry with the same key. The event name
     * uses the same prefix, for example "Workout " followed by the event value.
     */
    public static void recordWorkoutEvent(Tracking.Event event, Map<Tracking.Property, String> propertiesMap, String workoutType, int cycleNumber, int workoutNumber) {
        HashMap<String, String> properties = new HashMap<>();

        if (propertiesMap != null) {
            for (Map.Entry<Tracking.Property, String> entry : propertiesMap.entrySet()) {
                properties.put(PREFIX_WORKOUT_TRACKING + entry.getKey().getValue(), entry.getValue());
            }
        }

        // Only SENT, STARTED, LAUNCHED and QUIT add extra properties. Any other event is recorded
        // with the copied properties alone.
        switch (event) {
            case SENT:
                String speechValue = AppSettings.acceptsSynthesizedSpeech() ? "ON" : "OFF";
                properties.put(PROPERTY_SPEECH, speechValue);
                properties.put(PROPERTY_WORKOUT_TYPE, workoutType);
                break;
            case STARTED:
                properties.put(PROPERTY_WORKOUT_TYPE, workoutType);
                // The int arguments are widened to long before being converted; the resulting text
                // is the same as for the int.
                properties.put(PROPERTY_USER_PROGRAM_CYCLE_NUMBER, Long.toString(cycleNumber));
                properties.put(PROPERTY_USER_PROGRAM_WORKOUT_NUMBER, Long.toString(workoutNumber));

                // A Realm instance obtained here must be closed on this same path. The program id
                // and name are added only when a current program exists.
                Realm realm = Realm.getDefaultInstance();

                MemberCoachingProgram memberProgram = MemberCoachingProgram.getCurrent(realm);
                CoachingProgram program = memberProgram != null ? memberProgram.getProgram() : null;

                if (program != null) {
                    properties.put(PROPERTY_USER_PROGRAM_FIZZUP_ID, Integer.toString(program.getFizzup_id()));
                    // An empty name is sent as "", so the property is present whenever a program
                    // is found.
                    properties.put(PROPERTY_USER_PROGRAM_NAME, TextUtils.isEmpty(program.getName()) ? "" : program.getName());
                }

                // Closing the instance balances getDefaultInstance above. Any early return added
                // between the two would leave the instance open.
                realm.close();

                break;
            case LAUNCHED:
                properties.put(PROPERTY_WORKOUT_TYPE, workoutType);
                break;

            case QUIT:
                properties.put(PROPERTY_WORKOUT_TYPE, workoutType);
                break;
        }

        record(PREFIX_WORKOUT_TRACKING + event.getValue(), properties);
    }

    /**
     * This overload performs no empty check, so the name is always put in the properties map even
     * when it is null or empty.
     */
    public static void recordTrigger(String triggerName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Trigger Name", triggerName);

        record("Triggered", properties);
    }

    public static void recordTriggerLinkFacebookSettings() {
        FizzupKissMetrics.recordTrigger("lifa2");
    }

    public static void recordTriggerLinkFaq() {
        FizzupKissMetrics.recordTrigger("lifq");
    }

    public static void recordTriggerRateApp() {
        recordTrigger("lira1");
    }

    /**
     * The identifier is one of the IdentifierNotification constants below. An identifier not
     * listed in these cases records nothing.
     */
    public static void recordTriggerNotificationsWithIdentifier(int identifier) {
        switch (identifier) {
            case IdentifierNotificationWorkoutToday:
                recordTrigger("pumo1");
                break;
            case IdentifierNotificationMissWorkout:
                recordTrigger("pumo2");
                break;
            case IdentifierNotificationBoosted:
                recordTrigger("pubo1");
                break;
            case IdentifierNotificationMessageReceived:
                recordTrigger("pume1");
                break;
            case IdentifierNotificationCheckoutNormal:
                recordTrigger("puch1");
                break;
            case IdentifierNotificationCheckoutIncentive:
                recordTrigger("puch2");
                break;
            case IdentifierNotificationProfileLevels:
                recordTrigger("pupr1");
                break;
            case IdentifierNotificationProfileChallenges:
                recordTrigger("pupr2");
                break;
            case IdentifierNotificationPopupRateUs:
                recordTrigger("pura1");
                break;
            case IdentifierNotificationInvitationFriendsSearch:
                recordTrigger("puin1");
                break;
            case IdentifierNotificationInvitationFriendsContacts:
                recordTrigger("puin2");
                break;
            case IdentifierNotificationInvitationFriendsFacebook:
                recordTrigger("puin3");
                break;
            case IdentifierNotificationInvitationFriendsEmail:
                recordTrigger("puin4");
                break;
            case IdentifierNotificationFriends:
                recordTrigger("puin5");
                break;
            case IdentifierNotificationFocus:
                recordTrigger("pufo1");
                break;
            case IdentifierNotificationProfile:
                recordTrigger("pupr3");
                break;
            case IdentifierNotificationProfileFollowers:
                recordTrigger("pupr4");
                break;
            case IdentifierNotificationProductList:
                recordTrigger("pupl1");
                break;
            case IdentifierNotificationCheckoutNutrition:
                recordTrigger("puch3");
                break;
            case IdentifierNotificationCheckoutSupport:
                recordTrigger("puch4");
                break;
            case IdentifierNotificationNutrition:
                recordTrigger("punu1");
                break;
            case IdentifierNotificationSupport:
                recordTrigger("pusu1");
                break;
            case IdentifierNotificationCheckoutFreeTrial:
                recordTrigger("puch5");
                break;
            case IdentifierNotificationPlannedWorkout:
                recordTrigger("pudw");
                break;
        }

    }

    /**
     * The numeric value drives the trigger name, the filtering and the type, so changing a value
     * changes what is recorded. Values are grouped by screen area, and internal values start at
     * 1000.
     */
    public enum FIZKMSource {

        FIZKMSourceUnknown(0),

        // Homepage
        FIZKMSourceHomePro(10),
        FIZKMSourceSmartDashboardWorkout(11),
        FIZKMSourceHomeExtras(12),
        FIZKMSourceSmartDashboardFocus(13),
        FIZKMSourceSmartDashboardChallenge(14),
        FIZKMSourceSmartDashboardStretching(15),
        FIZKMSourceSmartDashboardTips(16),
        FIZKMSourceSmartDashboardMeditation(17),
        FIZKMSourceSmartDashboardNutrition(18),

        // Workout Detail
        FIZKMSourceWorkoutDetail(20),

        FIZKMSourceSmartDashboardLevel(25),
        FIZKMSourceSmartDashboardRevisableExercise(27),

        // Programs
        FIZKMSourcePremiumTab(30),
        FIZKMSourcePremiumProgramList(31),
        FIZKMSourceProgramPresentation(32),
        FIZKMSourcePremiumProgram(33),

        // Individual workouts
        FIZKMSourcePremiumWorkoutList(40),
        FIZKMSourceSingleFocus(41),
        FIZKMSourceSingleChallenges(42),
        FIZKMSourceSingleStretching(43),
        FIZKMSourceSingleAbdos(44),
        FIZKMSourceSingleCardio(45),
        FIZKMSourceSingleYoga(46),
        FIZKMCustomWorkouts(47),

        // nutrition
        FIZKMSourceNutritionCTAButton(50),
        FIZKMSourceNutritionPlanning(51),
        FIZKMSourceNutritionRecipes(52),
        FIZKMSourceNutritionShopping(53),
        FIZKMSourceNutritionDelete(54),
        FIZKMSourceNutritionAdd(55),
        FIZKMSourceNutritionRecipeList(56),
        FIZKMSourceNutritionConfiguration(57),

        // meditation
        FIZKMSourcePremiumMeditationList(60),
        FIZKMSourceMeditation(61),

        FIZKMSourceProfile(101),

        FIZKMSourceSettings(2),

        // internal sources (ignored, never recorded as triggers)
        FIZKMSourceIgnored(1000),
        FIZKMInternalSourcePushNotification(1001),
        FIZKMInternalSourceGraphLink(1002),

        FIZKMSourceRegister(1017),
        FIZKMSourceSmartDashboardAppLaunch(1040),

        FIZKMSourceTrialIntro(1050),
        FIZKMSourceTrialPostWorkout(1051),
        FIZKMSourceTrialExpired(1052),
        FIZKMSourceTrialDashboardCTA(1053),
        FIZKMSourceTrialExpiredDashboardCTA(1054);

        public int value;

        /**
         * The map is filled once, when the enum is initialised, and lookups only read it after
         * that.
         */
        private static Map<Integer, FIZKMSource> map = new HashMap<Integer, FIZKMSource>();

        static {
            for (FIZKMSource fizkm : FIZKMSource.values()) {
                map.put(fizkm.value, fizkm);
            }
        }

        FIZKMSource(int value) {
            this.value = value;
        }

        public boolean shouldBeRecorded() {
            // Only sources below the ignored threshold of 1000 are sent as triggers, and Unknown
            // (0) is excluded as well. Settings (2) and Profile (101) pass the check, while every
            // internal, register, launch and trial source at 1000 or above is dropped.
            return this.value < FIZKMSourceIgnored.value && this != FIZKMSourceUnknown;
        }

        public String getTriggerName() {
            // The value is zero-padded to three digits, so Settings (2) gives "lich002", HomePro
            // (10) gives "lich010" and Profile (101) gives "lich101".
            return String.format("lich%03d", this.value);
        }

        /**
         * Sources not listed here return null, for example Unknown, SmartDashboardLevel,
         * PremiumProgram and NutritionConfiguration. recordTrigger omits the "Trigger Content"
         * property when it receives null.
         */
        public String getTriggerContent() {
            switch (this) {
                case FIZKMSourceHomePro:
                case FIZKMSourceSmartDashboardWorkout:
                case FIZKMSourceHomeExtras:
                case FIZKMSourceSmartDashboardFocus:
                case FIZKMSourceSmartDashboardChallenge:
                case FIZKMSourceSmartDashboardStretching:
                case FIZKMSourceSmartDashboardTips:
                case FIZKMSourceSmartDashboardMeditation:
                case FIZKMSourceSmartDashboardNutrition:
                case FIZKMSourceWorkoutDetail:
                    return "dashboard";
                case FIZKMSourcePremiumTab:
                case FIZKMSourcePremiumProgramList:
                case FIZKMSourceProgramPresentation:
                case FIZKMSourcePremiumWorkoutList:
                case FIZKMSourceSingleFocus:
                case FIZKMSourceSingleChallenges:
                case FIZKMSourceSingleStretching:
                case FIZKMSourceSingleAbdos:
                case FIZKMSourceSingleCardio:
                case FIZKMSourceSingleYoga:
                case FIZKMCustomWorkouts:
                    return "workout";
                case FIZKMSourceMeditation:
                case FIZKMSourcePremiumMeditationList:
                    return "meditation";
                case FIZKMSourceNutritionCTAButton:
                case FIZKMSourceNutritionPlanning:
                case FIZKMSourceNutritionRecipes:
                case FIZKMSourceNutritionShopping:
                case FIZKMSourceNutritionDelete:
                case FIZKMSourceNutritionAdd:
                case FIZKMSourceNutritionRecipeList:
                    return "nutrition";
                case FIZKMSourceSettings:
                    return "settings";
                case FIZKMSourceProfile:
                    return "profile";
            }

            return null;
        }

        /**
         * Values below 1000 are "triggered". Among the internal values only AppLaunch (1040) and
         * Register (1017) have their own type, and every other value returns an empty string.
         */
        public String getTriggerType() {
            if (this.value < FIZKMSourceIgnored.value) {
                return "triggered";
            } else if (this.value == FIZKMSourceSmartDashboardAppLaunch.value) {
                return "launched";
            } else if (this.value == FIZKMSourceRegister.value) {
                return "registered";
            }

            return "";
        }

        /**
         * Returns null for an integer that no constant uses. The static map is filled from
         * values(), so a new constant is found here without further changes. Two constants with
         * the same value would mean the later one replaces the earlier in the map.
         */
        public static FIZKMSource valueOf(int value) {
            return FIZKMSource.map.get(value);
        }
    }

    public enum LiseTracking {

        OnboardingProgramList(1),
        SingleWorkouts(2),
        Blog(3);

        public int value;

        LiseTracking(int value) {
            this.value = value;
        }
    }

    // Notification identifiers

    public static final int IdentifierNotificationWorkoutToday = 1;
    public static final int IdentifierNotificationMissWorkout = 2;
    public static final int IdentifierNotificationBoosted = 3;
    public static final int IdentifierNotificationMessageReceived = 4;
    public static final int IdentifierNotificationCheckoutNormal = 5;
    public static final int IdentifierNotificationCheckoutIncentive = 6;
    public static final int IdentifierNotificationProfileLevels = 7;
    public static final int IdentifierNotificationProfileChallenges = 8;
    public static final int IdentifierNotificationPopupRateUs = 9;
    public static final int IdentifierNotificationInvitationFriendsSearch = 10;
    public static final int IdentifierNotificationInvitationFriendsContacts = 11;
    public static final int IdentifierNotificationInvitationFriendsFacebook = 12;
    public static final int IdentifierNotificationInvitationFriendsEmail = 13;
    public static final int IdentifierNotificationFriends = 14;
    public static final int IdentifierNotificationFocus = 15;
    public static final int IdentifierNotificationProfile = 16;
    public static final int IdentifierNotificationProfileFollowers = 17;
    public static final int IdentifierNotificationProductList = 18;
    public static final int IdentifierNotificationCheckoutNutrition = 19;
    public static final int IdentifierNotificationCheckoutSupport = 20;
    public static final int IdentifierNotificationNutrition = 21;
    public static final int IdentifierNotificationSupport = 22;
    public static final int IdentifierNotificationCheckoutFreeTrial = 23;
    public static final int IdentifierNotificationPlannedWorkout = 24;

    /**
     * The value is sent as a user property with "1" for on and "0" for off, not as an event.
     */
    public static void recordSetGoogleFit(boolean isGoogleFitActivated) {
        HashMap<String, String> properties = new HashMap<>();

        if (isGoogleFitActivated) {
            properties.put(PROPERTY_GOOGLE_FIT, PROPERTY_GOOGLE_FIT_TRUE);
        } else {
            properties.put(PROPERTY_GOOGLE_FIT, PROPERTY_GOOGLE_FIT_FALSE);
        }

        FizzupKissMetrics.set(properties);
    }

    /**
     * This follows the same "1"/"0" user-property form as Google Fit.
     */
    public static void recordSetHuaweiHealthKit(boolean isHuaweiKitActivated) {
        HashMap<String, String> properties = new HashMap<>();

        if (isHuaweiKitActivated) {
            properties.put(PROPERTY_HUAWEI_KIT, PROPERTY_HUAWEI_KIT_TRUE);
        } else {
            properties.put(PROPERTY_HUAWEI_KIT, PROPERTY_HUAWEI_KIT_FALSE);
        }

        FizzupKissMetrics.set(properties);
    }

    /**
     * Matching runs in this order and uses substring tests, so an input that contains both
     * "facebook" and "youtube" maps to "facebook". Null gives an empty string, and an input that
     * matches nothing is returned unchanged.
     */
    public static String campaignSourceManagement(String campaignSource) {
        if (campaignSource != null) {
            if (campaignSource.contains("facebook")) {
                return "facebook";
            } else if (campaignSource.contains("ligatus")) {
                return "ligatus";
            } else if (campaignSource.contains("googleadwords")) {
                return "google adwords";
            } else if (campaignSource.contains("outbrain")) {
                return "outbrain";
            } else if (campaignSource.contains("youtube")) {
                return "youtube";
            } else if (campaignSource.contains("organic")) {
                return "organic";
            } else {
                return campaignSource;
            }
        } else {
            return "";
        }
    }

    /**
     * Both arguments are lower-cased before use, so both must be non-null. The input to
     * campaignSourceManagement is expected to be lower case, because its matches are
     * case-sensitive.
     */
    public static void recordCampaign(String campaignName, String campaignSource) {

        campaignName = campaignName.toLowerCase();
        campaignSource = campaignSource.toLowerCase();
        String source = campaignSourceManagement(campaignName);

        HashMap<String, String> properties = new HashMap<>();
        // When both values are empty nothing is set, and the campaign-tracking flag in AppSettings
        // is left untouched.
        if (campaignSource.length() > 0 && source.length() > 0) {
            properties.put("Campaign source", source);
            properties.put("Campaign name", campaignSource);
        } else if (campaignSource.length() > 0) {
            properties.put("Campaign name", campaignSource);
        } else if (source.length() > 0) {
            properties.put("Campaign source", source);
        }

        if (properties.size() > 0) {
            FizzupKissMetrics.set(properties);

            // The flag is set only after at least one campaign property has been sent.
            AppSettings.setCampaignTracking();
        }
    }

    public static void clearIdentity() {
        KissMetricsUtils.clearIdentity();
    }

    public static void recordMeditationStartedEvent(String trackingName) {
        HashMap<String, String> properties = new HashMap<>();

        FizzupKissMetrics.record(EVENT_MEDITATION_STARTED, properties);
    }

    public static void recordMeditationQuitClicked() {
        HashMap<String, String> properties = new HashMap<>();

        FizzupKissMetrics.record(EVENT_MEDITATION_QUIT, properties);
    }

    /**
     * The speech setting is read when the message is displayed and is sent as "ON" or "OFF".
     */
    public static void recordSupermanMessageDisplayed() {
        HashMap<String, String> properties = new HashMap<>();
        String speechValue = AppSettings.acceptsSynthesizedSpeech() ? "ON" : "OFF";
        properties.put(PROPERTY_SPEECH, speechValue);
        record(SUPERMAN_MESSAGE_DISPLAYED, properties);
    }

    public static void recordShoppingListGeneratedEvent(int recipesNumber) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Shopping Recipe Number", Integer.toString(recipesNumber));
        FizzupKissMetrics.record("Shopping List Generated", properties);
    }

    /**
     * The slug is joined to the title with "--" only when the title is already non-empty. A null
     * recipe returns the title unchanged, and the title must be non-null.
     */
    private static String addRecipeSlugToTitle(Recipe recipe, String title) {
        if (recipe != null) {
            if (title.length() > 0) {
                title += "--";
            }
            title += recipe.getSlug();
        }
        return title;
    }

    public static void recordProgramPageVisited(int programId, String programName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(PROPERTY_PROGRAM_FIZZUP_ID, Integer.toString(programId));
        properties.put(PROPERTY_PROGRAM_NAME, programName);
        FizzupKissMetrics.record(PROGRAM_PAGE_VISITED, properties);
    }

    public static void recordAllProgramsViewed() {
        HashMap<String, String> properties = new HashMap<>();
        FizzupKissMetrics.record(EVENT_VIEWED_PROGRAM_LIST, properties);
    }

    public static void recordFirstVisited() {
        HashMap<String, String> properties = new HashMap<>();
        FizzupKissMetrics.record(EVENT_FIRST_VISITED, properties);
    }

    public static void recordVisitedSettings() {
        HashMap<String, String> properties = new HashMap<>();
        FizzupKissMetrics.record(EVENT_VISITED_SETTINGS, properties);
    }

    public static void recordNutritionConfigStarted() {
        HashMap<String, String> properties = new HashMap<>();
        FizzupKissMetrics.record(EVENT_NUTRITION_CONFIG_STARTED, properties);
    }

    public static void recordNutritionConfigSaved() {
        HashMap<String, String> properties = new HashMap<>();
        FizzupKissMetrics.record(EVENT_NUTRITION_CONFIG_SAVED, properties);
    }

    public static void recordFitatuBannerClicked() {
        HashMap<String, String> properties = new HashMap<>();
        FizzupKissMetrics.record(EVENT_FITATU_BANNER_CLICKED, properties);
    }

    /**
     * A null music type records the event without the "Music type" property.
     */
    public static void recordMusicActivated(String musicType) {
        HashMap<String, String> properties = new HashMap<>();
        if (musicType != null) {
            properties.put(PROPERTY_MUSIC_TYPE, musicType);
        }
        FizzupKissMetrics.record(EVENT_WORKOUT_MUSIC_ACTIVATED, properties);
    }

    public static void recordMusicDeactivated(String musicType) {
        HashMap<String, String> properties = new HashMap<>();
        if (musicType != null) {
            properties.put(PROPERTY_MUSIC_TYPE, musicType);
        }
        FizzupKissMetrics.record(EVENT_WORKOUT_MUSIC_DEACTIVATED, properties);

    }

    /**
     * A null type still records the Shared event, only without a type.
     */
    public static void recordShare(SharingType sharingType) {
        HashMap<String, String> properties = new HashMap<>();
        if (sharingType != null) {
            properties.put(PROPERTY_SHARE_TYPE, sharingType.toString());
        }
        FizzupKissMetrics.record(EVENT_SHARED, properties);
    }

    /**
     * Only an exact match with the name of ABTestValue.A gives "Version A"; any other string gives
     * "Version B". The argument must be non-null.
     */
    public static void recordRegisterAbtest03(String abTestValueVersionN) {

        HashMap<String, String> properties = new HashMap<>();
        if (abTestValueVersionN.equals(AppSettings.ABTestValue.A.name())) {
            properties.put(PROPERTY_ABTEST_REGISTER_03, "Version A");
        } else {
            properties.put(PROPERTY_ABTEST_REGISTER_03, "Version B");
        }

        FizzupKissMetrics.set(properties);

    }

    /**
     * The same A/B mapping as register test 03 is stored under the 06 property.
     */
    public static void recordRegisterAbtest06(String abTestValueVersionN) {

        HashMap<String, String> properties = new HashMap<>();
        if (abTestValueVersionN.equals(AppSettings.ABTestValue.A.name())) {
            properties.put(PROPERTY_ABTEST_REGISTER_06, "Version A");
        } else {
            properties.put(PROPERTY_ABTEST_REGISTER_06, "Version B");
        }

        FizzupKissMetrics.set(properties);

    }

    public static void recordTriggerCloseRegisterCheckout(boolean isPremium) {

    }
}
