/*
 * Drives the home screens under Robolectric against a local API server that each test starts and
 * the teardown stops. One test checks that each bottom-navigation item of the tabbed home moves
 * its pager to the matching page. Another sets a tab-bar experiment on the server and checks that
 * a home created after the variant reaches the app drops the explore tab. The last opens the
 * profile tab and reads the signed-up member's name, polling with a 20-second limit because the
 * server's answers arrive off the main thread.
 */
package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import experiment.ExperimentManager;

/** The home screen opened after sign-up and its bottom tabs; the newer home's tabs follow the server's experiment. */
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
        // The app's API base URL is pointed at the port that start returns, so every request made
        // in this test reaches the local server.
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");

        // The intent returned by the guest sign-up launches the home, and setup takes it through
        // create, start and resume; idling then runs the work those steps posted to the main
        // thread.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, AccountTest.signUpAsGuest()).setup().get();
        ShadowLooper.idleMainLooper();
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        ViewPager pages = home.findViewById(R.id.container);

        // The two arrays are parallel: selecting items[i] must show page positions[i], so
        // selecting action_nutrition at i = 1 expects TAB_MENUS_ID.
        int[] items = {R.id.action_programs, R.id.action_nutrition, R.id.action_social, R.id.action_workouts};
        int[] positions = {HomeTabActivity.TAB_PROGRAMS_ID, HomeTabActivity.TAB_MENUS_ID, HomeTabActivity.TAB_SOCIAL_ID, HomeTabActivity.TAB_DASHBOARD_ID};
        for (int i = 0; i < items.length; i++) {
            tabs.setSelectedItemId(items[i]);
            // Idling runs anything the selection posted before the pager's current page is read.
            ShadowLooper.idleMainLooper();
            assertEquals(positions[i], pages.getCurrentItem());
        }
    }

    @Test
    public void newHomeTabsFollowServerExperiment() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        AccountTest.signUpByEmail("tabs@example.org");
        // The server's configuration puts the member in variant B of the tab bar experiment (no explore tab)
        JsonObject experiments = new JsonObject();
        experiments.addProperty("TAB_BAR_04", "B");
        // The experiment goes into the server's configuration before any home is built, so it is
        // already there when the app asks for it.
        ApiServer.catalog.getAsJsonObject("configuration").add("experiments", experiments);

        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A home created before the configuration has reached the app still shows the explore tab.
        assertTrue(((BottomNavigationView) first.findViewById(R.id.bottomNavigation)).getMenu().findItem(R.id.action_explore) != null);
        long end = System.currentTimeMillis() + 20000;
        // Polls until the experiment manager reports variant B, idling the main looper so posted
        // results are handled and sleeping 20 ms between passes; after 20 seconds the test fails.
        while (ExperimentManager.INSTANCE.getVariant(ExperimentManager.Experiment.TAB_BAR_04) != ExperimentManager.Variant.B) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the configuration never arrived");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A second home built after the variant is known no longer has the explore item.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(((BottomNavigationView) next.findViewById(R.id.bottomNavigation)).getMenu().findItem(R.id.action_explore));
    }

    @Test
    public void newHomeProfileTabShowsTheMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        AccountTest.signUpByEmail("sam@example.org");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_profile);
        long end = System.currentTimeMillis() + 20000;
        RecyclerView profile = null;
        // The list is looked up again on each pass because it may not exist yet on earlier passes;
        // the loop stops once the list exists and has bound its first row.
        while (profile == null || profile.findViewHolderForAdapterPosition(0) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the profile never showed");
            ShadowLooper.idleMainLooper();
            profile = home.findViewById(R.id.profileRecyclerView);
            if (profile != null) {
                // A RecyclerView binds rows only during layout, so the list is measured and laid
                // out at an exact 1080 by 1920 on each pass; without that, position 0 could stay
                // null.
                profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                profile.layout(0, 0, 1080, 1920);
            }
            Thread.sleep(20);
        }
        // The first name given in the sign-up's questionnaire
        assertEquals("Alex", ((TextView) profile.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.labelName)).getText().toString());
    }
}
