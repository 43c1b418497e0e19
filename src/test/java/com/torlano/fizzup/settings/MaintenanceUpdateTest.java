/*
 * Checks how the app handles the server being in maintenance. With ApiServer.maintenance holding a
 * maintenance object, the app leaves GuideTour for UpdateActivity, and that screen shows the
 * server's title and description in an alert. Once the field is cleared and the screen is paused
 * and resumed, the screen finishes. The shared static field is the only switch: it is set before
 * the first activity is built and cleared before the resume. Waits poll the main looper with short
 * real sleeps, since the answers arrive asynchronously.
 */
package com.torlano.fizzup.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.activity.UpdateActivity;
import com.torlano.fizzup.controller.activity.FitnessTrackingSetting;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.settings.GeneralTerms;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The server answers "maintenance": the update screen shows the server's texts, and closes once maintenance is over. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceUpdateTest {
    /**
     * Port reported by the stub at start; the API root is built from it.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        port = ApiServer.start(0);
        // Must be set before GuideTour is built, since its first calls go to this root.
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void maintenanceShowsUpdateScreenUntilItIsOver() throws Exception {
        // Only title and description are checked below; action and link are sent along with them.
        JsonObject maintenance = new JsonObject();
        maintenance.addProperty("title", "Maintenance");
        maintenance.addProperty("description", "Back soon");
        maintenance.addProperty("action", "OK");
        maintenance.addProperty("link", "https://example.org/status");
        // Set before any activity exists, so even the first calls get the maintenance answer.
        ApiServer.maintenance = maintenance;

        // The app starts: its first calls to the API answer "server in maintenance"
        ActivityController<GuideTour> tour = Robolectric.buildActivity(GuideTour.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambda keep the intent it polled, which is read once waitFor
        // returns.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so any other started activity is
        // consumed and polling goes on until UpdateActivity's intent comes.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && UpdateActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // The tour is paused as it would be when leaving the screen, before the update screen is
        // built from the captured intent.
        tour.pause();
        ActivityController<UpdateActivity> screen = Robolectric.buildActivity(UpdateActivity.class, next[0]).setup();
        // The server's texts, once the store's update check answers (no update on the store)
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog waited for is an AppCompat AlertDialog, so its title sits in AppCompat's
        // alertTitle view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Maintenance", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Back soon", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Maintenance is over: back to the app, its next call is answered and the screen closes
        ApiServer.maintenance = null;
        // Pause, a second of looper time, then resume: the resume makes the screen ask the server
        // again, now without maintenance.
        screen.pause();
        // idleFor moves the looper clock forward one second and runs the delayed tasks that fall
        // due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.resume();
        // Finishing, not a new dialog, shows the screen accepted the normal answer.
        waitFor(() -> screen.get().isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent and keeps the last one taken, which is non-null
        // once the loop ends.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        // Twenty-second wall-clock limit with 20 ms sleeps between rounds; a timeout fails the
        // test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static void idle() {
        // Runs only tasks already due; it does not advance the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
