/*
 * Drives two ways into an exercise review through the app's activities under Robolectric, against
 * a local ApiServer that BuilderTestSupport starts with a signed-in member and that is stopped
 * after the test. First, the builder's exercise search opens the detail screen for a found
 * exercise, and the test checks its title and detail fragment. Then the Full Body program is
 * started from its page, and the home dashboard's review row opens the video screen. That screen's
 * revise button closes it, and the test polls until one review sits in the member's server store.
 * The member id is read once at the start and is the key for that final lookup.
 */
package com.torlano.fizzup.builder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.BuilderAddExercisesActivity;
import com.torlano.fizzup.builder.activity.BuilderEditionActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.controller.activity.ExerciseReviewDetailsActivity;
import com.torlano.fizzup.controller.activity.ExerciseReviewVideoDetailsActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview;
import com.torlano.fizzup.player.PlayerTestSupport;
import com.torlano.fizzup.programs.ProgramsTest;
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
 * and detail fragment); the dashboard's review row opens the video screen, which plays the review clip,
 * and its revise button marks the exercise as reviewed on the server and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewExerciseTest {

    /**
     * Runs after the test even when an assertion failed, so the server started inside the test
     * does not outlive it.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void reviewExercise() throws Exception {
        BuilderTestSupport.startServerWithMember();
        // Read before any screen opens; the last wait uses it as the key into ApiServer.stores.
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();

        // The exercise search of a new custom workout: a found exercise's picture opens its detail.
        MyWorkoutsActivity myWorkouts = BuilderTestSupport.openMyWorkouts();
        // Fresh one-element arrays are passed as the helper's extra arguments; this test reads
        // neither of them afterwards.
        BuilderAddExercisesActivity picker = BuilderTestSupport.exerciseSearch(myWorkouts, new BuilderEditionActivity[1], new ShadowActivity.IntentForResult[1]);
        // Clicks the picture inside the first result row (position 0), not the row itself.
        BuilderTestSupport.row(picker.findViewById(R.id.builderAddExercisesRecycler), 0).findViewById(R.id.customWorkoutExerciseImage).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the picker's shadow and the screen is built from it by hand.
        Intent detail = shadowOf(picker).getNextStartedActivity();
        assertEquals(ExerciseReviewDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views and fragments
        // exist before they are looked up.
        ExerciseReviewDetailsActivity details = Robolectric.buildActivity(ExerciseReviewDetailsActivity.class, detail).setup().get();
        assertEquals("Squats", ((TextView) details.findViewById(R.id.textTitle)).getText().toString());
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ExerciseDetailFragment);

        // Home's dashboard, the member following Full Body: its review row holds the workout's exercises; the first
        // opens its review video, whose revise button marks it reviewed on the server and closes.
        HomeTabActivity home = PlayerTestSupport.programsTab();
        ProgramsTest.startFromItsPage(home, "Full Body", 101);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_workouts);
        RecyclerView dashboard = home.findViewById(R.id.dashboardRecycler);
        // The one-element array lets the lambda below hand the found list back, since a lambda may
        // only capture effectively final locals.
        RecyclerView[] reviews = new RecyclerView[1];
        // Each poll scrolls to the REVIEWS position and measures and lays out the dashboard at an
        // exact 1080x1920. This makes the rows at that position exist, so the nested list can be
        // found.
        BuilderTestSupport.waitFor("the review row", () -> {
            dashboard.scrollToPosition(DashboardRecyclerAdapter.DashboardItem.REVIEWS.getIndex());
            dashboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            dashboard.layout(0, 0, 1080, 1920);
            // Done only when the nested reviews list exists and holds exactly two children; the
            // first of them is clicked next.
            return (reviews[0] = dashboard.findViewById(R.id.reviewsRecycler)) != null && reviews[0].getChildCount() == 2;
        });
        reviews[0].getChildAt(0).performClick();
        // Builds the video screen from the intent the home activity started for it, which the
        // helper finds by class.
        ExerciseReviewVideoDetailsActivity video = Robolectric.buildActivity(ExerciseReviewVideoDetailsActivity.class,
                PlayerTestSupport.started(home, ExerciseReviewVideoDetailsActivity.class)).setup().get();
        assertTrue(video.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WorkoutVideoFragment);
        // Reads the ExerciseReview back from the serializable extra and checks the file name of
        // its first training video.
        assertEquals("exercise_1.mp4", ((ExerciseReview) video.getIntent().getSerializableExtra(ExerciseReviewVideoDetailsActivity.EXERCISE_REVIEW)).getTrainingExerciseVideo().get(0).getVideo());
        View revise = video.findViewById(R.id.workoutVideoButtonBackground);
        // The button is clicked only once its tag equals Boolean.TRUE; a null or other tag keeps
        // the wait going.
        BuilderTestSupport.waitFor("the revise button", () -> Boolean.TRUE.equals(revise.getTag()));
        revise.performClick();
        // The screen must already be finishing right after the click; the server write is awaited
        // separately below.
        assertTrue(video.isFinishing());
        // The store can be missing until the app's request arrives, hence the null and has checks
        // before requiring exactly one entry under exercise_reviews.
        BuilderTestSupport.waitFor("the review on the server", () -> {
            JsonObject store = ApiServer.stores.get(memberId);
            return store != null && store.has("exercise_reviews") && store.getAsJsonObject("exercise_reviews").size() == 1;
        });
    }
}
