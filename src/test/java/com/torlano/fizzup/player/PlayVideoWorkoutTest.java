package com.torlano.fizzup.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.programs.ProgramsTest;
import com.torlano.fizzup.workoutvideo.WorkoutVideoActivity;
import com.torlano.utils.googleCast.FizzupGoogleCast;
import com.torlano.workoutkit.WorkoutVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apiserver.ApiServer;

import static com.torlano.fizzup.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: play a streamed video workout. The member's current program workout is a video: the dashboard's
 * workout of the day opens WorkoutVideoActivity on the streaming session the server serves, whose
 * fragment plays the server's HLS video to its end and saves the session. Cast: the screen's cast button
 * lists the stand-in cast device; choosing it starts a cast session, and the video goes on to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoWorkoutTest {
    private int port;
    private ActivityController<WorkoutVideoActivity> screen;

    @After
    public void stopServer() {
        BillingClient.clearPurchasesForTest();
        ApiServer.stop();
    }

    @Before
    public void startPlatformMediaRouter() {
        // Robolectric resets the platform's media router between tests, not androidx's, which keeps calling it.
        RuntimeEnvironment.getApplication().getSystemService(Context.MEDIA_ROUTER_SERVICE);
    }

    /** Lays the list out (its rows and theirs) and returns the view of that id, if shown. */
    private static View shown(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewById(id);
    }

    /** Opens the member's video workout (Pro program 102, bought at the checkout its poster opens) from the dashboard's workout of the day. */
    private WorkoutVideoActivity openVideoWorkout() throws Exception {
        port = PlayerTestSupport.startServerWithMember();
        HomeTabActivity home = PlayerTestSupport.programsTab();
        PlayerTestSupport.buyPro(ProgramsTest.tapPoster(home, "Muscle Builder"));
        ProgramsTest.startFromItsPage(home, "Muscle Builder", 102);

        // Back on home, its dashboard tab.
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_workouts);
        RecyclerView dashboard = home.findViewById(R.id.dashboardRecycler);
        waitFor("the workout of the day", () -> shown(dashboard, R.id.mainWorkoutCardTitle) != null
                && "Muscle Builder".contentEquals(((TextView) shown(dashboard, R.id.mainWorkoutCardTitle)).getText()));
        RecyclerView cards = dashboard.findViewById(R.id.workoutCards);
        cards.findContainingItemView(shown(dashboard, R.id.mainWorkoutCardTitle)).performClick();

        screen = Robolectric.buildActivity(WorkoutVideoActivity.class, PlayerTestSupport.started(home, WorkoutVideoActivity.class)).setup();
        WorkoutVideoActivity player = screen.get();
        waitFor("the video", () -> player.getGoFragment() != null && player.getGoFragment().getPlayer() != null);
        return player;
    }

    @Test
    public void playVideoWorkoutFromDashboard() throws Exception {
        WorkoutVideoActivity player = openVideoWorkout();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        WorkoutVideoFragment fragment = player.getGoFragment();
        // The workout's 30 minutes of video, from the server's stream.
        assertEquals(30 * 60_000, fragment.getModel().getWorkoutDuration());
        assertEquals("http://127.0.0.1:" + port + "/Media_Video/master_30.m3u8", fragment.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // Play: the video plays (it loads the stream first).
        player.findViewById(R.id.workoutVideoPlayButton).performClick();
        waitFor("the video playing", () -> fragment.getPlayer().isPlaying());

        // Its 30 minutes go by: the video ends, the session is saved on the server and the Save button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        View save = player.findViewById(R.id.saveBtn);
        waitFor("the Save button", () -> save.getVisibility() == View.VISIBLE);
        waitFor("the saved session", () -> ApiServer.store(memberId).has("sessions") && ApiServer.store(memberId).getAsJsonArray("sessions").size() > 0);
        JsonObject saved = ApiServer.store(memberId).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals("program", saved.get("kind").getAsString());
        assertEquals(1111, saved.get("block_id").getAsInt());
        assertEquals(30 * 60, saved.get("duration").getAsInt());
        // with the workout's calories (the catalogue's), which the congratulations show and share
        assertEquals(200, saved.get("calories").getAsInt());
        save.performClick();
        PlayerTestSupport.shareResult(Robolectric.buildActivity(CongratzActivity.class, PlayerTestSupport.started(player, CongratzActivity.class)).setup().get(), 200);
    }

    @Test
    public void turnThePhoneOnAVideoWorkout() throws Exception {
        openVideoWorkout();
        // Turned, the screen is made again: it shows one player, not the old one under a new one.
        RuntimeEnvironment.setQualifiers("+land");
        WorkoutVideoActivity turned = screen.configurationChange().get();
        waitFor("the video", () -> turned.getGoFragment() != null && turned.getGoFragment().getPlayer() != null);
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WorkoutVideoFragment).count());
    }

    @Test
    public void backToAVideoWorkoutAfterTheAppWasEnded() throws Exception {
        openVideoWorkout();
        // Android ends the app in the background, keeping the screen's state as a parcel, and makes the screen again from it.
        Bundle saved = new Bundle();
        screen.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        WorkoutVideoActivity back = Robolectric.buildActivity(WorkoutVideoActivity.class, screen.getIntent()).setup(restored).get();
        waitFor("the video", () -> back.getGoFragment() != null && back.getGoFragment().getPlayer() != null);
    }

    @Test
    public void leaveRightAfterPlay() throws Exception {
        WorkoutVideoActivity player = openVideoWorkout();
        // Play, then Back at once (and Quit, if the video has already moved and Back asks first): the screen
        // closes while the overlay and the seek buttons fade out; their fades end after it is gone.
        player.findViewById(R.id.workoutVideoPlayButton).performClick();
        player.onBackPressed();
        if (!player.isFinishing()) player.findViewById(R.id.workoutVideoQuitBtn).performClick();
        assertTrue(player.isFinishing());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void castVideoWorkout() throws Exception {
        WorkoutVideoActivity player = openVideoWorkout();
        // The cast button lists the cast device; the member chooses it.
        player.findViewById(R.id.workoutVideoCastButton).performClick();
        waitFor("the cast device", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(androidx.mediarouter.R.id.mr_chooser_list)).getCount() == 1);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(androidx.mediarouter.R.id.mr_chooser_list);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);

        // A cast session starts, and the screen hands the video on to the device.
        waitFor("the cast session", () -> FizzupGoogleCast.getInstance().getMCastSession() != null
                && FizzupGoogleCast.getInstance().getMCastSession().getRemoteMediaClient().getMediaInfo() != null);
        assertEquals("http://127.0.0.1:" + port + "/Media_Video/master_30.m3u8",
                FizzupGoogleCast.getInstance().getMCastSession().getRemoteMediaClient().getMediaInfo().getContentId());
    }
}
