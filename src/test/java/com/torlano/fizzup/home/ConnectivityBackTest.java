package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.database.FizzupRoomDatabase;
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.workoutkit.GoFragment;
import com.torlano.workoutkit.states.WorkoutState;
import com.torlano.workoutkit.states.WorkoutStateMode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import apiserver.ApiServer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Part 5: a workout saved without a connection is sent when the connection comes back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityBackTest {

    @Before
    public void loggedIn() throws Exception {
        FizzupDatabase.getInstance().resetDb();
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    static List<MemberSessionSequential> unsent() {
        return MemberSessionSequential.getReadyToUpload(FizzupDatabase.getInstance().getSQLiteDatabase(),
                Collections.singletonList(MemberSessionSequential.SessionType.WORKOUT));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void unsentSessionIsSentWhenConnectivityComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String api = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        AppSettings.configUrlApi(api);
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();

        // A program workout finished while the server can't be reached: it stays stored, ready for upload.
        FizzupRoomDatabase db = FizzupDatabase.getInstance().getRoomDatabase();
        MemberSessionSequential session = new MemberSessionSequential();
        session.setSessionType(MemberSessionSequential.SessionType.WORKOUT);
        session.setBlockId(11);
        session.setMemberCoachingProgramId(5);
        session.setMemberId(memberId);
        offMain(() -> { db.getSessionDao().insertSessionInDatabase(session); return null; });
        AppSettings.configUrlApi("http://127.0.0.1:9/");
        MemberSessionSequentialSessionRepository sessions = new MemberSessionSequentialSessionRepository(db.getSessionDao());
        JSONObject payload = new JSONObject().put("duration", 95).put("block_id", 11);
        Object saved = offMain(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                sessions.saveWorkout(token, session.getIdentifier(), payload, 95, (Continuation) c)));
        assertNotNull(((APIResponse) saved).getError());
        assertEquals(1, unsent().size());

        // The connection is back: Android tells the receivers the Application registered.
        AppSettings.configUrlApi(api);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));

        CoachConversationTest.await(() -> unsent().isEmpty());
        assertEquals(1, ApiServer.store(memberId).getAsJsonArray("sessions").size());
        assertEquals(95, ApiServer.store(memberId).getAsJsonArray("sessions").get(0).getAsJsonObject().get("duration").getAsInt());
    }

    private static WorkoutState player() {
        try {
            return GoFragment.store.getState().getWorkoutState();
        } catch (RuntimeException noPlayerYet) {
            return null;
        }
    }

    @Test
    public void singleWorkoutFinishedOfflineIsSentWhenConnectivityComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String api = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        AppSettings.configUrlApi(api);
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();

        // The member taps a workout of the catalogue's cardio list: its session comes from the server and the player opens.
        Intent cardio = new Intent().putExtra(SingleWorkoutsActivity.EXTRA_CATEGORY_SLUG, "cardio");
        SingleWorkoutsActivity list = Robolectric.buildActivity(SingleWorkoutsActivity.class, cardio).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        CoachConversationTest.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewById(R.id.imageFavorite) != null;
        });
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).findViewById(R.id.imageFavorite) != null) rows.getChildAt(i).performClick();
        CoachConversationTest.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GoActivity.class.getName(), started.getComponent().getClassName());
        GoActivity go = Robolectric.buildActivity(GoActivity.class, started).setup().get();
        CoachConversationTest.await(() -> player() != null && !player().getTasks().isEmpty());

        // The connection is lost; the member plays the workout to its end with the player's buttons.
        AppSettings.configUrlApi("http://127.0.0.1:9/");
        go.findViewById(R.id.btnStart).performClick();
        CoachConversationTest.await(() -> {
            if (player().getMode() != WorkoutStateMode.Finished && go.findViewById(R.id.buttonNext).isShown()) go.findViewById(R.id.buttonNext).performClick();
            return player().getMode() == WorkoutStateMode.Finished;
        });
        go.findViewById(R.id.btnStart).performClick();
        CoachConversationTest.await(() -> shadowOf(go).peekNextStartedActivity() != null
                && CongratzActivity.class.getName().equals(shadowOf(go).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(0, ApiServer.store(memberId).getAsJsonArray("sessions") == null ? 0 : ApiServer.store(memberId).getAsJsonArray("sessions").size());

        // The connection is back: the unsent single workout reaches the server.
        AppSettings.configUrlApi(api);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        CoachConversationTest.await(() -> ApiServer.store(memberId).has("sessions") && ApiServer.store(memberId).getAsJsonArray("sessions").size() == 1);
        JsonObject sent = ApiServer.store(memberId).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals("unique", sent.get("kind").getAsString());
        assertEquals(201, sent.get("training_unique_id").getAsInt());
    }

    private static <T> T offMain(Callable<T> work) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(work).get();
        } finally {
            thread.shutdown();
        }
    }
}
