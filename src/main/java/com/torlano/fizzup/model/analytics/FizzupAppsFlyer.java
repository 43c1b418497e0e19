/*
 * Wraps the AppsFlyer SDK. init registers the key and a conversion listener, then starts tracking.
 * When conversion data arrives, the listener stores the campaign name and source in
 * ApplicationState and downloads the matching coaching program. It also records the campaign in
 * the other trackers when the checks below pass. Every SDK call except enableDeeplink goes through
 * isEnabled, and the event helpers build value maps that all pass through sendEvent.
 */
package com.torlano.fizzup.model.analytics;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class FizzupAppsFlyer {

    private static String AppsFlyerPreprodKey = "";
    private static String AppsFlyerProdKey = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * The key depends on the build configuration: PROD takes the prod key, and PROD_STAGING,
     * EC2_PREPROD and QA take the preprod key. Any other configuration gets an empty key, which
     * makes isEnabled false.
     */
    private static final String AppsFlyerKey = FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD ? AppsFlyerProdKey:(
            FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD_STAGING ||
                    FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD ||
                    FizzupConstants.AppConfiguration == FizzupConstants.Config.QA?AppsFlyerPreprodKey : "");

    /**
     * Event names for finished workouts 1, 2, 4 and 6, reached through FizzupGlobalAnalytics from
     * the zero-based positions in trackEndWorkout.
     */
    private static final String FirstWorkoutFinishedEventName = "WS1";
    private static final String SecondWorkoutFinishedEventName = "WS2";
    private static final String FourthWorkoutFinishedEventName = "WS4";
    private static final String SixthWorkoutFinishedEventName = "WS6";

    /**
     * Deep-link data is only forwarded when a key is configured.
     */
    public static void enable(AppCompatActivity activity) {
        Boolean isEnabled = isEnabled();
        if(isEnabled){
            enableDeeplink(activity);
        }
    }

    /**
     * A new listener is built on each call; only successful conversion data is acted on, and the
     * other three callbacks do nothing.
     */
    public static AppsFlyerConversionListener ConversionListener() {
       return new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // A null or empty map stores nothing, downloads nothing and records no campaign.
                if (conversionData != null && conversionData.size() > 0) {
                    String campaignName = "";
                    String campaignSource = "";
                    // Only String values count; media_source becomes the source and campaign
                    // becomes the name, and a missing key leaves its value empty.
                    for (String attrName : conversionData.keySet()) {

                        Object attributeObject = conversionData.get(attrName);
                        if(!(attributeObject instanceof String))
                            continue;

                        String attributeValue = (String) attributeObject;

                        // Skip the organic (no ad) message
                        if(attrName.equals("af_message") && attributeValue.contains("organic")){
                            continue;
                        }

                        if (attrName.equals("media_source"))
                            campaignSource = attributeValue;
                        else if (attrName.equals("campaign"))
                            campaignName = attributeValue;
                    }

                    // Both values are stored even when empty, replacing whatever the state held
                    // before.
                    ApplicationState.sharedInstance().setAfCampaignName(campaignName);
                    ApplicationState.sharedInstance().setAfCampaignSource(campaignSource);

                    // download coaching program that correspond to campaign tracking
                    Promise promise = APIPrograms.getCoachingProgramCampaign(campaignName, campaignSource);
                    // A null result means no program matches; a found program is stored only after
                    // downloadCheckoutResources completes, and there is no fail callback, so a
                    // failed download leaves nothing stored.
                    promise.done(new DoneCallback() {
                        @Override
                        public void onDone(Object result) {
                            if(result != null) {
                                CoachingProgram coachingProgram = (CoachingProgram) result;

                                coachingProgram.downloadCheckoutResources().then(new DoneCallback() {
                                    @Override
                                    public void onDone(Object result) {
                                        ApplicationState.sharedInstance().setCampaignCoachProgram(coachingProgram);
                                    }
                                });
                            }
                        }
                    });

                    // Record the campaign once, except on campaign preview tablets
                    if(!AppSettings.isAlreadyCampaignTracking() && !ApplicationState.sharedInstance().isTabletteThomson()) {
                        FizzupKissMetrics.recordCampaign(campaignSource, campaignName);
                        AnalyticsManager.INSTANCE.recordCampaign(campaignSource, campaignName);
                    }
                }
            }

            @Override
            public void onConversionDataFail(String s) {

            }
        };
    }

    /**
     * Does nothing without an app member; the customer user id is the numeric identifier as a
     * decimal string.
     */
    public static void addInfoForMember() {

        Member appMember = ApplicationState.sharedInstance().getAppMember();
        if(appMember != null) {

            String identifier = Long.toString(appMember.getIdentifier());
            if (identifier != null)
                AppsFlyerLib.getInstance().setCustomerUserId(identifier);

            String hashedEmail = appMember.getEmail();

            // The email is passed with the SHA256 crypt type, and a null email is skipped.
            if (hashedEmail != null) {
                AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.SHA256, hashedEmail);
            }
        }
    }

    public static void sendRegisteredLeadEvent(String method) {
        Map<String, Object> eventValue = new HashMap<>();
        // The registration method, as given by the caller, is the only value sent with the
        // completed-registration event.
        eventValue.put("af_registration_method", method);

        FizzupAppsFlyer.sendEvent("af_complete_registration", eventValue);
    }

    /**
     * Each milestone sends an empty value map; the debug log is written even when sendEvent skips
     * because AppsFlyer is disabled.
     */
    public static void sendFirstWorkoutFinishedEvent(){
        Map<String, Object> eventValue = new HashMap<>();
        FizzupAppsFlyer.sendEvent(FirstWorkoutFinishedEventName, eventValue);
        Log.d("Appsflyer", "sent workout 1");
    }

    public static void sendSecondWorkoutFinishedEvent(){
        Map<String, Object> eventValue = new HashMap<>();
        FizzupAppsFlyer.sendEvent(SecondWorkoutFinishedEventName, eventValue);
        Log.d("Appsflyer", "sent workout 2");
    }

    public static void sendFourthWorkoutFinishedEvent(){
        Map<String, Object> eventValue = new HashMap<>();
        FizzupAppsFlyer.sendEvent(FourthWorkoutFinishedEventName, eventValue);
        Log.d("Appsflyer", "sent workout 4");
    }

    public static void sendSixthWorkoutFinishedEvent(){
        Map<String, Object> eventValue = new HashMap<>();
        FizzupAppsFlyer.sendEvent(SixthWorkoutFinishedEventName, eventValue);
        Log.d("Appsflyer", "sent workout 6");
    }

    // API to send key/values AppsFlyer events
    public static void sendEvent(String eventName, Map<String, Object> eventValue) {
        Boolean isEnabled = isEnabled();
        if(isEnabled){
            // The application instance is the context, so this can be called without an activity;
            // the log line is only written when the event really goes out.
            AppsFlyerLib.getInstance().trackEvent(FizzupApplication.getInstance(), eventName, eventValue);
            Log.d("Appsflyer", "sent event " + eventName);

        }
    }

    private static boolean isEnabled(){
        // True only when the configuration-selected key is non-null and non-empty.
        return AppsFlyerKey != null && AppsFlyerKey.length() > 0;
    }

    public static void enableDeeplink(AppCompatActivity activity) {
        // Not gated here; enable performs the isEnabled check before calling it.
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
    }

    public static void enableUninstallTracking(String pushId){
        Boolean isEnabled = isEnabled();
        // Skipped when there is no push id or AppsFlyer is disabled.
        if(pushId != null && isEnabled){
            AppsFlyerLib.getInstance().updateServerUninstallToken(FizzupApplication.getInstance(), pushId);
        }
    }

    public static void purchaseEvent(String type, String ID, String currency, String price) {
        // The price string serves as both price and revenue, and quantity is always 1; for example
        // price "9.99" sends af_price and af_revenue as "9.99".
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_price", price);
        eventValue.put("af_revenue", price);
        eventValue.put("af_quantity", 1);
        eventValue.put("af_content_type", type);
        eventValue.put("af_content_id", ID);
        eventValue.put("af_currency", currency);
        sendEvent("af_purchase", eventValue);
    }

    public static void initiatePurchaseEvent(String type, String ID, String currency, String price) {
        // Same fields as purchaseEvent but without revenue, under the initiated-checkout event
        // name.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_price", price);
        eventValue.put("af_quantity", 1);
        eventValue.put("af_content_type", type);
        eventValue.put("af_content_id", ID);
        eventValue.put("af_currency", currency);
        sendEvent("af_initiated_checkout", eventValue);
    }

    public static void init() {

        Boolean isEnabled = isEnabled();
        if(isEnabled) {
            // init must run before startTracking, and conversion callbacks only reach the listener
            // built here once both have run.
            AppsFlyerLib.getInstance().init(AppsFlyerKey, ConversionListener(), FizzupApplication.getInstance().getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(FizzupApplication.getInstance());
        }
    }
}
