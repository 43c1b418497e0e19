/*
 * Covers three Robolectric scenarios against the local API server, which setUp starts and
 * stopServer stops around each test. The first cheers the followed friend from the friends screen,
 * then opens his profile by id and his workout list. The second reads a program workout's detail
 * screen, and the third checks that the program page offers Retry once the server is gone. The
 * server's per-member store serves as both seed and witness: sessions are added before the screens
 * open, and cheers are read back after the taps. The last two tests share openBobbysWorkout and
 * firstProgramWorkout, taking expected titles and sections from the server's catalog rather than
 * literals.
 */
package com.torlano.fizzup.social;

import static com.torlano.fizzup.social.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlano.core.type.FriendshipStatus;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FriendsActivity;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.programpage.activity.ProgramPresentationCloudActivity;
import com.torlano.fizzup.social.profile.ProfileScreenActivity;
import com.torlano.fizzup.social.profile.activities.MemberActivitiesActivity;
import com.torlano.fizzup.social.workout_details.WorkoutDetailSocialActivity;
import com.torlano.fizzup.social.workout_details.WorkoutType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** Cheer the friends I follow; see a friend's profile (opened by his id) and workouts; a friend's program workout in detail. */
@RunWith(RobolectricTestRunner.class)
public class CheerAndFriendProfileTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void cheerFriendThenSeeHisProfileAndWorkouts() throws Exception {
        int bob = createAccount("bob@example.org", "Bobby");
        // The friend gets one custom session; the workouts list checked later must show exactly
        // one row starting with its date and kind.
        ApiServer.store(bob).add("sessions", JsonParser.parseString("[{'identifier': 1, 'kind': 'custom', 'date': '2026-12-01'}]"));
        signUp("me@example.org");
        int me = me();
        follow("Bobb", bob);

        // Cheer: the boost button of the friends screen, its popup sends the cheers
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        View boost = friends.findViewById(R.id.buttonBoostFriends);
        RecyclerView followed = friends.findViewById(R.id.listViewFriends);
        // Waiting on both the visible boost button and a one-row list keeps the click from landing
        // before the friends data has arrived.
        waitFor(() -> boost.getVisibility() == View.VISIBLE && followed.getAdapter() != null && followed.getAdapter().getItemCount() == 1);
        boost.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.popup_boost_your_friends_button_top).performClick();   // select all
        popup.findViewById(R.id.bottomButton).performClick();
        // The friend's cheers array must be exactly [me]; comparing the JSON text also fails on
        // duplicate or extra ids.
        waitFor(() -> ApiServer.store(bob).has("cheers") && ApiServer.store(bob).get("cheers").toString().equals("[" + me + "]"));
        waitFor(() -> boost.getVisibility() == View.GONE);   // nobody left to cheer today

        // His profile, opened by his id
        ProfileScreenActivity screen = Robolectric.buildActivity(ProfileScreenActivity.class,
                ProfileScreenActivity.Companion.start(friends, String.valueOf(bob), null)).setup().get();
        // This screen ends itself with a result and a started intent; waiting for isFinishing
        // makes sure both are recorded before they are read.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // FRIENDS is expected because the member followed this account earlier in the test.
        assertEquals(FriendshipStatus.FRIENDS, shadowOf(screen).getResultIntent().getSerializableExtra(ProfileScreenActivity.EXTRA_FRIENDSHIP_STATUS));
        // The profile itself is the ProfileActivity this screen started, built on the next line
        // from that intent.
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        RecyclerView card = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get().findViewById(R.id.profileRecyclerView);
        waitFor(() -> layout(card).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Bobby", ((TextView) card.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.labelName)).getText().toString());

        // His workouts
        MemberActivitiesActivity.Launcher.start(friends, String.valueOf(bob), null);
        MemberActivitiesActivity workouts = Robolectric.buildActivity(MemberActivitiesActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
        RecyclerView list = workouts.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row's first child must be a TextView whose text begins with the session's date
        // followed by its kind.
        assertTrue(((TextView) ((ViewGroup) layout(list).findViewHolderForAdapterPosition(0).itemView).getChildAt(0)).getText().toString().startsWith("2026-12-01 custom"));
    }

    @Test
    public void seeFriendProgramWorkoutDetail() throws Exception {
        JsonObject workout = firstProgramWorkout();
        WorkoutDetailSocialActivity detail = openBobbysWorkout(workout);
        TextView name = detail.findViewById(R.id.nameText);
        RecyclerView exercises = detail.findViewById(R.id.recyclerView);
        // The title appearing marks the end of loading; the section count and first label are
        // checked only after it.
        waitFor(() -> workout.get("title").getAsString().equals(name.getText().toString()));
        // One adapter item per catalog section; the first row's title label must equal the first
        // section's label.
        assertEquals(workout.getAsJsonArray("sections").size(), exercises.getAdapter().getItemCount());
        String firstSection = workout.getAsJsonArray("sections").get(0).getAsJsonObject().get("label").getAsString();
        assertEquals(firstSection, ((TextView) layout(exercises).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemProgramPresentationMiscTitleLabel)).getText().toString());
    }

    @Test
    public void friendProgramPageOffersRetryWhenOffline() throws Exception {
        WorkoutDetailSocialActivity detail = openBobbysWorkout(firstProgramWorkout());
        View see = detail.findViewById(R.id.actionButton);
        waitFor(() -> see.getVisibility() == View.VISIBLE);
        see.performClick();

        // Stopping the server after the detail screen has loaded but before the program page is
        // built makes only the page's own load fail.
        ApiServer.stop();   // no network while the program page loads
        ProgramPresentationCloudActivity page = Robolectric.buildActivity(ProgramPresentationCloudActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The program page is Compose UI, so its texts are read from the semantics tree of the
        // window's decor view rather than from Android views.
        waitFor(() -> textsOf(composeRoot(page.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode()).contains("Retry"));
    }

    /**
     * Walks the catalog's program "101" to its first week and that week's first workout; each
     * get(0) throws on an empty array, so the catalog needs at least one week holding one workout.
     */
    private static JsonObject firstProgramWorkout() {
        return ApiServer.catalog.getAsJsonObject("Coaching_Program_Page").getAsJsonObject("101")
                .getAsJsonArray("weeks").get(0).getAsJsonObject().getAsJsonArray("workouts").get(0).getAsJsonObject();
    }

    /** Bob's program workout, opened by a newly signed-up member as a post about it opens it. */
    private static WorkoutDetailSocialActivity openBobbysWorkout(JsonObject workout) throws Exception {
        // Creates the friend and signs up a new member. It then starts the detail screen from a
        // bare Activity, passing the workout id and the friend's id as strings, and builds it from
        // the intent recorded on that activity.
        int bob = createAccount("bob@example.org", "Bobby");
        signUp("me@example.org");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        WorkoutDetailSocialActivity.Launcher.start(post, "Bobby's workout", null, WorkoutType.PROGRAM_WORKOUT, workout.get("id").getAsString(), "", String.valueOf(bob), "");
        return Robolectric.buildActivity(WorkoutDetailSocialActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
    }

    /**
     * Lays the list out at an exact 1080 by 1920 pixels so the visible positions get view holders;
     * it returns the list for chaining.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

}
