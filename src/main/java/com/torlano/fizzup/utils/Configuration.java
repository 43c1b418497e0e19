/*
 * Copies the server configuration JSON into AppSettings and records that this ran; hasGuestMode
 * reads the stored guest flag back.
 */
package com.torlano.fizzup.utils;

import com.torlano.fizzup.model.settings.AppSettings;

import org.json.JSONObject;

public class Configuration {

    /**
     * Set by setup even when the JSON has no usable "features" object, so it only tells that setup
     * ran.
     */
    private static boolean hasBeenSetUp = false;

    // ------------------------------------------------------------------------
    // public methods
    // ------------------------------------------------------------------------

    public static void setup(final JSONObject json){
        // json must not be null. isNull is true both for a missing key and for an explicit JSON
        // null, and in either case no setting is changed.
        if (!json.isNull("features")) {
            final JSONObject features = json.optJSONObject("features");
            if (features != null) {
                // optBoolean yields false when "guest_register" is absent, so guest mode is
                // overwritten here, unlike the banner flag below, which keeps its previous value
                // when its key is missing.
                AppSettings.setConfigGuestMode(features.optBoolean("guest_register"));
                if(features.has("fitatu_banner")){
                    AppSettings.setFitatuBanner(features.optBoolean("fitatu_banner"));
                }
                if (features.has("enable_force_tts_coach")) {
                    AppSettings.setEnableForcedTtsCoach(features.optBoolean("enable_force_tts_coach"));
                } else {
                    AppSettings.setEnableForcedTtsCoach(false);
                    AppSettings.setSpeechSynthesis(false);
                }
                // profile is read from the top level of json, not from features, but only inside
                // this branch, so a config without features never updates the calendar start.
                final JSONObject profile = json.optJSONObject("profile");
                if (profile != null) {
                    AppSettings.setConfigProfileCalendarStart(profile.optString("calendar_start"));
                }
            }
        }
        hasBeenSetUp = true;
    }

    public static boolean hasGuestMode() {
        return AppSettings.hasConfigGuestMode();
    }

    public static boolean hasBeenSetUp(){
        return hasBeenSetUp;
    }
}
