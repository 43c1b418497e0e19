package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionHomeActivity;
import com.torlano.fizzup.utils.push.PushManagement;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import experiment.ExperimentManager;

/** Part 5: the home screen opened after sign-up, its bottom tabs, and a push message's deep link. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void loggedOut() {
        // The app state is a process-wide singleton: start each job logged out
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void openHomeScreenAndSwitchTabs() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        ViewPager pages = home.findViewById(R.id.container);

        int[] items = {R.id.action_programs, R.id.action_nutrition, R.id.action_social, R.id.action_workouts};
        int[] positions = {HomeTabActivity.TAB_PROGRAMS_ID, HomeTabActivity.TAB_MENUS_ID, HomeTabActivity.TAB_SOCIAL_ID, HomeTabActivity.TAB_DASHBOARD_ID};
        for (int i = 0; i < items.length; i++) {
            tabs.setSelectedItemId(items[i]);
            ShadowLooper.idleMainLooper();
            assertEquals(positions[i], pages.getCurrentItem());
        }
    }

    @Test
    public void newHomeTabsFollowServerExperiment() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        ApiServer.Req account = new ApiServer.Req();
        account.host = "127.0.0.1:" + port;
        account.params.addProperty("email", "tabs@example.org");
        account.params.addProperty("password", "secret");
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(account);
        assertNull(APIMember.loginBasic(RuntimeEnvironment.getApplication(), "tabs@example.org", "secret"));
        // The server's configuration puts the member in variant B of the tab bar experiment (no explore tab)
        JsonObject experiments = new JsonObject();
        experiments.addProperty("TAB_BAR_04", "B");
        ApiServer.catalog.getAsJsonObject("configuration").add("experiments", experiments);

        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(((BottomNavigationView) first.findViewById(R.id.bottomNavigation)).getMenu().findItem(R.id.action_explore) != null);
        long end = System.currentTimeMillis() + 20000;
        while (ExperimentManager.INSTANCE.getVariant(ExperimentManager.Experiment.TAB_BAR_04) != ExperimentManager.Variant.B) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the configuration never arrived");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(((BottomNavigationView) next.findViewById(R.id.bottomNavigation)).getMenu().findItem(R.id.action_explore));
    }

    @Test
    public void newHomeProfileTabShowsTheMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        ApiServer.Req account = new ApiServer.Req();
        account.host = "127.0.0.1:" + port;
        account.params.addProperty("email", "sam@example.org");
        account.params.addProperty("password", "secret");
        account.params.addProperty("first_name", "Sam");
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(account);
        assertNull(APIMember.loginBasic(RuntimeEnvironment.getApplication(), "sam@example.org", "secret"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_profile);
        long end = System.currentTimeMillis() + 20000;
        RecyclerView profile = null;
        while (profile == null || profile.findViewHolderForAdapterPosition(0) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the profile never showed");
            ShadowLooper.idleMainLooper();
            profile = home.findViewById(R.id.profileRecyclerView);
            if (profile != null) {
                profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                profile.layout(0, 0, 1080, 1920);
            }
            Thread.sleep(20);
        }
        assertEquals("Sam", ((TextView) profile.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.labelName)).getText().toString());
    }

    @Test
    public void openPushDeepLinkAndLandOnItsScreen() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));

        // The message as the push service hands it to the app: the home screen with the link.
        Intent push = new Intent().putExtra(PushManagement.keyDeeplink, "fizzup://nutrition");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, push).setup().get();
        ShadowLooper.idleMainLooper();
        // The home screen may also open its own conversation screens; the link's screen is among the started ones.
        boolean landed = false;
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity())
            landed |= next.getComponent() != null && NutritionHomeActivity.class.getName().equals(next.getComponent().getClassName());
        assertTrue(landed);
    }
}
