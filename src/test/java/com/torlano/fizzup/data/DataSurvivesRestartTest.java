package com.torlano.fizzup.data;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.BuilderTestSupport;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity;
import com.torlano.fizzup.home.CoachConversationTest;
import com.torlano.fizzup.home.ConnectivityBackTest;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.builder.WBWorkoutAndType;
import com.torlano.fizzup.model.builder.WBWorkoutType;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.database.FizzupRoomDatabase;
import com.torlano.fizzup.model.database.WorkoutBuilderRepository;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Job: data survives a restart. One run signs a member up, builds a custom workout, bookmarks a single workout and
 * plays one while offline, all through the app's screens; after the databases are opened again as at the app's
 * start, the next run reads them back (Room and Realm from their files).
 */
@RunWith(RobolectricTestRunner.class)
public class DataSurvivesRestartTest {

    /** The app's singletons outlive a test in Robolectric's sandbox: start from this test's own empty database. */
    @Before
    public void freshProcess() {
        FizzupDatabase.getInstance().resetDb();
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void memberSessionAndCustomWorkoutSurviveRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.configUrlApi("http://127.0.0.1:" + ApiServer.start(0) + "/");
        AccountTest.signUpAsGuest();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        FizzupRoomDatabase firstRun = FizzupDatabase.getInstance().getRoomDatabase();

        // A custom workout (squats, dumbbell curls) made with the builder's screens.
        MyWorkoutsActivity myWorkouts = Robolectric.buildActivity(MyWorkoutsActivity.class).setup().get();
        int workoutId = BuilderTestSupport.createWorkout(myWorkouts, "Leg day", 0, 2);

        // A single workout of the cardio list bookmarked (kept in Realm).
        SingleWorkoutsActivity cardio = Robolectric.buildActivity(SingleWorkoutsActivity.class,
                new Intent().putExtra(SingleWorkoutsActivity.EXTRA_CATEGORY_SLUG, "cardio")).setup().get();
        RecyclerView rows = cardio.findViewById(R.id.recyclerView);
        CoachConversationTest.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewById(R.id.imageFavorite) != null;
        });
        rows.findViewById(R.id.imageFavorite).performClick();
        CoachConversationTest.await(() -> RealmUtils.findWithId(UniqueWorkout.class, 201L) != null && RealmUtils.findWithId(UniqueWorkout.class, 201L).getFavorite());

        // A workout played while the server can't be reached: its session stays in the database, ready for upload.
        ConnectivityBackTest.playCardioWorkout(() -> AppSettings.configUrlApi("http://127.0.0.1:9/"));
        List<MemberSessionSequential> before = MemberSessionSequential.getReadyToUpload(
                FizzupDatabase.getInstance().getSQLiteDatabase(), Collections.singletonList(MemberSessionSequential.SessionType.UNIQUE));
        assertEquals(1, before.size());
        ApiServer.stop();

        // Restart: the database is closed and forgotten, the member dropped from memory, then the databases are
        // set up as FizzupApplication.onCreate does and the member is loaded as at start.
        firstRun.close();
        FizzupDatabase.getInstance().resetDb();
        ApplicationState.sharedInstance().setAppMember(null);
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);   // a device with free space
        SystemUtils.initializeDatabases(app);
        assertTrue(FizzupDatabase.getInstance().isInitialised());
        ApplicationState.sharedInstance().loadAppMember();
        FizzupRoomDatabase nextRun = FizzupDatabase.getInstance().getRoomDatabase();
        assertNotSame(firstRun, nextRun);
        assertTrue(app.getDatabasePath("fizzup_3.0.sqlite").exists());

        assertEquals(memberId, ApplicationState.sharedInstance().getAppMember().getIdentifier());

        List<MemberSessionSequential> unsent = MemberSessionSequential.getReadyToUpload(
                FizzupDatabase.getInstance().getSQLiteDatabase(), Collections.singletonList(MemberSessionSequential.SessionType.UNIQUE));
        assertEquals(1, unsent.size());
        assertEquals(before.get(0).getIdentifier(), unsent.get(0).getIdentifier());

        AtomicReference<List<WBWorkoutAndType>> list = new AtomicReference<>();
        new WorkoutBuilderRepository(nextRun.getBuilderDao()).getCustomWorkoutList().observeForever(list::set);
        for (int i = 0; i < 300 && list.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(list.get());
        assertEquals(1, list.get().size());
        assertEquals("Leg day", list.get().get(0).getWorkout().getName());
        assertEquals(workoutId, list.get().get(0).getWorkout().getIdentifier());
        assertEquals(WBWorkoutType.Supported.strength, list.get().get(0).getType().getSlug());
        assertEquals(2, (int) offMain(() -> nextRun.getBuilderDao().getWBWorkoutExercises(workoutId).size()));

        assertTrue(RealmUtils.findWithId(UniqueWorkout.class, 201L).getFavorite());
    }

    /** Room refuses its DAOs on the main thread; the app calls them from its view models' threads. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(work).get();
        } finally {
            thread.shutdown();
        }
    }
}
