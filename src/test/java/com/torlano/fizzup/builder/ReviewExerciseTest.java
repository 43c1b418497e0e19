package com.torlano.fizzup.builder;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ExerciseReviewDetailsActivity;
import com.torlano.fizzup.controller.activity.ExerciseReviewVideoDetailsActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.builder.WBExercise;
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview;
import com.torlano.workoutkit.ExerciseDetailFragment;
import com.torlano.workoutkit.WorkoutVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

        WBExercise squats = new WBExercise(1, "Squats", 0x0984FF, 0xFFFFFF, 0xFFFFFF, null, false,
                "Feet apart.\nGo down until thighs are level.", "exercise_1.jpg", "exercise_1.mp4");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ExerciseReviewDetailsActivity.class)
                .putExtra(ExerciseReviewDetailsActivity.WB_EXERCISE, squats);
        ExerciseReviewDetailsActivity details = Robolectric.buildActivity(ExerciseReviewDetailsActivity.class, detail).setup().get();
        assertEquals("Squats", ((TextView) details.findViewById(R.id.textTitle)).getText().toString());
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ExerciseDetailFragment);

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
