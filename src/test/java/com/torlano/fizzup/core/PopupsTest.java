package com.torlano.fizzup.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Part 1: the rate-us popup on the home screen (3rd training, app not yet rated) and its answer to the server. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    @Before
    public void loggedOut() {
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void rateUsPopupShowsOnHomeAndReachesServer() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        Member member = ApplicationState.sharedInstance().getAppMember();
        int id = member.getIdentifier();
        AppSettings.setNumberOfTrainingsForMember(member, 3);
        assertFalse(AppSettings.appsAlreadyMarked());

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.action_social);
        ShadowLooper.idleMainLooper();
        tabs.setSelectedItemId(R.id.action_workouts);   // the dashboard checks its popups

        waitFor(() -> rateButton() != null);
        rateButton().performClick();
        waitFor(() -> ApiServer.members.get(id).has("has_rated_app")
                && ApiServer.members.get(id).get("has_rated_app").getAsInt() == 1);
        assertTrue(AppSettings.appsAlreadyMarked());
    }

    private static Button rateButton() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.buttonRateUs) != null) return d.findViewById(R.id.buttonRateUs);
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
