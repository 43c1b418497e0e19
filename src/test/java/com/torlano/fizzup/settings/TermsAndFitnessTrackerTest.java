package com.torlano.fizzup.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FitnessTrackingSetting;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.settings.GeneralTerms;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.fit.FitnessTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Read the terms; connect a fitness tracker up to the Google service, then disconnect it (part 12). */
@RunWith(RobolectricTestRunner.class)
public class TermsAndFitnessTrackerTest {
    private int port;

    @Before
    public void startServer() throws Exception {
        port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void readTermsFromTheirLink() throws Exception {
        ApplicationState.sharedInstance().setAppMember(null);
        AccountTest.signUpAsGuest();
        // The terms link (fizzup://terms) tapped: the launcher hands it to home, which opens the terms in their page view
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("fizzup://terms"))
                .setClassName(RuntimeEnvironment.getApplication().getPackageName(), GuideTour.class.getName()).putExtra("batchPushPayload", new Bundle());
        GuideTour launcher = Robolectric.buildActivity(GuideTour.class, tap).setup().get();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !GeneralTerms.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        GeneralTerms terms = Robolectric.buildActivity(GeneralTerms.class, next).setup().get();
        WebView page = terms.findViewById(R.id.general_terms_webview);
        assertTrue(page.isShown());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("terms.pdf") || shadowOf(page).getLastLoadedUrl().endsWith("generales.pdf"));
        // Up leaves it
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());
    }

    /** Needs the manifest's com.google.android.gms.version meta-data, which Google sign-in checks before asking. */
    @Test
    public void connectFitnessTracker() throws Exception {
        // The setting is kept per member: sign in (as a guest) first
        ApplicationState.sharedInstance().setAppMember(null);
        AccountTest.signUpAsGuest();
        assertFalse(AppSettings.isFitnessTrackingEnabled());
        FitnessTrackingSetting fit = Robolectric.buildActivity(FitnessTrackingSetting.class).setup().get();
        idle();
        Button button = fit.findViewById(R.id.google_fit_button);
        button.performClick();
        idle();
        // The app asks Google for the Fit permission (request 3000); the service answers OK.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(fit).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(3000, request.requestCode);
        shadowOf(fit).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(AppSettings.isFitnessTrackingEnabled());

        // Disconnect: Google revokes the app's access (the sign-in stand-in), the setting is off again
        assertEquals(FitnessTracker.Companion.getFitnessDisconnectionButtonLabel().toUpperCase(), button.getText().toString());
        button.performClick();
        waitFor(() -> !AppSettings.isFitnessTrackingEnabled());
        assertEquals(FitnessTracker.Companion.getFitnessConnectionButtonLabel().toUpperCase(), button.getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
