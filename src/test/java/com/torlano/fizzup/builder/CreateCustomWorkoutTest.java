package com.torlano.fizzup.builder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.BuilderAddExercisesActivity;
import com.torlano.fizzup.builder.activity.BuilderEditionActivity;
import com.torlano.fizzup.builder.activity.BuilderNewWorkoutActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.database.FizzupDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: create a custom workout. The member picks the strength type, searches the exercises the
 * server offers and adds two, names the workout and saves it: the server and the database hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCustomWorkoutTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void createCustomWorkout() throws Exception {
        BuilderTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();

        // From the member's list of custom workouts (which sets up the workout types), "create".
        MyWorkoutsActivity myWorkouts = Robolectric.buildActivity(MyWorkoutsActivity.class).setup().get();
        myWorkouts.findViewById(R.id.createBtn).performClick();
        Intent create = shadowOf(myWorkouts).getNextStartedActivity();
        assertEquals(BuilderNewWorkoutActivity.class.getName(), create.getComponent().getClassName());
        BuilderTestSupport.waitFor("the workout types", () -> {
            try {
                return BuilderTestSupport.db(() -> {
                    try (Cursor c = FizzupDatabase.getInstance().getRoomDatabase().getOpenHelper().getReadableDatabase()
                            .query("SELECT COUNT(*) FROM WBWorkoutType")) {
                        return c.moveToFirst() && c.getInt(0) > 0;
                    }
                });
            } catch (Exception e) {
                return false;
            }
        });
        BuilderNewWorkoutActivity types = Robolectric.buildActivity(BuilderNewWorkoutActivity.class, create).setup().get();
        types.findViewById(R.id.builderNewWorkoutStrengthCard).performClick();
        Intent editorIntent = BuilderTestSupport.startedForResult(types, BuilderEditionActivity.class).intent;

        // A new workout opens the exercise search straight away.
        BuilderEditionActivity editor = Robolectric.buildActivity(BuilderEditionActivity.class, editorIntent).setup().get();
        BuilderTestSupport.waitFor("the new workout", () -> editor.getAdapter() != null);
        ShadowActivity.IntentForResult search = BuilderTestSupport.startedForResult(editor, BuilderAddExercisesActivity.class);

        BuilderAddExercisesActivity picker = Robolectric.buildActivity(BuilderAddExercisesActivity.class, search.intent).setup().get();
        RecyclerView results = picker.findViewById(R.id.builderAddExercisesRecycler);
        BuilderTestSupport.waitFor("the exercises found", () -> results.getAdapter().getItemCount() == 3);
        BuilderTestSupport.row(results, 0).performClick();   // Squats
        BuilderTestSupport.row(results, 2).performClick();   // Dumbbell curls
        BuilderTestSupport.waitFor("the add button", () -> picker.findViewById(R.id.builderAddExercisesButton).getVisibility() == android.view.View.VISIBLE);
        picker.findViewById(R.id.builderAddExercisesButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(editor).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        BuilderTestSupport.waitFor("the added exercises", () -> editor.getAdapter().getItems().size() == 2);
        RecyclerView list = editor.findViewById(R.id.recyclerExercises);
        ((EditText) BuilderTestSupport.row(list, 2).findViewById(R.id.workoutName)).setText("Leg day");

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action));
        BuilderTestSupport.waitFor("the saved workout", editor::isFinishing);

        JsonArray saved = ApiServer.store(memberId).getAsJsonArray("custom_workouts");
        assertEquals(1, saved.size());
        JsonObject workout = saved.get(0).getAsJsonObject();
        assertEquals("Leg day", workout.get("name").getAsString());
        assertEquals("strength", workout.get("type").getAsString());
        JsonArray exercises = workout.getAsJsonArray("exercises");
        assertEquals(1, exercises.get(0).getAsJsonObject().get("exercise_id").getAsInt());
        assertEquals(3, exercises.get(1).getAsJsonObject().get("exercise_id").getAsInt());
        int id = workout.get("identifier").getAsInt();
        assertEquals(2, (int) BuilderTestSupport.db(() -> FizzupDatabase.getInstance().getRoomDatabase().getBuilderDao().getWBWorkoutExercises(id).size()));
        // The draft the editor worked on is gone; the list shows the saved workout.
        BuilderTestSupport.waitFor("the list", () -> ((RecyclerView) myWorkouts.findViewById(R.id.myWorkoutsRecycler)).getAdapter().getItemCount() == 1);
    }
}
