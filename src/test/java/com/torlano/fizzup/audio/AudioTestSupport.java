package com.torlano.fizzup.audio;

import android.app.Activity;
import android.content.Intent;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the audio and meditation tests share: the API server with a guest member, waiting, the next screen. */
final class AudioTestSupport {
    private AudioTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's screens. */
    static int startServerWithMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // The app's state outlives a test; the member of an earlier test is unknown to this server.
        ApplicationState.sharedInstance().setAppMember(null);
        AccountTest.signUpAsGuest();
        return port;
    }

    static int memberId() {
        return ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    /** Runs the main looper (letting background threads work) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** The screen the activity started, once it has started one. */
    static Intent next(Activity activity) throws InterruptedException {
        waitFor("a screen started by " + activity.getClass().getSimpleName(), () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
