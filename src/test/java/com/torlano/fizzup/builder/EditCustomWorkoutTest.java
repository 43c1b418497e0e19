/*
 * Drives the custom-workout editor through the app's screens against the local API server, with a
 * guest member signed up and a workout made through the builder before each test. Each test opens
 * the workout from the member's list, and the editor's intent comes from the workout screen's edit
 * action in edit(). The first test reorders, removes and saves exercises, checks the server store
 * and the database, then deletes the workout. The second routes the update call to an error and
 * expects the editor to finish anyway.
 */
package com.torlano.fizzup.builder;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.BuilderEditionActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsExercisesActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.builder.EditionItemTouchHelperCallback;
import com.torlano.fizzup.model.database.FizzupDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: edit a custom workout, then delete it. The member's list (fetched from the server) opens the
 * workout; in the editor an exercise is dragged to the end and another removed, and the change is
 * saved; then the workout is deleted from the editor's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCustomWorkoutTest {

    /**
     * Each test starts its own server in startServerWithMember, so it is stopped after each test
     * whether the test passed or failed.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void editAndDeleteCustomWorkout() throws Exception {
        BuilderTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        MyWorkoutsActivity myWorkouts = BuilderTestSupport.openMyWorkouts();
        // Search rows 0, 1 and 2 give exercises 1, 2 and 3 in that order, which the drag and the
        // asserts on exercise ids below depend on.
        int id = BuilderTestSupport.createWorkout(myWorkouts, "Core", 0, 1, 2);
        RecyclerView workouts = myWorkouts.findViewById(R.id.myWorkoutsRecycler);
        BuilderTestSupport.waitFor("the member's workouts", () -> workouts.getAdapter().getItemCount() == 1);
        BuilderTestSupport.row(workouts, 0).findViewById(R.id.layout).performClick();
        Intent opened = shadowOf(myWorkouts).getNextStartedActivity();
        assertEquals(MyWorkoutsExercisesActivity.class.getName(), opened.getComponent().getClassName());
        // The default 0 makes a missing extra fail, since the id must match the one createWorkout
        // read from the server store.
        assertEquals(id, opened.getIntExtra(MyWorkoutsExercisesActivity.MEMBER_CUSTOM_WORKOUT_ID, 0));

        // The workout's screen: its edit action opens the editor.
        BuilderEditionActivity editor = Robolectric.buildActivity(BuilderEditionActivity.class, edit(opened)).setup().get();
        BuilderTestSupport.waitFor("the workout's exercises", () -> editor.getAdapter() != null && editor.getAdapter().getItems().size() == 3);
        RecyclerView list = editor.findViewById(R.id.recyclerExercises);

        // Drag the first exercise (1) to the end: 2, 3, 1.
        BuilderTestSupport.row(list, 0);
        // onMove is called directly instead of through a drag gesture: moving 0 onto 2 turns 1, 2,
        // 3 into 2, 3, 1.
        new EditionItemTouchHelperCallback(editor.getAdapter()).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        // Long press selects the exercise now first (2); the menu action then deletes the selection.
        BuilderTestSupport.row(list, 0).performLongClick();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action));
        BuilderTestSupport.confirmLatestDialog();
        assertEquals(2, editor.getAdapter().getItems().size());

        // Nothing is selected now, so the same menu action saves the workout and finishes the
        // editor.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action));
        BuilderTestSupport.waitFor("the saved workout", editor::isFinishing);
        JsonArray exercises = ApiServer.store(memberId).getAsJsonArray("custom_workouts").get(0).getAsJsonObject().getAsJsonArray("exercises");
        assertEquals(2, exercises.size());
        // Expected 3 then 1: the order 2, 3, 1 with exercise 2 removed.
        assertEquals(3, exercises.get(0).getAsJsonObject().get("exercise_id").getAsInt());
        assertEquals(1, exercises.get(1).getAsJsonObject().get("exercise_id").getAsInt());
        // The local rows may update after the editor finishes, so the count is polled, and a
        // failed read counts as not yet.
        BuilderTestSupport.waitFor("the database", () -> {
            try {
                return BuilderTestSupport.db(() -> FizzupDatabase.getInstance().getRoomDatabase().getBuilderDao().getWBWorkoutExercises(id).size()) == 2;
            } catch (Exception e) {
                return false;
            }
        });

        // A fresh editor from the same opening intent should load the saved version, with two
        // exercises.
        BuilderEditionActivity again = Robolectric.buildActivity(BuilderEditionActivity.class, edit(opened)).setup().get();
        BuilderTestSupport.waitFor("the workout", () -> again.getAdapter() != null && again.getAdapter().getItems().size() == 2);
        RecyclerView againList = again.findViewById(R.id.recyclerExercises);
        // Rows 0 and 1 are the exercises; row 2, after them, holds the delete button, as row
        // rows.length held the name field in createWorkout.
        BuilderTestSupport.row(againList, 2).findViewById(R.id.buttonDelete).performClick();
        BuilderTestSupport.confirmLatestDialog();
        BuilderTestSupport.waitFor("the deleted workout", again::isFinishing);
        assertTrue(ApiServer.store(memberId).getAsJsonArray("custom_workouts").isEmpty());
        // The list activity is still alive underneath and must drop the deleted workout from its
        // adapter.
        BuilderTestSupport.waitFor("the list without it", () -> workouts.getAdapter().getItemCount() == 0);
    }

    @Test
    public void failedSaveClosesTheEditor() throws Exception {
        BuilderTestSupport.startServerWithMember();
        MyWorkoutsActivity myWorkouts = BuilderTestSupport.openMyWorkouts();
        BuilderTestSupport.createWorkout(myWorkouts, "Core", 0, 1);
        RecyclerView workouts = myWorkouts.findViewById(R.id.myWorkoutsRecycler);
        BuilderTestSupport.waitFor("the member's workouts", () -> workouts.getAdapter().getItemCount() == 1);
        BuilderTestSupport.row(workouts, 0).findViewById(R.id.layout).performClick();
        BuilderEditionActivity editor = Robolectric.buildActivity(BuilderEditionActivity.class, edit(shadowOf(myWorkouts).getNextStartedActivity())).setup().get();
        BuilderTestSupport.waitFor("the workout's exercises", () -> editor.getAdapter() != null && editor.getAdapter().getItems().size() == 2);

        // The server fails to save the change: the editor hears back and closes instead of waiting for ever.
        ApiServer.route("POST /Member_Custom_Workout/Update", r -> { throw new ApiServer.ApiError(1, "Server error"); });
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action));
        BuilderTestSupport.waitFor("the editor to close", editor::isFinishing);
    }

    /** The editor intent that the workout's screen (opened by that intent) starts from its edit action. */
    private static Intent edit(Intent opened) throws InterruptedException {
        // Built from the intent the list started, then its edit action is triggered as if chosen
        // from the menu.
        MyWorkoutsExercisesActivity screen = Robolectric.buildActivity(MyWorkoutsExercisesActivity.class, opened).setup().get();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        // startedForResult drains the started-for-result list, which every activity shares, until
        // the editor's intent appears.
        return BuilderTestSupport.startedForResult(screen, BuilderEditionActivity.class).intent;
    }
}
