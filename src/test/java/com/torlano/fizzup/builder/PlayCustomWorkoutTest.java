package com.torlano.fizzup.builder;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsExercisesActivity;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.player.PlayerTestSupport;
import com.torlano.workoutkit.GoFragment;
import com.torlano.workoutkit.states.WorkoutStateMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: play a custom workout. A member without Pro meets the app's gate (a popup leading to the Pro
 * checkout); once the member has bought Pro, the workout's session comes from the server and the
 * player plays it; the session is saved with its duration and calories, which the congratulations show
 * and share. Quitting saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCustomWorkoutTest {
    private int id;

    @After
    public void stopServer() {
        BillingClient.clearPurchasesForTest();
        ApiServer.stop();
    }

    @Test
    public void playCustomWorkout() throws Exception {
        Intent open = createAndOpen();
        buyProThroughGate(open);
        MyWorkoutsExercisesActivity proScreen = Robolectric.buildActivity(MyWorkoutsExercisesActivity.class, open).setup().get();
        proScreen.findViewById(R.id.myWorkoutsExercisesButton).performClick();
        // Every start is also logged as started for result, the checkout above too: wait for the player itself.
        Intent player = BuilderTestSupport.startedForResult(proScreen, GoActivity.class).intent;
        assertEquals("Push", player.getStringExtra("GoActivity.EXTRA_TITLE"));
        assertTrue(player.hasExtra("GoActivity.SESSION_ID"));

        // Played through after a second of its first exercise, the session is saved with its time.
        GoActivity go = PlayerTestSupport.play(proScreen);
        PlayerTestSupport.waitFor("a second of exercise", () -> GoFragment.store.getState().getTaskChrono().getValueInMillis() <= 29_000);
        PlayerTestSupport.playToTheEnd(go);
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        PlayerTestSupport.waitFor("the saved session", () -> ApiServer.store(memberId).has("sessions") && ApiServer.store(memberId).getAsJsonArray("sessions").size() > 0);
        JsonObject saved = ApiServer.store(memberId).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals("custom", saved.get("kind").getAsString());
        assertEquals(id, saved.get("member_custom_workout_id").getAsInt());
        assertTrue(saved.get("duration").getAsInt() >= 1);
        // and its calories, from its two exercises' minute, which the congratulations show and share
        assertEquals(8, saved.get("calories").getAsInt());
        // My workouts, open beneath, asks the server for its list again when the workout ends (Save, to the congratulations).
        AtomicInteger listAsked = new AtomicInteger();
        ApiServer.Handler list = ApiServer.ROUTES.get("GET /Member_Custom_Workout/GetOwnWorkouts");
        ApiServer.route("GET /Member_Custom_Workout/GetOwnWorkouts", r -> { listAsked.incrementAndGet(); return list.handle(r); });
        PlayerTestSupport.shareResult(PlayerTestSupport.saveToCongratulations(go), 8);
        PlayerTestSupport.waitFor("my workouts to ask for its list again", () -> listAsked.get() > 0);
    }

    @Test
    public void quitCustomWorkoutSavesNothing() throws Exception {
        Intent open = createAndOpen();
        buyProThroughGate(open);
        MyWorkoutsExercisesActivity screen = Robolectric.buildActivity(MyWorkoutsExercisesActivity.class, open).setup().get();
        screen.findViewById(R.id.myWorkoutsExercisesButton).performClick();
        GoActivity go = PlayerTestSupport.play(screen);

        // Pause, then Quit on the pause screen and in its prompt.
        go.findViewById(R.id.buttonPause).performClick();
        PlayerTestSupport.waitFor("the pause", () -> PlayerTestSupport.state().getMode() == WorkoutStateMode.Paused);
        go.findViewById(R.id.textResume).performClick();
        PlayerTestSupport.waitFor("the quit prompt", () -> {
            ViewGroup buttons = go.findViewById(R.id.buttonContainer);
            return buttons != null && buttons.getChildCount() == 2;
        });
        ((ViewGroup) go.findViewById(R.id.buttonContainer)).getChildAt(1).performClick();
        PlayerTestSupport.waitFor("the player to close", go::isFinishing);
        JsonObject store = ApiServer.store(ApplicationState.sharedInstance().getAppMember().getIdentifier());
        assertEquals(String.valueOf(store), 0, store.has("sessions") ? store.getAsJsonArray("sessions").size() : 0);
    }

    /** A member's custom workout made through the builder's screens; the intent with which the member's list opens it. */
    private Intent createAndOpen() throws Exception {
        BuilderTestSupport.startServerWithMember();
        MyWorkoutsActivity myWorkouts = BuilderTestSupport.openMyWorkouts();
        id = BuilderTestSupport.createWorkout(myWorkouts, "Push", 0, 1);
        RecyclerView workouts = myWorkouts.findViewById(R.id.myWorkoutsRecycler);
        BuilderTestSupport.waitFor("the member's workouts", () -> workouts.getAdapter().getItemCount() == 1);
        BuilderTestSupport.row(workouts, 0).findViewById(R.id.layout).performClick();
        return shadowOf(myWorkouts).getNextStartedActivity();
    }

    /** Without Pro, Play meets the gate: its popup leads to the checkout, where the test's own purchase is recorded in the store's stand-in. */
    private static void buyProThroughGate(Intent open) throws Exception {
        assertFalse(Member.isLoggedInMemberPro());
        MyWorkoutsExercisesActivity screen = Robolectric.buildActivity(MyWorkoutsExercisesActivity.class, open).setup().get();
        screen.findViewById(R.id.myWorkoutsExercisesButton).performClick();
        BuilderTestSupport.waitFor("the Pro popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BuilderTestSupport.confirmLatestDialog();
        PlayerTestSupport.buyPro(shadowOf(screen).getNextStartedActivity());
    }
}
