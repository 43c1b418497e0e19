/*
 * Wraps the Batch SDK. enable installs a config whose key is chosen by build configuration, and
 * only enable checks that key. Each user change opens a Batch.User editor and saves it at once.
 * Events are tracked with an optional label and attributes, and the Event enum names become the
 * event names. Workout start and quit are mapped from Tracking events.
 */
package com.torlano.fizzup.model.analytics;

import com.batch.android.Batch;
import com.batch.android.Config;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.workoutkit.utils.Tracking;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FizzupBatch {

    private static final String BatchDevKey = "YOUR_BATCH_DEV_KEY";
    private static final String BatchProdKey = "YOUR_BATCH_PROD_KEY";
    /**
     * PROD and PROD_STAGING use the prod key, EC2_PREPROD and QA the dev key, and any other
     * configuration gets an empty key, so enable does nothing.
     */
    private static final String BatchKey = FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD ||
            FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD_STAGING ? BatchProdKey: (
                    FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD ||
                            FizzupConstants.AppConfiguration == FizzupConstants.Config.QA?BatchDevKey:"");

    private static final String BatchParameterLastVisitedCheckoutDate = "last_visited_checkout_date";

    public static void enable() {
        Boolean isEnabled = isEnabled();
        if(isEnabled) {
            Batch.setConfig(new Config(BatchKey));
        }
    }

    private static boolean isEnabled(){
        return BatchKey != null && BatchKey.length() > 0;
    }

    public static void updateMemberRelatedData(Member member) {

        // A null member, or a member whose training objective id is 0, leaves the Batch identifier
        // untouched.
        if (member != null) {
            if (member.getTrainingObjectiveID() != 0) {
                FizzupBatch.SetIdentifierForMember(member.getIdentifier());
            }
        }
    }

    public static void SetIdentifierForMember(long identifier) {
        String batchUserIdentifier;
        // Identifier 0 is sent as null rather than as the string "0".
        if(identifier == 0){
            batchUserIdentifier = null;
        }else{
            batchUserIdentifier = Long.toString(identifier);
        }

        Batch.User.editor().setIdentifier(batchUserIdentifier)
                .save();
    }

    public static void setBoolAttribute(String attribute, boolean value) {

        Batch.User.editor()
                .setAttribute(attribute, value)
                .save();
    }

    public static void setDateAttribute(String attribute, Date date) {
        // A null date is skipped silently; the boolean, double and long setters always send their
        // value.
        if (date == null)
            return;

        Batch.User.editor()
                .setAttribute(attribute, date)
                .save();
    }

    public static void setDoubleAttribute(String attribute, double value) {

        Batch.User.editor()
                .setAttribute(attribute, value)
                .save();
    }

    public static void setLongAttribute(String attribute, long value) {
        Batch.User.editor()
                .setAttribute(attribute, value)
                .save();
    }

    public static void setStringAttribute(String attribute, String value) {
        // A null string value is skipped silently, like a null date.
        if (value == null)
            return;

        Batch.User.editor()
                .setAttribute(attribute, value)
                .save();
    }

    /**
     * A null date skips the attribute, but the VISITED_CHECKOUT event is still tracked without a
     * label.
     */
    public static void trackVisitedCheckout(Date visitedCheckoutDate){
        setDateAttribute(BatchParameterLastVisitedCheckoutDate, visitedCheckoutDate);

        trackEvent(Event.VISITED_CHECKOUT, null);
    }



    public void getUserInfo(){
        Batch.User.printDebugInformation();
    }

    /**
     * Tracks a raw string event name; send and handle below are plain aliases of it.
     */
    public static void trackEvent(String event){
        Batch.User.trackEvent(event);
    }

    public static void send(String event){
        trackEvent(event);
    }

    public static void handle(String event){
        trackEvent(event);
    }

    public static void trackEvent(Event event){
        trackEvent(event, null);
    }

    /**
     * The event name is the enum constant's name, for example WORKOUT_STARTED, with the label only
     * added when it is non-null.
     */
    public static void trackEvent(Event event, String label) {

        if(label == null) {
            Batch.User.trackEvent(event.toString());
        } else {
            Batch.User.trackEvent(event.toString(), label);
        }
    }

    public static void trackEvent(Event event, String label, HashMap<String, String> dictionnaryAttributes) {

        JSONObject attributes = new JSONObject();

        // The map must be non-null; an entry whose put throws is printed and skipped while the
        // rest are still sent.
        for(Map.Entry<String, String> entry : dictionnaryAttributes.entrySet()) {
            try {
                attributes.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Batch.User.trackEvent(event.toString(), label, attributes);

    }

    /**
     * Turning do-not-disturb on is what suppresses in-app messages; enableInAppMessaging turns it
     * back off.
     */
    public static void disableInAppMessaging(){
        Batch.Messaging.setDoNotDisturbEnabled(true);
    }

    public static void enableInAppMessaging(){
        Batch.Messaging.setDoNotDisturbEnabled(false);
    }

    public static void recordWorkoutEvent(Tracking.Event event, String title) {

        String workoutTitle = null;

        // The title is lowercased to form the label; a null title sends the event without a label.
        if(title != null){
            workoutTitle = title.toLowerCase();
        }

        // Only STARTED and QUIT are tracked; any other Tracking event sends nothing.
        switch (event) {
            case STARTED:
                trackEvent(Event.WORKOUT_STARTED, workoutTitle);
                break;
            case QUIT:
                trackEvent(Event.WORKOUT_QUIT, workoutTitle);
                break;
        }
    }

    public enum Event {
        VISITED_CHECKOUT,
        WORKOUT_SAVED,
        TAP_ON_START,
        WORKOUT_STARTED,
        WORKOUT_QUIT,
        MEDITATION_SAVED,
        FOCUS_SAVED,
        STRETCHING_SAVED,
        CHALLENGE_SAVED,
        EXTRA_SAVED,
        LEVEL_SAVED,
        MEAL_PLANNED,
        FRIENDS_INVITED,
        BEFORE_ONBOARDING,
        YOGA_SAVED,
        BRZYCKI_SAVED

    }
}
