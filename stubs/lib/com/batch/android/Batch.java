// Stand-in for the Batch push and in-app messaging SDK (not served by Maven Central; its service can't be
// reached here). It keeps the user's identifier, attributes and events in memory and hands out in-app
// messages that the push service would have delivered.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.batch.android.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Batch {
    static Config config;

    public static void setConfig(Config c) { config = c; }

    public static void onNewIntent(Activity activity, Intent intent) { }

    public static void copyBatchExtras(Intent from, Intent to) {
        if (from != null && from.getExtras() != null && to != null) {
            to.putExtras(from.getExtras());
        }
    }

    public static final class User {
        static String identifier;
        static final Map<String, Object> attributes = new HashMap<>();
        static final List<String> events = new ArrayList<>();

        public static Editor editor() { return new Editor(); }

        public static void trackEvent(String event) { trackEvent(event, null, null); }

        public static void trackEvent(String event, String label) { trackEvent(event, label, null); }

        public static void trackEvent(String event, String label, JSONObject data) {
            events.add(label == null ? event : event + ":" + label);
        }

        public static void printDebugInformation() {
            android.util.Log.d("Batch", "user " + identifier + " " + attributes + " events " + events);
        }
    }

    public static final class Editor {
        private String identifier = User.identifier;
        private final Map<String, Object> changes = new HashMap<>();

        public Editor setIdentifier(String id) { identifier = id; return this; }

        public Editor setAttribute(String key, Object value) { changes.put(key, value); return this; }

        public void save() {
            User.identifier = identifier;
            User.attributes.putAll(changes);
        }
    }

    public static final class Messaging {
        static boolean doNotDisturb;
        static final ArrayDeque<BatchMessage> pending = new ArrayDeque<>();

        public static void setDoNotDisturbEnabled(boolean enabled) { doNotDisturb = enabled; }

        /** Messages that arrived while do-not-disturb was on wait here. */
        public static BatchMessage popPendingMessage() { return pending.poll(); }

        public static void show(Context context, BatchMessage message) {
            new androidx.appcompat.app.AlertDialog.Builder(context).setMessage(message.getText()).show();
        }
    }

    public static final class Push {
        static int smallIcon;
        static int color;

        public static void setSmallIconResourceId(int id) { smallIcon = id; }

        public static void setNotificationsColor(int c) { color = c; }

        /** The extra that marks a push as Batch's (its payload, see BatchPushData). */
        static final String PAYLOAD_KEY = "com.batch";
        /** The Batch pushes whose notification the app reported as shown. */
        static final List<Intent> displayed = new ArrayList<>();

        public static boolean isBatchPush(Intent intent) {
            return intent != null && intent.hasExtra(PAYLOAD_KEY);
        }

        public static void onNotificationDisplayed(Context context, Intent intent) {
            displayed.add(intent);
        }
    }
}
