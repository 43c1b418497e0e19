/*
 * Checks the popups the home screens show, each a dialog found through ShadowDialog, against a
 * local ApiServer started on a free port before each test with the app logged out. Accounts,
 * follows and cheers are created by calling the server's route handlers directly. The test member
 * then logs in through the app's own API calls, and server fields such as a friend's level are set
 * before a screen opens. Each test opens a screen or tab, waits for a showing dialog that holds a
 * given view and clicks it. It then polls the server's member record or store until the effect is
 * there.
 */
package com.torlano.fizzup.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.utils.DateUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The home-screen popups: rate us on the dashboard (3rd training, not yet rated) and on the newer home; friend news, friends who boosted one, new followers and boost friends on the social tab. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /**
     * Clears the process-wide member, then starts the server on port 0 and writes its port into
     * the API base URL in one step.
     */
    @Before
    public void startServer() throws Exception {
        ApplicationState.sharedInstance().setAppMember(null);
        AppSettings.configUrlApi("http://127.0.0.1:" + ApiServer.start(0) + "/");
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void rateUsPopupShowsOnHomeAndReachesServer() throws Exception {
        // Subscribes a guest with an empty JSON body and the current token's data; assertNull
        // expects the call to return nothing.
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        Member member = ApplicationState.sharedInstance().getAppMember();
        int id = member.getIdentifier();
        // Three trainings matches the dashboard's rate-us condition named in the class comment.
        AppSettings.setNumberOfTrainingsForMember(member, 3);
        // Programs first, then workouts, with the main looper idled before each switch.
        openTab(R.id.action_programs, R.id.action_workouts);   // the dashboard checks its popups
        click(R.id.buttonRateUs);
        // The server record must carry has_rated_app equal to 1, and the app must note locally
        // that it was rated.
        waitFor(() -> ApiServer.members.get(id).has("has_rated_app") && ApiServer.members.get(id).get("has_rated_app").getAsInt() == 1);
        assertTrue(AppSettings.appsAlreadyMarked());
    }

    @Test
    public void rateUsPopupClosedWithBackShowsAgainOnALaterDashboardVisit() throws Exception {
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        AppSettings.setNumberOfTrainingsForMember(ApplicationState.sharedInstance().getAppMember(), 3);
        HomeTabActivity home = openTab(R.id.action_programs, R.id.action_workouts);
        waitFor(() -> shown(R.id.buttonRateUs) != null);
        // Closing with back instead of a button must leave the popup able to show again.
        ShadowDialog.getLatestDialog().onBackPressed();   // the member closes it with the back key
        waitFor(() -> shown(R.id.buttonRateUs) == null);
        // 31 minutes later the member leaves the dashboard and comes back to it
        AppSettings.setLastTimeDisplayedPopup(System.currentTimeMillis() - 31 * 60000L, 0);
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        // Leaving for programs and idling before coming back makes a fresh visit to the dashboard.
        tabs.setSelectedItemId(R.id.action_programs);
        ShadowLooper.idleMainLooper();
        tabs.setSelectedItemId(R.id.action_workouts);
        waitFor(() -> shown(R.id.buttonRateUs) != null);
    }

    @Test
    public void rateUsPopupShowsOnNewHomeAndReachesServer() throws Exception {
        // A full account, not a guest, logs in by email and password, and then HomeActivity, the
        // newer home, is built.
        int me = account("me@example.org");
        assertNull(APIMember.loginBasic(RuntimeEnvironment.getApplication(), "me@example.org", "secret"));
        Robolectric.buildActivity(HomeActivity.class).setup();   // its resume offers the rate-us popup
        click(R.id.buttonRateUs);
        waitFor(() -> ApiServer.members.get(me).has("has_rated_app") && ApiServer.members.get(me).get("has_rated_app").getAsInt() == 1);
    }

    @Test
    public void friendNewsPopupShowsOnHomeAndOpensFriendProfile() throws Exception {
        // The friend's account is created first, then the member who follows him logs in.
        int bob = account("bob@example.org"), me = logInFollowing(bob);
        ApiServer.members.get(bob).addProperty("level", 2);   // the friend reached a new level
        HomeTabActivity home = openTab(R.id.action_social);   // the social tab checks its popups
        waitFor(() -> shown(R.id.buttonGoToProfileFriend) != null);
        // The text is built from the friend's first name and the level just set.
        assertEquals("Bob reached level 2", ((TextView) shown(R.id.textViewProgression)).getText().toString());
        waitFor(() -> ApiServer.store(me).has("notifications_read"));   // the news is acknowledged
        // Drains the intents started earlier, so the next one read is the profile opened by the
        // click.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        click(R.id.buttonGoToProfileFriend);
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boostFriendsPopupShowsOnHomeAndSendsBoosts() throws Exception {
        int bob = account("bob@example.org"), me = logInFollowing(bob);
        // the app was last left 31 minutes ago
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("DateLaunchFizzup" + me,
                DateUtils.formatDateForJSONSerialization(new Date(System.currentTimeMillis() - 31 * 60000L), true)).commit();
        openTab(R.id.action_social);
        click(R.id.popup_boost_your_friends_button_top);   // select all
        // The bottom button sends the boosts to the selected friends.
        click(R.id.bottomButton);
        waitFor(() -> ApiServer.store(bob).has("cheers") && ApiServer.store(bob).getAsJsonArray("cheers").size() > 0);
        // The first entry in the friend's cheers must be this member's id.
        assertEquals(me, ApiServer.store(bob).getAsJsonArray("cheers").get(0).getAsInt());
    }

    @Test
    public void friendsBoostedYouAndNewFollowersPopupsShowFromServerData() throws Exception {
        int bob = account("bob@example.org"), me = logInFollowing(bob);
        // Both requests carry the friend's token, and the route handlers are called directly
        // rather than over HTTP.
        ApiServer.Req follow = as(bob), cheer = as(bob);   // Bob follows the member, then cheers him
        follow.params.addProperty("member_id", me);
        follow.params.addProperty("status", 1);
        ApiServer.ROUTES.get("POST /Member_Follower").handle(follow);
        cheer.params.addProperty("cheered_id", me);
        ApiServer.ROUTES.get("PUT /Member_Cheer").handle(cheer);
        openTab(R.id.action_social);
        // For each popup in turn, waits for its title in the singular (quantity 1), checks the
        // first listed friend and closes it with the bottom button before waiting for the next
        // one.
        for (int title : new int[]{R.plurals.social_boosted_by, R.plurals.social_new_followers_plural}) {
            String text = RuntimeEnvironment.getApplication().getResources().getQuantityString(title, 1);
            waitFor(() -> shown(R.id.title) != null && text.equals(((TextView) shown(R.id.title)).getText().toString()));
            assertEquals("Bob", ((Friend) ((ListView) shown(R.id.listView)).getAdapter().getItem(0)).getName());
            shown(R.id.bottomButton).performClick();
        }
        // After the new-followers popup is closed, the member's store lists the friend under
        // followers_seen.
        assertEquals(bob, ApiServer.store(me).getAsJsonArray("followers_seen").get(0).getAsInt());   // told once
    }

    /**
     * Builds HomeTabActivity, then for each given tab idles the main looper and selects that tab.
     * The activity is returned for later tab changes or started-intent checks.
     */
    private static HomeTabActivity openTab(int... tabIds) {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        for (int tab : tabIds) {
            ShadowLooper.idleMainLooper();
            tabs.setSelectedItemId(tab);
        }
        return home;
    }

    /** A member (Bob) registered on the server; its id. */
    private static int account(String email) throws Exception {
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1";
        r.params.addProperty("email", email);
        r.params.addProperty("password", "secret");
        r.params.addProperty("first_name", "Bob");
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
        // The id returned is the number of server members after subscribing.
        return ApiServer.members.size();
    }

    /** A request to the server's own routes from that member. */
    private static ApiServer.Req as(int member) {
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1";
        // The token made for that member is what ties the request to him.
        r.token = ApiServer.newToken(member, "test");
        return r;
    }

    /** Logs in as a new member who follows that one; its id. */
    private static int logInFollowing(int friend) throws Exception {
        int me = account("me@example.org");
        // Replaces any following array with one that holds just the friend, before the app logs
        // in.
        ApiServer.store(me).add("following", new JsonArray());
        ApiServer.store(me).getAsJsonArray("following").add(friend);
        assertNull(APIMember.loginBasic(RuntimeEnvironment.getApplication(), "me@example.org", "secret"));
        return me;
    }

    private static void click(int id) throws InterruptedException {
        // Waits up to 20 s for a showing dialog that holds the view, then clicks it.
        waitFor(() -> shown(id) != null);
        shown(id).performClick();
    }

    private static View shown(int id) {
        // Scans the shown dialogs and skips any no longer showing; the first one holding the view
        // wins, and null means none does.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, idling the main looper before each sleep; a timeout
        // throws AssertionError.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
