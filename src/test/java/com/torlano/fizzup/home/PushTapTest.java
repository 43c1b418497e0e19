/*
 * Each test builds the launcher from the intent a tap would carry, then builds the home from the
 * activity the launcher starts, and finally checks what the home starts in turn. The cardio link
 * is checked twice: once from a hand-made intent and once from the notification the app posts for
 * a push broadcast. Both checks share assertLandsOnCardio, which polls because the home's work
 * finishes asynchronously.
 */
package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.push.FizzupBroadcastReceiver;
import com.torlano.fizzup.player.PlayerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

/**
 * A push notification tapped. The push service (Batch, not reachable here) opens the app's launcher
 * with the message's fizzup:// link and its payload; the launcher hands it to the home screen, which opens it.
 * The link fizzup://main_workout opens the member's current program workout in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {

    @Before
    public void loggedIn() throws Exception {
        // The member held by the process-wide app state is cleared so that the sign-up below
        // starts with no member.
        ApplicationState.sharedInstance().setAppMember(null);
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        AccountTest.signUpAsGuest();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void tappedPushLandsOnItsScreen() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Setting the package restricts resolution to this app's activities; the batchPushPayload
        // extra is present but empty.
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("fizzup://unique/cardio")).setPackage(pkg)
                .putExtra("batchPushPayload", new Bundle());
        // The manifest routes the link to the launcher.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        assertEquals(GuideTour.class.getName(), target.activityInfo.name);

        // The resolved launcher's class name is set on the intent, making it explicit, before the
        // launcher is built from it.
        GuideTour launcher = Robolectric.buildActivity(GuideTour.class, tap.setClassName(pkg, target.activityInfo.name)).setup().get();
        Intent homeIntent = shadowOf(launcher).getNextStartedActivity();
        assertLandsOnCardio(homeIntent);
    }

    /**
     * A push delivered through Google Cloud Messaging: the manifest's receiver posts its notification, whose tap
     * opens the launcher with the push's link, and the home screen opens it.
     */
    @Test
    public void gcmPushNotificationOpensItsLink() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // The broadcast mimics a GCM delivery: the link sits inside a JSON string under com.batch,
        // the text under msg, and the identifier as the string 7.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(pkg).setPackage(pkg)
                .putExtra("com.batch", "{\"deeplink\":\"fizzup://unique/cardio\"}")
                .putExtra("msg", "Cardio time").putExtra("identifier", "7"));
        // Idling lets the receiver handle the broadcast and post its notification before the
        // notification is looked up.
        ShadowLooper.idleMainLooper();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(FizzupBroadcastReceiver.NOTIFICATION_ID);
        assertEquals("Cardio time", shadowOf(notification).getContentText());
        // The saved intent is the one the notification's pending intent would send when tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GuideTour.class.getName(), tap.getComponent().getClassName());
        // The string identifier 7 reaches the tap intent as the int extra 7; the default 0 would
        // mean the extra was lost.
        assertEquals(7, tap.getIntExtra(FizzupBroadcastReceiver.keyPushId, 0));

        GuideTour launcher = Robolectric.buildActivity(GuideTour.class, tap).setup().get();
        assertLandsOnCardio(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * Polls up to 100 times, 50 ms apart. On each pass it drains every activity the home has
     * started and keeps any that targets the single-workouts screen; intents with no component are
     * skipped because they name no class.
     */
    private void assertLandsOnCardio(Intent homeIntent) throws Exception {
        assertEquals(HomeTabActivity.class.getName(), homeIntent.getComponent().getClassName());
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, homeIntent).setup().get();
        Intent landed = null;
        for (int i = 0; i < 100 && landed == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity())
                if (next.getComponent() != null && SingleWorkoutsActivity.class.getName().equals(next.getComponent().getClassName()))
                    landed = next;
            Thread.sleep(50);
        }
        assertTrue(landed != null);
        // The expected slug matches the link's last path segment, cardio.
        assertEquals("cardio", landed.getStringExtra(SingleWorkoutsActivity.EXTRA_CATEGORY_SLUG));
    }

    @Test
    public void mainWorkoutLinkOpensCurrentWorkout() throws Exception {
        PlayerTestSupport.startProgram("Full Body", 101);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("fizzup://main_workout")).setClassName(pkg, GuideTour.class.getName())
                .putExtra("batchPushPayload", new Bundle());
        GuideTour launcher = Robolectric.buildActivity(GuideTour.class, tap).setup().get();
        // As in the cardio tests, the launcher's next started activity becomes the home.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The member's current workout, from the server, opens in the player.
        Intent player = PlayerTestSupport.started(home, GoActivity.class);
        // The expected title is the workout's title, not the program name passed to startProgram
        // above.
        assertEquals("Full body discovery", player.getStringExtra(GoActivity.EXTRA_TITLE));
    }
}
