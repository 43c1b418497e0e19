package com.torlano.fizzup.builder;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.BuilderAddExercisesActivity;
import com.torlano.fizzup.builder.activity.BuilderEditionActivity;
import com.torlano.fizzup.builder.activity.BuilderNewWorkoutActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

        BuilderNewWorkoutActivity types = Robolectric.buildActivity(BuilderNewWorkoutActivity.class).setup().get();
        types.findViewById(R.id.builderNewWorkoutStrengthCard).performClick();
        ShadowActivity typesShadow = shadowOf(types);
        BuilderTestSupport.waitFor("the editor", () -> typesShadow.peekNextStartedActivityForResult() != null);
        Intent editorIntent = typesShadow.getNextStartedActivityForResult().intent;
        assertEquals(BuilderEditionActivity.class.getName(), editorIntent.getComponent().getClassName());

        // A new workout opens the exercise search straight away.
        BuilderEditionActivity editor = Robolectric.buildActivity(BuilderEditionActivity.class, editorIntent).setup().get();
        BuilderTestSupport.waitFor("the new workout", () -> editor.getAdapter() != null);
        ShadowActivity.IntentForResult search = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(BuilderAddExercisesActivity.class.getName(), search.intent.getComponent().getClassName());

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
        assertEquals(2, FizzupDatabase.getInstance().getRoomDatabase().getBuilderDao().getWBWorkoutExercises(id).size());
        assertTrue(FizzupDatabase.getInstance().getRoomDatabase().getBuilderDao().getWBWorkoutExercises(Integer.MAX_VALUE).isEmpty());
        assertNotNull(editor);
    }
}
