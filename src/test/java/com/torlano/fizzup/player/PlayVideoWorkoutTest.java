package com.torlano.fizzup.player;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.torlano.core.db.DatabaseHolder;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.utils.Workout.WorkoutUtils;
import com.torlano.fizzup.workoutvideo.WorkoutVideoActivity;
import com.torlano.workoutkit.WorkoutVideoFragment;
import com.torlano.workoutkit.states.SaveWorkoutState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: play a streamed video workout. WorkoutUtils opens WorkoutVideoActivity for a streaming session;
 * its fragment plays the HLS video the server serves; casting without a Cast session leaves playback
 * on the phone; the finished workout is saved to the server and the congratulations screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoWorkoutTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void playVideoWorkout() throws Exception {
        int port = PlayerTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();

        JSONObject video = new JSONObject().put("url", "http://127.0.0.1:" + port + "/Media_Video/master.m3u8")
                .put("start", 0).put("end", 60_000).put("cover", "");
        JSONObject warmup = new JSONObject().put("name", "Warm-up").put("skip_label", "Skip").put("is_optional", true)
                .put("type", "warmup").put("energy", 10).put("start", 0).put("end", 20_000);
        MemberSessionSequential session = new MemberSessionSequential();
        session.setSessionType(MemberSessionSequential.SessionType.STREAMING);
        session.setTitle("Video workout");
        session.setBlockId(12);
        session.setMemberCoachingProgramId(5);
        session.setMemberId(memberId);
        session.setStreamingPayload(new JSONObject().put("name", "Video workout").put("video", video)
                .put("sections", new JSONArray().put(warmup)));
        PlayerTestSupport.onWorker(() -> DatabaseHolder.getInstance().getDatabase().getSessionDao().insertSessionInDatabase(session));

        Activity workoutScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkoutUtils.startWorkout(session, workoutScreen);
        Intent started = shadowOf(workoutScreen).getNextStartedActivity();
        assertEquals(WorkoutVideoActivity.class.getName(), started.getComponent().getClassName());
        WorkoutVideoActivity player = Robolectric.buildActivity(WorkoutVideoActivity.class, started).setup().get();
        PlayerTestSupport.waitFor("the video fragment", () -> player.getGoFragment() != null && player.getGoFragment().getPlayer() != null);
        WorkoutVideoFragment fragment = player.getGoFragment();
        assertEquals(60_000, fragment.getModel().getWorkoutDuration());

        // No Cast device is connected: the cast hand-over sends nothing and playback stays here.
        fragment.googleCastSessionStarted();
        assertNotNull(fragment.getPlayer());

        player.saveWorkout(new SaveWorkoutState());
        PlayerTestSupport.waitFor("the saved video session", () -> {
            JsonObject store = ApiServer.stores.get(memberId);
            return store != null && store.has("sessions") && store.getAsJsonArray("sessions").size() == 1;
        });
        player.goNextScreen();
        assertEquals(CongratzActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
