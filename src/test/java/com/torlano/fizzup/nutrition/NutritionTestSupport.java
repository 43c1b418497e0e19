package com.torlano.fizzup.nutrition;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** What the nutrition and blog tests share: the API server with a guest member, and waiting. */
final class NutritionTestSupport {
    private NutritionTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's API. */
    static void startServerWithMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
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
}
