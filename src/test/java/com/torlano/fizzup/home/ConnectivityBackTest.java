/*
 * Plays a cardio single workout through the list and player screens with the API pointed at a port
 * that is not the test server's, then restores the URL, fakes a connected Wi-Fi network and
 * broadcasts a connectivity change. One test checks that the saved session then reaches the server
 * as a unique session for workout 201. The other makes the server answer with an already-exists
 * error and checks that the local row no longer waits for upload. playCardioWorkout is public and
 * static so other tests reuse it to leave one unsent session behind. The @Before clears the
 * database, the member, the go-mode flag and the static player store, which would otherwise carry
 * over between tests.
 */
package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.workoutkit.GoFragment;
import com.torlano.workoutkit.states.WorkoutState;
import com.torlano.workoutkit.states.WorkoutStateMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/** A workout finished without a connection is sent when the connection comes back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityBackTest {

    @Before
    public void loggedIn() throws Exception {
        FizzupDatabase.getInstance().resetDb();
        ApplicationState.sharedInstance().setAppMember(null);
        // Statics outlive a test under Robolectric: no player yet, as in a fresh process
        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);
        // With the store null, player() meets a NullPointerException, which it turns into null
        // until a new player creates its store.
        GoFragment.store = null;
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static WorkoutState player() {
        // Any RuntimeException, such as the NullPointerException of a null store, counts as no
        // player yet, so await keeps polling.
        try {
            return GoFragment.store.getState().getWorkoutState();
        } catch (RuntimeException noPlayerYet) {
            return null;
        }
    }

    @Test
    public void singleWorkoutFinishedOfflineIsSentWhenConnectivityComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The base URL is kept so it can be restored after the offline part.
        String api = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        AppSettings.configUrlApi(api);
        AccountTest.signUpAsGuest();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();

        // The connection is lost once the player is open; the workout is played to its end.
        playCardioWorkout(() -> AppSettings.configUrlApi("http://127.0.0.1:9/"));
        // The member's store may have no sessions array at all, which counts as zero; either way,
        // nothing was sent while offline.
        assertEquals(0, ApiServer.store(memberId).getAsJsonArray("sessions") == null ? 0 : ApiServer.store(memberId).getAsJsonArray("sessions").size());

        // The connection is back: the unsent single workout reaches the server.
        AppSettings.configUrlApi(api);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports an active, connected Wi-Fi network, so code that checks connectivity
        // after the broadcast finds a connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity action with EXTRA_NO_CONNECTIVITY false goes to receivers registered
        // for it; they run on the main looper, which await then drives.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        // has() comes first because getAsJsonArray gives null while the member's store has no
        // sessions yet.
        CoachConversationTest.await(() -> ApiServer.store(memberId).has("sessions") && ApiServer.store(memberId).getAsJsonArray("sessions").size() == 1);
        JsonObject sent = ApiServer.store(memberId).getAsJsonArray("sessions").get(0).getAsJsonObject();
        // kind unique and training_unique_id 201 tie the upload to the cardio workout that was
        // played.
        assertEquals("unique", sent.get("kind").getAsString());
        assertEquals(201, sent.get("training_unique_id").getAsInt());
    }

    @Test
    public void workoutTheServerAlreadyHasIsDroppedWhenConnectivityComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String api = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        AppSettings.configUrlApi(api);
        AccountTest.signUpAsGuest();
        playCardioWorkout(() -> AppSettings.configUrlApi("http://127.0.0.1:9/"));

        // The connection is back, and the server answers that it already has the session: the row is not kept to be resent.
        AtomicInteger sent = new AtomicInteger();
        // Each upload is counted and answered with error 17, Item already exists.
        ApiServer.route("PUT /Member_Unique_Session", r -> {
            sent.incrementAndGet();
            throw new ApiServer.ApiError(17, "Item already exists");
        });
        AppSettings.configUrlApi(api);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        // Both must hold: the upload was attempted, and no unique session is still among the rows
        // ready to upload.
        CoachConversationTest.await(() -> sent.get() > 0 && MemberSessionSequential.getReadyToUpload(FizzupDatabase.getInstance().getSQLiteDatabase(),
                Collections.singletonList(MemberSessionSequential.SessionType.UNIQUE)).isEmpty());
    }

    /**
     * The member taps the first workout of the catalogue's cardio list (what the dashboard's cardio button opens):
     * its session comes from the server and the player opens; then, after whilePlayerOpen, the workout is played to
     * its end with the player's buttons and saved (the congratulations screen is started).
     */
    public static void playCardioWorkout(Runnable whilePlayerOpen) throws InterruptedException {
        // The same cardio list the dashboard's cardio button opens.
        Intent cardio = new Intent().putExtra(SingleWorkoutsActivity.EXTRA_CATEGORY_SLUG, "cardio");
        SingleWorkoutsActivity list = Robolectric.buildActivity(SingleWorkoutsActivity.class, cardio).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Lays the rows out until one with a favourite icon exists, meaning workout rows are
        // bound.
        CoachConversationTest.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewById(R.id.imageFavorite) != null;
        });
        // Empties the queue of activities started earlier, such as by the sign-up, so the next
        // started intent checked comes from the row tap.
        while (shadowOf(list).getNextStartedActivity() != null) { }   // the screens started before
        // Taps each row that holds a favourite icon, so only workout rows are tapped; only the
        // first started intent is then checked.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).findViewById(R.id.imageFavorite) != null) rows.getChildAt(i).performClick();
        CoachConversationTest.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GoActivity.class.getName(), started.getComponent().getClassName());
        GoActivity go = Robolectric.buildActivity(GoActivity.class, started).setup().get();
        // The player is ready when its store exists, its task list is filled and it is not already
        // finished.
        CoachConversationTest.await(() -> player() != null && !player().getTasks().isEmpty() && player().getMode() != WorkoutStateMode.Finished);

        // The connection is cut only after the session has been fetched and the player has opened.
        whilePlayerOpen.run();
        go.findViewById(R.id.btnStart).performClick();
        CoachConversationTest.await(() -> {
            // Inside the wait, Next is tapped whenever it is shown, which steps through the tasks
            // until the mode is Finished.
            if (player().getMode() != WorkoutStateMode.Finished && go.findViewById(R.id.buttonNext).isShown()) go.findViewById(R.id.buttonNext).performClick();
            return player().getMode() == WorkoutStateMode.Finished;
        });
        // A second tap on btnStart once finished is followed by the congratulations screen,
        // awaited next.
        go.findViewById(R.id.btnStart).performClick();
        CoachConversationTest.await(() -> shadowOf(go).peekNextStartedActivity() != null
                && CongratzActivity.class.getName().equals(shadowOf(go).peekNextStartedActivity().getComponent().getClassName()));
        // Consumes the congratulations intent, so a later check of started activities does not see
        // it.
        shadowOf(go).getNextStartedActivity();
    }
}
