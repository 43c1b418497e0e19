/*
 * Blocks and then reports a followed member from his settings screen, confirming each step through
 * the acting member's own store on the API server. It then checks the Friend object handed back on
 * Back, which must now be marked blocked.
 */
package com.torlano.fizzup.social;

import static com.torlano.fizzup.social.SocialTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.settings.FriendSettingsActivity;
import com.torlano.fizzup.model.core.user.Friend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** A followed member's settings screen: block him, then report him. */
@RunWith(RobolectricTestRunner.class)
public class FriendSettingsTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void blockAndReportMember() throws Exception {
        int bob = createAccount("bob@example.org", "Bobby");
        signUp("me@example.org");
        int me = me();
        follow("Bobb", bob);

        // From the friend's profile, found by the search
        FriendSettingsActivity settings = friendSettings(profile("Bobb"));

        settings.findViewById(R.id.switchBlock).performClick();
        // The block is saved in the background, so the test polls until the member's blocked list
        // holds the friend's id as a JSON number.
        waitFor(() -> list(me, "blocked").contains(new JsonPrimitive(bob)));

        settings.findViewById(R.id.layoutReport).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btReport).performClick();
        // The report is confirmed the same way through the reported list; the dialog is then
        // expected to be closed.
        waitFor(() -> list(me, "reported").contains(new JsonPrimitive(bob)));
        assertTrue(!popup.isShowing());

        // Back: the friend, now blocked, goes back to the profile
        settings.onBackPressed();
        // The result intent carries the updated Friend under CURRENT_FRIEND, and its blocked flag
        // must be set.
        assertTrue(((Friend) shadowOf(settings).getResultIntent().getSerializableExtra(FriendSettingsActivity.CURRENT_FRIEND)).getIsBlocked());
    }

    /**
     * Returns the array under key in that member's store, or a new empty array when the key was
     * never written, so waits can poll before the server has saved anything.
     */
    private static JsonArray list(int id, String key) {
        return ApiServer.store(id).has(key) ? ApiServer.store(id).getAsJsonArray(key) : new JsonArray();
    }

}
