/*
 * Each test runs the app's web API calls against an in-process ApiServer, started before the test
 * and stopped after it, with the app's API address pointed at it. The first test launches the
 * launcher screen and pumps the main looper until the fetched configuration turns guest mode on,
 * then reuses the stored generic token directly. The other tests make an account through the
 * server's own sign-up handler, log in through the app, and then let the member token expire or
 * remove it on the server to check that the app renews or drops it. Two pieces of state live
 * beyond a test and are reset: the ApplicationState singleton's member, and the static
 * ApiServer.tokenLifeSpan.
 */
package com.torlano.fizzup.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIVersion;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.LastAppVersion;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The app gets a token and its configuration at start; an error answer, an expired and a revoked token. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {
    private int port;

    @Before
    public void startServer() throws Exception {
        // The port the server returns is used both in the app's API address and as the host of
        // createAccount's requests.
        port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // The app state is a process-wide singleton: start each job logged out
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        // tokenLifeSpan is static, and one test sets it to 1 s. It is restored here, after every
        // test and even a failed one, so later tests get ordinary tokens.
        ApiServer.tokenLifeSpan = 3600;
        ApiServer.stop();
    }

    @Test
    public void startGetsTokenAndConfiguration() {
        // The setting starts off, so the wait below can only end once the configuration fetched at
        // start-up has turned it on.
        AppSettings.setConfigGuestMode(false);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() only starts the start-up calls; they finish off the main thread, which is why
        // waitFor keeps idling the looper.
        Robolectric.buildActivity(GuideTour.class, launcher).setup();

        // the catalogue's configuration turns the guest mode on
        waitFor(Configuration::hasGuestMode);
        AuthentificationToken token = AuthentificationToken.storedGenericToken().getData();
        assertNotNull(token);
        assertTrue(token.isValid());

        // The generic token alone is enough for this call; the version number 1 is the one the
        // test server serves.
        APIResponse<LastAppVersion> version = APIVersion.getLastAppVersion(token);
        assertNull(version.getError());
        assertEquals(1, version.getData().getVersionNumber());
    }

    @Test
    public void errorAnswerReachesCallerAndExpiredTokenIsRenewed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        createAccount("token@example.org");

        // A failed login returns its error. A successful login returns null, as the next login
        // below shows.
        FizzupError wrong = APIMember.loginBasic(context, "token@example.org", "not-the-password");
        assertNotNull(wrong);
        assertEquals(FizzupError.Type.FizzupErrorWrongAuthenticationInformation, wrong.getType());

        // Set before the login, so the member token it issues lives 1 s.
        ApiServer.tokenLifeSpan = 1;
        assertNull(APIMember.loginBasic(context, "token@example.org", "secret"));
        Member member = ApplicationState.sharedInstance().getAppMember();
        AuthentificationToken first = AuthentificationToken.storedMemberTokenForMember(member).getData();
        assertNotNull(first);

        // 1200 ms is more than the 1 s life span, so the token has expired by the check below.
        Thread.sleep(1200);
        assertFalse(first.isValid());
        // the member token has expired: the call renews it (generic token, then /Member/LoginHash)
        assertNull(APIMember.refreshMemberInfo(context, member));
        AuthentificationToken renewed = AuthentificationToken.storedMemberTokenForMember(member).getData();
        // A different key shows that a new token was stored, not the old one kept.
        assertNotEquals(first.getKey(), renewed.getKey());
    }

    @Test
    public void revokedTokenIsDroppedAndRenewed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        createAccount("revoked@example.org");
        assertNull(APIMember.loginBasic(context, "revoked@example.org", "secret"));
        Member member = ApplicationState.sharedInstance().getAppMember();
        AuthentificationToken first = AuthentificationToken.storedMemberTokenForMember(member).getData();

        // the server ends the member's sessions: the stored token is refused (bad token) and dropped
        ApiServer.tokens.values().removeIf(t -> t.memberId == member.getIdentifier());
        // The first call after the removal reports the bad token and clears the stored one.
        assertEquals(FizzupError.Type.FizzupErrorBadToken, APIMember.refreshMemberInfo(context, member).getType());
        assertNull(AuthentificationToken.storedMemberTokenForMember(member).getData());
        // the next call gets a new one
        assertNull(APIMember.refreshMemberInfo(context, member));
        assertNotEquals(first.getKey(), AuthentificationToken.storedMemberTokenForMember(member).getData().getKey());
    }

    /** Makes an account on the server as its sign-up route does. */
    private void createAccount(String email) throws Exception {
        // Calls the route's handler directly instead of going through HTTP or the app.
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1:" + port;
        r.params.addProperty("email", email);
        r.params.addProperty("password", "secret");
        r.params.addProperty("first_name", "Sam");
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 20 s deadline. Each round idles the main looper so posted results are handled, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
