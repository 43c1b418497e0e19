/*
 * Sends and receives in-process notifications by name through LocalBroadcastManager. The name
 * becomes the Intent action, so only receivers subscribed with an IntentFilter for that same name
 * get the broadcast, and an optional Bundle travels as the Intent's extras. A receiver stays
 * registered until it is passed to unSubscribeFromNotification.
 */
package com.torlano.fizzup.model.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlano.fizzup.model.applicationState.FizzupApplication;

/**
 * In-app notifications between screens: a local broadcast whose action is the notification's name
 * and whose extras are its user info.
 */
public final class FizzupNotifications {

    /**
     * The private constructor leaves only the static helpers; the class is never instantiated.
     */
    private FizzupNotifications() {
    }

    public static void sendNotification(Context context, String name) {
        // Delegates with a null Bundle, so the broadcast carries no extras.
        sendNotification(context, null, name);
    }

    public static void sendNotification(Context context, Bundle userInfo, String name) {
        Intent intent = new Intent(name);
        // A null userInfo skips putExtras, and the Intent carries only its action.
        if (userInfo != null) {
            intent.putExtras(userInfo);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Asks the dashboard (the coach conversation) to reload.
     */
    public static void refreshSmartDashboard() {
        // Uses the application instance as context, so it can be called without a screen;
        // receivers subscribed to "RefreshSmartDashboard" get it.
        sendNotification(FizzupApplication.getInstance(), "RefreshSmartDashboard");
    }

    public static void subscribeToNotification(Context context, String name, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(name));
    }

    public static void unSubscribeFromNotification(Context context, BroadcastReceiver receiver) {
        // Removes every registration of this receiver, whatever names it was subscribed to.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
