package com.torlano.fizzup.builder;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.BuilderAddExercisesActivity;
import com.torlano.fizzup.builder.activity.BuilderEditionActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.database.WorkoutBuilderRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        // From the member's list of custom workouts: "create", the strength type, Squats and Dumbbell curls, "Leg day".
        MyWorkoutsActivity myWorkouts = BuilderTestSupport.openMyWorkouts();
        BuilderTestSupport.createWorkout(myWorkouts, "Leg day", 0, 2);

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
        // Observed, the workout's exercises are both there, each with its exercise.
        LiveData<?> observed = new WorkoutBuilderRepository(FizzupDatabase.getInstance().getRoomDatabase().getBuilderDao()).getCustomSessionExercises(id);
        observed.observeForever(exercisesAndExercises -> { });
        BuilderTestSupport.waitFor("the observed exercises", () -> observed.getValue() instanceof List && ((List<?>) observed.getValue()).size() == 2);
        // The draft the editor worked on is gone; the list shows the saved workout.
        BuilderTestSupport.waitFor("the list", () -> ((RecyclerView) myWorkouts.findViewById(R.id.myWorkoutsRecycler)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void searchWithResultsHidesNoResultMessage() throws Exception {
        BuilderTestSupport.startServerWithMember();
        MyWorkoutsActivity myWorkouts = BuilderTestSupport.openMyWorkouts();
        BuilderAddExercisesActivity picker = BuilderTestSupport.exerciseSearch(myWorkouts, new BuilderEditionActivity[1], new ShadowActivity.IntentForResult[1]);
        SearchView searchBar = picker.findViewById(R.id.builderAddExercisesSearchBar);
        TextView message = picker.findViewById(R.id.builderAddExercisesNoResultMessage);
        RecyclerView results = picker.findViewById(R.id.builderAddExercisesRecycler);

        // Typed in the search bar: the search runs once the text stays unchanged for half a second.
        searchBar.setQuery("xyz", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BuilderTestSupport.waitFor("the no-result message", () -> message.isShown() && "No exercise found for \"xyz\"".contentEquals(message.getText()));
        searchBar.setQuery("Squats", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BuilderTestSupport.waitFor("the exercise found", () -> results.getAdapter().getItemCount() > 0);
        assertFalse(message.isShown());
    }
}
