/*
 * Turns incoming push broadcasts into a single system notification that opens the GuideTour
 * screen. onReceive skips send-error and deleted message types, then takes one of two paths: a
 * message with a non-empty "alert" extra is shown under the fixed title "FizzUp" with an optional
 * member id, otherwise a Batch push supplies its own title, text, trigger name and deeplink. Both
 * paths end in sendNotification, which reads the context that onReceive stores in ctx, so it must
 * run after that assignment.
 */
package com.torlano.fizzup.utils.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.batch.android.Batch;
import com.batch.android.BatchPushData;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class FizzupBroadcastReceiver extends BroadcastReceiver {

    static final String TAG = "FizzupBroadcastReceiver";
    /**
     * Fixed id passed to notify, so each new push replaces the notification still showing from the
     * previous one.
     */
    public static final int NOTIFICATION_ID = 1;

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * Set at the start of every onReceive and read by sendNotification; it holds only the context
     * of the latest broadcast.
     */
    Context ctx;

    /**
     * These keys name both the extras read from the push and the extras put on the GuideTour
     * intent; the push id is read as a string but sent on as an int.
     */
    public static String keyPushId = "identifier";
    public static String keyMemberId = "member_id";
    public static String keyTriggerId = "trigger_name";
    public static String keyPopupNb = "popup_nb_displays";
    public static String keyDeeplink = "deeplink";

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        ctx = context;
        String messageType = gcm.getMessageType(intent);
        // Any other message type, a null one included, reaches the display logic; error and
        // deleted notices only get the OK result code.
        if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)
                && !GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            // An empty or absent "alert" selects the Batch path; the getString default keeps msg
            // non-null.
            String msg = intent.getExtras().getString("alert", "");
            if (!msg.equalsIgnoreCase("")) {
                String identifier = intent.getExtras().getString(keyPushId, "");
                String memberIdString = intent.getExtras().getString(keyMemberId, "");
                // Alert pushes carry no trigger name or deeplink, so empty strings are passed.
                sendNotification("FizzUp", msg, identifier, memberIdString, "", "", "", "", "");
            } else {
                // A push with no alert that is not from Batch produces no notification.
                if (Batch.Push.isBatchPush(intent)) {
                    BatchPushData pushData = new BatchPushData(ctx, intent);
                    msg = intent.getExtras().getString("msg", "");
                    String title = intent.getExtras().getString("title", "FizzUp");
                    String identifier = intent.getExtras().getString(keyPushId, "");
                    String triggerName = intent.getExtras().getString(keyTriggerId, "");
                    String popUpNbDisplays = intent.getExtras().getString(keyPopupNb, "");
                    String deeplink = "";
                    String largeIconURL = "";
                    String bigPictureURL = "";
                    // Each optional Batch field stays an empty string when the payload lacks it.
                    if(pushData.hasDeeplink())
                        deeplink = pushData.getDeeplink();
                    if(pushData.hasCustomLargeIcon())
                        largeIconURL = pushData.getCustomLargeIconURL();
                    if(pushData.hasBigPicture())
                        bigPictureURL = pushData.getBigPictureURL();
                    sendNotification(title, msg, identifier , "", triggerName, popUpNbDisplays, deeplink, largeIconURL, bigPictureURL);
                    Batch.Push.onNotificationDisplayed(ctx, intent);
                }
            }
        }
        // Set for every broadcast, whichever branch ran.
        setResultCode(Activity.RESULT_OK);
    }

    // Put the GCM message into a notification and post it.
    private void sendNotification(String title, String msg, String identifier, String memberIdString, String triggerName, String popUpNbDisplays,
                                  String deeplink, String largeIconURL, String bigPictureURL) {

        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Stays 0 when the identifier is empty or not an integer: "42" gives 42, while "abc"
        // prints the exception and keeps 0.
        int id = 0;
        if (!identifier.equalsIgnoreCase("")) {
            try {
                id = Integer.parseInt(identifier);
                // Only a push id that parses flags the home view for refresh.
                ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(ctx, GuideTour.class);
        // Opening the notification starts GuideTour in a fresh task, clearing activities already
        // in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(keyPushId, id);
        intent.putExtra(keyTriggerId, triggerName);
        intent.putExtra(keyDeeplink, deeplink);

        if(!memberIdString.equals("")) {
            // This parse has no catch, so a non-numeric member id throws NumberFormatException out
            // of onReceive; an empty one just omits the extra.
            int memberId = Integer.parseInt(memberIdString);
            intent.putExtra(keyMemberId, memberId );
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
        // extras with the latest push; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);

        // Android 6.0 (M) and later get the transparent icon, older versions the regular one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBuilder.setSmallIcon(R.drawable.icon_transparent);
        }else {
            mBuilder.setSmallIcon(R.drawable.icon);
        }

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
