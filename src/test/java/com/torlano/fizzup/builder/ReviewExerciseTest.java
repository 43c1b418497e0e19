package com.torlano.fizzup.builder;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.BuilderAddExercisesActivity;
import com.torlano.fizzup.builder.activity.BuilderEditionActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.controller.activity.ExerciseReviewDetailsActivity;
import com.torlano.fizzup.controller.activity.ExerciseReviewVideoDetailsActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview;
import com.torlano.workoutkit.ExerciseDetailFragment;
import com.torlano.workoutkit.WorkoutVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: open an exercise's review detail and its video. The detail screen shows the exercise (title
 * and detail fragment); the video screen plays the review clip, and "revised" marks the exercise as
 * reviewed on the server and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewExerciseTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void reviewExercise() throws Exception {
        BuilderTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();

        // The exercise search of a new custom workout: a found exercise's picture opens its detail.
        MyWorkoutsActivity myWorkouts = Robolectric.buildActivity(MyWorkoutsActivity.class).setup().get();
        BuilderAddExercisesActivity picker = BuilderTestSupport.exerciseSearch(myWorkouts, new BuilderEditionActivity[1], new ShadowActivity.IntentForResult[1]);
        BuilderTestSupport.row(picker.findViewById(R.id.builderAddExercisesRecycler), 0).findViewById(R.id.customWorkoutExerciseImage).performClick();
        Intent detail = shadowOf(picker).getNextStartedActivity();
        assertEquals(ExerciseReviewDetailsActivity.class.getName(), detail.getComponent().getClassName());
        ExerciseReviewDetailsActivity details = Robolectric.buildActivity(ExerciseReviewDetailsActivity.class, detail).setup().get();
        assertEquals("Squats", ((TextView) details.findViewById(R.id.textTitle)).getText().toString());
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ExerciseDetailFragment);

        // The review video, as the dashboard's revisable exercises open it.
        ExerciseReview review = new ExerciseReview(2, false, null, 0, false, 0, 0x0984FF, "exercise_2.mp4", "exercise_2.jpg", false, "Push-ups");
        ExerciseReviewVideoDetailsActivity video = Robolectric.buildActivity(ExerciseReviewVideoDetailsActivity.class,
                ExerciseReviewVideoDetailsActivity.newInstance(details, review)).setup().get();
        assertTrue(video.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WorkoutVideoFragment);

        video.reviseExercise();
        assertTrue(video.isFinishing());
        BuilderTestSupport.waitFor("the review on the server", () -> {
            JsonObject store = ApiServer.stores.get(memberId);
            return store != null && store.has("exercise_reviews") && store.getAsJsonObject("exercise_reviews").has("2");
        });
    }
}
