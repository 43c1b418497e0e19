/*
 * Tests two screens the app opens by itself, using a local ApiServer on a free port and a guest
 * sign-up done before each test. Fields are set on the server's member record so the app sees them
 * when it refreshes the member. One test marks the renewal failed and follows the home screen to
 * the payment-issue screen and its store link. The other ends a workout through the post-workout
 * flow and expects the ad; it then makes the member Pro and expects the flow to start nothing more
 * and finish. The helpers share one polling loop and two depth-first walks over the window's
 * views.
 */
package com.torlano.fizzup.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import com.google.gson.JsonObject;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.AdvertissementActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.PaymentIssueActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.postworkout.PostWorkoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The payment-issue screen after a failed renewal; the post-workout ad for non-Pro members only. */
@RunWith(RobolectricTestRunner.class)
public class AdAndPaymentIssueTest {
    /**
     * Intent returned by the guest sign-up; each test builds a home screen from it.
     */
    private Intent home;

    @Before
    public void startServer() throws Exception {
        // The application state is process wide, so the member is cleared before signing up again.
        ApplicationState.sharedInstance().setAppMember(null);
        // Port 0 lets the server choose a free port, which then goes into the API base URL.
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        home = AccountTest.signUpAsGuest();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void failedRenewalOpensPaymentIssueScreen() throws Exception {
        // Fields are set on the member object held in the server's members map before the home
        // screen is built and refreshes the member.
        JsonObject m = serverMember();
        m.addProperty("pro_status", "RENEWAL_FAILED");
        m.addProperty("current_subscription_marketplace", "android");

        // The home screen refreshes the member (failed renewal noted) and opens the payment-issue screen.
        HomeTabActivity screen = Robolectric.buildActivity(HomeTabActivity.class, home).setup().get();
        Intent[] issueIntent = new Intent[1];
        // Drains every started intent on each poll, since home may start other screens too; any
        // payment-issue intent found is kept and ends the wait.
        waitFor(() -> {
            for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity())
                if (PaymentIssueActivity.class.getName().equals(next.getComponent().getClassName())) issueIntent[0] = next;
            return issueIntent[0] != null;
        });
        PaymentIssueActivity issueScreen = Robolectric.buildActivity(PaymentIssueActivity.class, issueIntent[0]).setup().get();
        // Gathers the text of every TextView in the window, one per line, and passes it as the
        // assertion message so a failure shows all of it.
        String texts = texts(issueScreen.getWindow().getDecorView());
        assertTrue(texts, texts.contains(issueScreen.getString(R.string.payment_issue_title)) && texts.contains(issueScreen.getString(R.string.payment_issue_description)));
        issueScreen.findViewById(R.id.continueButton).performClick();
        Intent store = shadowOf(issueScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Continue opens the Play Store subscriptions page as an ACTION_VIEW intent and closes the
        // screen.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/account/subscriptions"));
        assertTrue(issueScreen.isFinishing());
    }

    @Test
    public void adAfterWorkoutForNonProOnly() throws Exception {
        Intent ad = afterWorkout();
        assertEquals(AdvertissementActivity.class.getName(), ad.getComponent().getClassName());
        AdvertissementActivity screen = Robolectric.buildActivity(AdvertissementActivity.class, ad).setup().get();
        // Runs the tasks posted to the main looper so the player view is attached before the view
        // tree is searched.
        ShadowLooper.idleMainLooper();
        assertTrue(drawsVideo(screen.getWindow().getDecorView()));   // media3's view, on media3's own layout
        // Back is dispatched, and the ad must stay open.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(screen.isFinishing());

        // The server makes the member Pro (a subscription bought elsewhere); the home screen refreshes the member.
        JsonObject m = serverMember();
        // LocalDate's toString gives yyyy-MM-dd; a time of 23:59:59 is appended to a date one year
        // ahead.
        m.addProperty("is_fizzup_until", LocalDate.now().plusYears(1) + " 23:59:59");
        m.addProperty("pro_status", "pro");
        // The built home screen is not kept; its setup triggers the member refresh that the next
        // wait checks.
        Robolectric.buildActivity(HomeTabActivity.class, home).setup();
        waitFor(() -> ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber());
        // With the member now Pro, the flow must start nothing after the body map, and
        // afterWorkout's own check then requires it to be finishing.
        assertNull(afterWorkout());
    }

    /** A workout ends: the post-workout flow shows its body map, then what comes after it (null when it just closes). */
    private static Intent afterWorkout() {
        // A plain FragmentActivity is the context start() launches from; the intent it records is
        // used to build PostWorkoutActivity.
        FragmentActivity player = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PostWorkoutActivity.Companion.start(player, new PostWorkoutActivity.Companion.PostWorkoutBodyMapData(null, false, "audio", null), null, null);
        PostWorkoutActivity post = Robolectric.buildActivity(PostWorkoutActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        // The body map is started for a result, so it is read from the for-result list, not from
        // the plain started list.
        Intent bodyMap = shadowOf(post).getNextStartedActivityForResult().intent;
        assertTrue(bodyMap.getComponent().getClassName().endsWith("BodyMapActivity"));
        ShadowLooper.idleMainLooper();
        while (shadowOf(post).getNextStartedActivity() != null) { } // the started list is shared: drop what came before
        // Handing RESULT_OK back for the body-map intent is what moves the flow on to its next
        // screen or to finishing.
        shadowOf(post).receiveResult(bodyMap, Activity.RESULT_OK, null);
        Intent next = shadowOf(post).getNextStartedActivity();
        // Ties the two outcomes together: either a next intent with the activity still open, or no
        // intent and the activity finishing.
        assertEquals(next == null, post.isFinishing());
        return next;
    }

    /**
     * A TextView adds its text and a newline and is not descended into. A ViewGroup concatenates
     * its children in order. Any other view yields an empty string, because the pattern test in
     * the loop condition fails at once.
     */
    private static String texts(View v) {
        if (v instanceof TextView t) return t.getText() + "\n";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        return b.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, idling the main looper before each sleep so work
        // posted to it can run. A timeout throws AssertionError.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search for a media3 PlayerView anywhere under the view, stopping at the first
     * one found.
     */
    private static boolean drawsVideo(View v) {
        if (v instanceof PlayerView) return true;
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) if (drawsVideo(g.getChildAt(i))) return true;
        return false;
    }

    /**
     * Looks up the server's record by the identifier of the app's current member, so a member must
     * be signed in, which setup ensures.
     */
    private static JsonObject serverMember() {
        return ApiServer.members.get(ApplicationState.sharedInstance().getAppMember().getIdentifier());
    }
}
