package com.torlano.fizzup.social;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** What the social tests share: the API server with accounts on it, and waiting on the main looper. */
final class SocialTestSupport {
    static int port;

    private SocialTestSupport() {
    }

    /** Starts the API server, points the app at it, no member logged in. */
    static void startServer() throws Exception {
        port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        ApplicationState.sharedInstance().setAppMember(null);
    }

    /** A member registered on the server (password "secret"); its id. */
    static int createAccount(String email, String name) throws Exception {
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1:" + port;
        r.params.addProperty("email", email);
        r.params.addProperty("password", "secret");
        r.params.addProperty("first_name", name);
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
        return ApiServer.members.size();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
