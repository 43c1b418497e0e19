package com.torlano.fizzup.data;

import android.app.Application;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.builder.WBWorkout;
import com.torlano.fizzup.model.builder.WBWorkoutAndType;
import com.torlano.fizzup.model.builder.WBWorkoutExercise;
import com.torlano.fizzup.model.builder.WBWorkoutType;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.database.FizzupRoomDatabase;
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository;
import com.torlano.fizzup.model.database.WorkoutBuilderRepository;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job: data survives a restart. One run signs a member up, builds a custom workout, bookmarks a single workout,
 * starts a program and saves a session while offline; after the databases are opened again as at the app's start,
 * the next run reads all of them back (Room and Realm from their files).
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void memberSessionAndCustomWorkoutSurviveRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        FizzupRoomDatabase firstRun = FizzupDatabase.getInstance().getRoomDatabase();

        // A custom workout (squats, dumbbell curls) made through the builder's repository.
        WorkoutBuilderRepository builder = new WorkoutBuilderRepository(firstRun.getBuilderDao());
        offMain(() -> { builder.createWBWorkoutTypes(WBWorkoutType.Companion.getInitialTypes(app)); return null; });
        WBWorkout workout = new WBWorkout(Integer.MAX_VALUE, "Leg day", 0, 0, WBWorkoutType.Supported.strength, false, new Date(), false);
        workout.getExercises().add(new WBWorkoutExercise(Integer.MAX_VALUE, 1, 0, 0));
        workout.getExercises().add(new WBWorkoutExercise(Integer.MAX_VALUE, 3, 1, 0));
        offMain(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                builder.createNewCustomWorkout(token, workout, (ok, c2) -> Unit.INSTANCE, (Continuation) c)));
        int workoutId = ApiServer.store(memberId).getAsJsonArray("custom_workouts").get(0).getAsJsonObject().get("identifier").getAsInt();

        // A single workout of the catalogue, kept in Realm, bookmarked through the API.
        UniqueWorkout single = new UniqueWorkout();
        single.setIdentifier(201);
        single.setWorkout_id(201);
        RealmUtils.executeTransaction(realm -> realm.copyToRealmOrUpdate(single));
        assertNull(APITraining.toggleWorkoutFavoriteState(token, 201, "unique", true).getError());

        // The program the member follows: the catalogue's programs kept in Realm, then program 101 started.
        assertNull(APIPrograms.getCoachingPrograms(token, false).getError());
        assertNull(APIPrograms.putMemberCoachingProgram(101, token).getError());

        // A program session saved while the server is gone: it stays in the database, ready for upload.
        MemberSessionSequential session = new MemberSessionSequential();
        session.setSessionType(MemberSessionSequential.SessionType.WORKOUT);
        session.setTitle("Full body");
        session.setBlockId(11);
        session.setMemberCoachingProgramId(5);
        session.setMemberId(memberId);
        offMain(() -> { firstRun.getSessionDao().insertSessionInDatabase(session); return null; });
        int sessionId = session.getIdentifier();
        ApiServer.stop();
        MemberSessionSequentialSessionRepository sessions = new MemberSessionSequentialSessionRepository(firstRun.getSessionDao());
        JSONObject payload = new JSONObject().put("duration", 95);
        Object saved = offMain(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                sessions.saveWorkout(token, sessionId, payload, 95, (Continuation) c)));
        assertNotNull(((com.torlano.fizzup.model.apiweb.returnStructures.APIResponse) saved).getError());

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
                FizzupDatabase.getInstance().getSQLiteDatabase(), Collections.singletonList(MemberSessionSequential.SessionType.WORKOUT));
        assertEquals(1, unsent.size());
        assertEquals(sessionId, unsent.get(0).getIdentifier());
        assertEquals(95, unsent.get(0).getPayload().getInt("duration"));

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
        assertEquals("Full Body", MemberCoachingProgram.getCurrent().getProgram().getName());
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
