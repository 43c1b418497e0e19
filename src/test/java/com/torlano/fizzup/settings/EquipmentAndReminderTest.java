/*
 * Drives the settings screen through Robolectric against the local ApiServer stub. The tests check
 * that an equipment switch and a chosen reminder time reach the member stored on the server, and
 * that the reminders switch schedules, fires and cancels a daily alarm for
 * PlannedWorkoutReminderReceiver. Each test signs up through AccountTest, opens
 * FizzupPreferencesActivity and works on its fragment. It then polls with waitFor, which
 * alternates main-looper turns with short real sleeps because the server's answers arrive
 * asynchronously. saved() follows each server write so the loading HUD is gone before the next
 * click.
 */
package com.torlano.fizzup.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreferenceCompat;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.broadcastReceiver.PlannedWorkoutReminderReceiver;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesFragment;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.ProgressHUD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Equipment switches reach the server; a reminder time set in settings posts the reminder at that time, while the reminders switch is on. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentAndReminderTest {
    /**
     * Port reported by the stub at start, used to point the app's API root at it.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        port = ApiServer.start(0);
        // Set before any activity is built, so every call the app makes goes to this stub.
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // Clears any member left by an earlier test in the same process, so signUp starts with no
        // member.
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() { ApiServer.stop(); }

    @Test
    public void equipmentSwitchIsSavedOnServer() throws Exception {
        int id = signUp();
        FizzupPreferencesFragment settings = openSettings();
        // The key is the equipment key string with "_KETTLEBELL" appended; the assert below fails
        // at once if the fragment built no such switch.
        SwitchPreferenceCompat kettlebell = settings.findPreference(settings.getString(R.string.equipment_key) + "_KETTLEBELL");
        assertNotNull(kettlebell);

        // The click toggles the switch and runs its change listener, which starts the save; the
        // assert shows it ends checked.
        kettlebell.performClick();
        assertTrue(kettlebell.isChecked());
        // The stored "hardwares" value is turned into text and searched for the quoted name, so
        // the check holds for any list shape in which the name appears as a JSON string.
        waitFor(() -> String.valueOf(ApiServer.members.get(id).get("hardwares")).contains("\"KETTLEBELL\""));
    }

    @Test
    public void reminderTimeFiresNotification() throws Exception {
        int id = signUp();
        FizzupPreferencesFragment settings = openSettings();

        // The time dialog is only shown once the looper runs, hence the idle before reading the
        // latest dialog.
        settings.findPreference(settings.getString(R.string.workout_reminder_time)).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = findPicker(dialog.getWindow().getDecorView());
        picker.setHour(7);
        picker.setMinute(30);
        // Confirming 7 and 30 sends the time; the server copy must start with "07:30", a
        // zero-padded hour, whatever follows it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> ApiServer.members.get(id).has("workout_reminder_time")
                && ApiServer.members.get(id).get("workout_reminder_time").getAsString().startsWith("07:30"));
        saved();
        // A new member's reminders switch is off: no alarm yet; switched on, the alarm is set for that time
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's alarm shadow lists scheduled alarms without letting them fire on their
        // own.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A saved time alone schedules nothing while the switch is still off.
        assertNull(reminderAlarm(alarms));
        SwitchPreferenceCompat reminders = settings.findPreference(settings.getString(R.string.push_reminder_workout_key));
        reminders.performClick();
        assertTrue(reminders.isChecked());
        // Read right after the click, before the server acknowledges reminder_push, so the alarm
        // must be scheduled by the click itself; the non-null check comes later.
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm(alarms);
        waitFor(() -> ApiServer.members.get(id).has("reminder_push") && ApiServer.members.get(id).get("reminder_push").getAsInt() == 1);
        saved();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        // The trigger time is read back in the default time zone, so it must give hour 7 and
        // minute 30, the values picked above.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is absent before the alarm fires, so the one found afterwards comes
        // from the send below.
        assertNull(shadowOf(notifications).getNotification(1));
        // Sending the PendingIntent delivers the broadcast; the idle lets the receiver run on the
        // main looper.
        alarm.operation.send();   // the alarm goes off at that time
        idle();
        Notification posted = shadowOf(notifications).getNotification(1);
        assertNotNull(posted);
        assertEquals(app.getString(R.string.reminder_notification_content),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Switched off: the alarm is cancelled
        reminders.performClick();
        // The second click turns the switch off; the receiver's alarm is no longer in the
        // scheduled list.
        assertNull(reminderAlarm(alarms));
    }

    /** Waits for the app to take the server's answer to a saved setting (its loading HUD closes). */
    private static void saved() {
        // Passes when the latest dialog is not a ProgressHUD or has been dismissed; if another
        // dialog opened after the HUD, it returns at once.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressHUD) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The planned-workout reminder's alarm, if set. */
    private static ShadowAlarmManager.ScheduledAlarm reminderAlarm(ShadowAlarmManager alarms) {
        // Matches by the class name of the saved intent's component; alarms with no PendingIntent
        // or no explicit component are skipped, and null means none matched.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                    && PlannedWorkoutReminderReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        return null;
    }

    private static TimePicker findPicker(View v) {
        // Depth-first search; the first TimePicker found in child order wins, and null means the
        // tree holds none.
        if (v instanceof TimePicker t) return t;
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) if (findPicker(g.getChildAt(i)) != null) return findPicker(g.getChildAt(i));
        return null;
    }

    private FizzupPreferencesFragment openSettings() {
        // setup() takes the activity through create, start and resume; the idle runs work posted
        // meanwhile before the fragment is looked up.
        FizzupPreferencesActivity activity = Robolectric.buildActivity(FizzupPreferencesActivity.class).setup().get();
        idle();
        return (FizzupPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** The member of this phone, signed up through the app's screens; its id. */
    private static int signUp() {
        // Leaves a signed-in guest in ApplicationState; the returned id is the key into
        // ApiServer.members.
        AccountTest.signUpAsGuest();
        return ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Twenty-second wall-clock limit; each round checks, idles and sleeps 20 ms, so about a
        // thousand rounds at most before "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static void idle() {
        // Runs the tasks due now on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
