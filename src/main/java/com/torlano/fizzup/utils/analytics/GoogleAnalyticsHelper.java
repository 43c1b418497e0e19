/*
 * Sends Google Analytics hits through the tracker held by the application object. Every method
 * gets that tracker by casting the activity's application to FizzupApplication. When the tracker
 * is null, each method returns without sending anything, so analytics can be off without callers
 * checking. Events, custom dimensions, custom metrics and screen views are each built with the
 * library's hit builders and sent at once.
 */
package com.torlano.fizzup.utils.analytics;

import android.app.Activity;

import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class GoogleAnalyticsHelper {
    public static String ScreenNameFindFriend = "FindFriends";
    public static String ScreenNameHome = "Home";
    public static String ScreenNameListFriend = "ListFriends";
    public static String ScreenNameMyProfile = "MyProfile";
    public static String ScreenNameFocus = "ListFocus";
    public static String ScreenNameCheckout = "Checkout";

    /**
     * Short form of the method below: it sends an empty label and no value.
     */
    public static void sendEvent(Activity Activity, String Category, String Action) {
        sendEvent(Activity, Category, Action, "", null);
    }

    public static void sendEvent(Activity Activity, String Category, String Action, String Label, Number Value) {
        Tracker tracker = ((FizzupApplication) Activity.getApplication()).getTracker();
        if (tracker != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory(Category)
                    .setAction(Action)
                    .setLabel(Label);
            // The value is optional. Number.longValue truncates, so a Double of 2.7 is sent as 2.
            if (Value != null) {
                builder.setValue(Value.longValue());
            }

            tracker.send(builder.build());
        }
    }

    protected static void setCustomDimension(Activity Activity, int CustomDimen, String Value) {
        Tracker tracker = ((FizzupApplication) Activity.getApplication()).getTracker();
        if (tracker != null) {
            HitBuilders.EventBuilder ev1 = new HitBuilders.EventBuilder().setCustomDimension(CustomDimen, Value);
            Map<String, String> Values = ev1.build();
            tracker.send(Values);
        }
    }

    protected static void setCustomMetric(Activity Activity, int CustomMetric, float Score) {
        Tracker tracker = ((FizzupApplication) Activity.getApplication()).getTracker();
        if (tracker != null) {
            HitBuilders.EventBuilder ev1 = new HitBuilders.EventBuilder().setCustomMetric(CustomMetric, Score);
            Map<String, String> Values = ev1.build();
            tracker.send(Values);
        }
    }

    public static void sendPageView(Activity Activity, String ViewName) {
        Tracker tracker = ((FizzupApplication) Activity.getApplication()).getTracker();
        if (tracker != null) {
            // The screen name is set on the tracker itself, so it stays set for later hits sent
            // through the same tracker, not only for this view.
            tracker.setScreenName(ViewName);
            tracker.send(new HitBuilders.AppViewBuilder().build());        }
    }
}
