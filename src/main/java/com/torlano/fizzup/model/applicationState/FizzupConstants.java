/*
 * Holds build-wide constants and derives the API address and environment from the fixed
 * AppConfiguration value. baseProtocol, baseServerURL and APIBaseURL combine settings from
 * AppSettings with that configuration to build the server URL, and EnvironmentName feeds the
 * Sentry environment set in FizzupApplication.onCreate. The remaining members are fixed names,
 * limits, slugs and integer identifiers, plus an email allow-list check used through
 * isEmailAuthorized.
 */
package com.torlano.fizzup.model.applicationState;

import com.torlano.fizzup.BuildConfig;
import com.torlano.fizzup.model.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class FizzupConstants {
    // Change this to PROD or PROD_STAGING or EC2_PREPROD or QA depending on your needs
    public static final Config AppConfiguration = Config.PROD;
    /**
     * Refers to the same value as AppConfiguration.
     */
    public static final Config environment = AppConfiguration;

    public static final String API_Prod_URL = "api2.appdomain.example";
    public static final String API_EC2PreProd_URL = "api.preprod.aws.appdomain.example";
    public static final String API_QA_URL = "api-qa.preprod.aws.appdomain.example";

    /**
     * Both protocol prefixes are public and not final, so other code can reassign them, and that
     * changes what baseProtocol returns.
     */
    public static String SecuredProtocol = "https://";
    public static String Protocol = "http://";

    /**
     * The AppSettings HTTPS switch and the DEV_APP build flag override the configuration and force
     * plain HTTP.
     */
    public static String baseProtocol() {
        if (AppSettings.isHTTPSDisabled() || BuildConfig.DEV_APP) {
            return Protocol;
        }
        // Only PROD uses the secured prefix; PROD_STAGING, EC2_PREPROD and QA use plain HTTP.
        return AppConfiguration == Config.PROD ? SecuredProtocol : AppConfiguration == Config.PROD_STAGING || AppConfiguration == Config.EC2_PREPROD || AppConfiguration == Config.QA ? Protocol : "";
    }

    /**
     * PROD_STAGING shares the production host with PROD; EC2_PREPROD and QA each get their own
     * host.
     */
    public static String baseServerURL() {
        return AppConfiguration == Config.PROD || AppConfiguration == Config.PROD_STAGING ? API_Prod_URL : AppConfiguration == Config.EC2_PREPROD ? API_EC2PreProd_URL : AppConfiguration == Config.QA ? API_QA_URL : "";
    }

    /**
     * Builds the CDN address with type as the first path segment followed by url, joined by a
     * slash.
     */
    public static String imageURL(String url, String type) {
        if (AppConfiguration.equals(Config.EC2_PREPROD)) {
            return "https://cdn.appdomain.example/" + type + "/" + url;
        }
        return "https://cdn.appdomain.example/" + type + "/" + url;
    }

    /**
     * A non-null API URL stored in AppSettings replaces the whole computed address.
     */
    public static String APIBaseURL() {
        String urlApi = AppSettings.getConfigUrlApi();
        if (AppSettings.getConfigUrlApi() != null) {
            return urlApi;
        }
        // Example: with PROD, HTTPS enabled and not a dev app, the result is SecuredProtocol +
        // API_Prod_URL + "/"; with EC2_PREPROD it is Protocol + API_EC2PreProd_URL +
        // "/index.php/v1/".
        return baseProtocol() + baseServerURL() + (FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD || FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD_STAGING ? "/" : FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD ? "/index.php/v1/" : FizzupConstants.AppConfiguration == FizzupConstants.Config.QA ? "/" : "");
    }
    /**********************************************************************************************
     *
     * System settings
     *
     */
    public static final String DatabaseProdFileName = "fizzup_2.0.sqlite";
    public static final String DatabaseRoomFileName = "fizzup_3.0.sqlite";
    public static final String SupportEmail = "support@appdomain.example";
    public static final int MinInternalStorage = 20971520/** 20MB **/
            ;
    public static final int MaxTotalFacebookPopupDisplays = 3;
    public static final int MinDifferenceDaysBetweenDisplayFacebookPopup = 14;
    public static final int TimerBeforeAddonInformationAppearsInCalibration = 15000;
    public static final int TimeBeforeFriendBoostPopupAppears = 30;
    public static final int MaxFurtherMemberSessionsDownload = 2;
    public static final int RestTimeBetweenAsymCalibrationExercise = 10;
    public static final int RestTimeBetweenAsymExercise = 5;
    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000), the minimum background time before
     * FizzupApplication refreshes data on return.
     */
    public static final int REVISIT_TIME_INTERVAL = 60 * 60 * 1000;
    public static final String EMOJI_ROBOT = "\uD83E\uDD16";
    public static final String SessionIDPrefix = "FizzUp";
    public static final int TimeLimitToWarnSkipRestTime = 5;

    /**********************************************************************************************
     *
     * Resources name
     *
     */
    public static final String ADDON_SPINNER = "addonLevel";
    public static final String COUNTDOWN_SPINNER = "countdown";
    public static final String GENDER_SPINNER = "gender";
    public static final String HEIGHT_UNIT_SPINNER = "heightUnit";
    public static final String HEIGHT_VALUE_SPINNER = "heightValue";
    public static final String WEIGHT_UNIT_SPINNER = "weightUnit";
    public static final String WEIGHT_VALUE_SPINNER = "weightValue";

    public static final String ExercisesSourceName = "Exercises";

    public static final String CalburnerSlug = "calburner";
    public static final String CircuitSlug = "circuit";
    public static final String MethodSlug = "method";
    public static final String RelaxSlug = "relax";
    public static final String SetSlug = "simple";
    public static final String SixpackSlug = "sixpack";
    public static final String WarmupSlug = "warmup";

    public static final String FeelingForSuggestions = "feeling";
    public static final String Calibration = "calibration";

    public static final String DeviceModel_Phone = "Mobile";
    public static final String DeviceModel_Tablet = "Tablet";

    public static final float TimeBetweenRepetitions = 1.5f;

    public static final String DIFFICULTY_API_EASY = "easy";
    public static final String DIFFICULTY_API_HARD = "hard";
    public static final String DIFFICULTY_API_MEDIUM = "medium";

    public static final String FizzupIds = "fizzup_ids";

    public static final String FACEBOOK_AUTH_PROVIDER = "facebook.com";
    public static final String GOOGLE_AUTH_PROVIDER = "google.com";
    public static final String FIZZUP_AUTH_PROVIDER = "fizzup.com";
    public static final String FIZZUP_GUEST_AUTH_PROVIDER = "guest.fizzup.com";

    // GAMIFICATION
    public static final int FizzupEarnAtEndWorkout = 2;

    public static final boolean OnlyAcceptAuthorizedEmails = false;
    /**
     * Given to Sentry as the environment name in FizzupApplication.onCreate; PROD yields "prod",
     * PROD_STAGING "prod_staging", EC2_PREPROD "preprod".
     */
    public static final String EnvironmentName = AppConfiguration == Config.PROD ? "prod" : AppConfiguration == Config.PROD_STAGING ? "prod_staging" : AppConfiguration == Config.EC2_PREPROD ? "preprod" : "";

    /**
     * These HUD identifiers are public and not final, so their values can be reassigned at
     * runtime.
     */
    public static int HUD_Logout_1 = 10;
    public static int HUD_Logout_2 = 11;

    public static int HUD_GoViewController_1 = 50;

    public static int HUD_StartTrainingProgram = 60;
    public static int HUD_TrainingStartProgramObjectives = 61;
    public static int HUD_TrainingStartProgramHardwares = 62;

    public static int HUD_FocusListViewController_2 = 81;

    public static int HUD_MyProfileViewController_2 = 91;

    public static int HUD_SettingsUnLinkFacebook = 92;

    public static int HUD_onRestoreActivity = 130;

    public static int HUD_FriendFollow = 140;
    public static int HUD_FriendBoost = 142;
    public static int HUD_FriendInvitationEmail = 143;

    public static int HUD_PopupBoostSend = 160;

    public static int HUD_FizzupPro = 171;

    public static int HUD_FetchFriendProfile = 190;

    public static int HUD_LoadGoogleFit = 200;
    public static int HUD_ResumeOnPresentationActivity = 201;

    /**
     * Builds a new list on every call, so callers cannot change the shared allow-list.
     */
    private static List<String> getAuthorizedEmails() {
        List<String> emailsWhiteList = new ArrayList<>();

        emailsWhiteList.add("tester01@mail.example");

        emailsWhiteList.add("tester02@mail.example");
        emailsWhiteList.add("tester03@mail.example");
        emailsWhiteList.add("tester04@mail.example");
        emailsWhiteList.add("tester05@mail.example");

        emailsWhiteList.add("tester06@mail.example");

        emailsWhiteList.add("tester07@mail.example");
        emailsWhiteList.add("tester08@mail.example");
        emailsWhiteList.add("tester09@mail.example");
        emailsWhiteList.add("tester10@mail.example");
        emailsWhiteList.add("tester11@mail.example");

        return emailsWhiteList;
    }

    /**
     * Matching is case-insensitive because the email is lowercased before the domain check.
     */
    private static boolean isTorlano(String email) {
        return (email.toLowerCase().contains("@studio.example"));
    }

    /**
     * An email passes if its lowercased form is in the allow-list, if it contains the studio
     * domain, or if OnlyAcceptAuthorizedEmails is false; with that flag false, every email is
     * accepted. Allow-list entries must be lowercase to match, and a null email throws on
     * toLowerCase.
     */
    public static boolean isEmailAuthorized(String email) {
        return ((FizzupConstants.getAuthorizedEmails().contains(email.toLowerCase())) || isTorlano(email) || (!FizzupConstants.OnlyAcceptAuthorizedEmails));
    }

    /**
     * The ternary chains above each test these four values, so adding a value means updating every
     * one of them.
     */
    public enum Config {
        PROD, PROD_STAGING, EC2_PREPROD, QA
    }
}
