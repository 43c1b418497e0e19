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

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.SessionsClient;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.gson.JsonObject;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FitnessTrackingSetting;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.settings.GeneralTerms;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.player.PlayerTestSupport;
import com.torlano.fizzup.utils.fit.FitnessTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Read the terms; connect a fitness tracker up to the Google service, which a finished workout's session reaches, then disconnect it. */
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
        // Accepted, Google's sign-in keeps the account with the Fit write scope granted (the library's account store, zbn)
        zbn.zbc(fit).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.zaa("g-user-1", null, null, null, null, null, null,
                Long.MAX_VALUE, "g-user-1", Collections.singleton(new Scope(DataType.AGGREGATE_CALORIES_EXPENDED.getWriteScope()))));
        shadowOf(fit).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(AppSettings.isFitnessTrackingEnabled());
        // A program workout played to its Save: its session reaches Google Fit (the stand-in) once, named by the app
        PlayerTestSupport.finishProgramWorkout();
        assertEquals(1, SessionsClient.inserted.size());
        Session sent = SessionsClient.inserted.get(0).getSession();
        assertEquals("Full Body - Full body discovery", sent.getName());
        // with the workout's duration and calories, those saved on the server
        JsonObject saved = ApiServer.store(ApplicationState.sharedInstance().getAppMember().getIdentifier()).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals(saved.get("duration").getAsInt() * 1000L, sent.getEndTime(TimeUnit.MILLISECONDS) - sent.getStartTime(TimeUnit.MILLISECONDS));
        assertEquals(saved.get("calories").getAsFloat(), SessionsClient.inserted.get(0).getDataSets().get(0).getDataPoints().get(0).getFloat(Field.FIELD_CALORIES), 0f);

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
