package com.torlano.fizzup.audio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.torlano.core.db.DatabaseHolder;
import com.torlano.core.db.dao.AudioDownloadDao;
import com.torlano.core.db.models.DownloadStatus;
import com.torlano.fizzup.R;
import com.torlano.fizzup.audioplayer.AudioWorkoutActivity;
import com.torlano.fizzup.audioplayer.PlaybackService;
import com.torlano.fizzup.controller.activity.audioWorkouts.AudioWorkoutsListActivity;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.player.PlayerTestSupport;
import com.torlano.fizzup.postworkout.PostWorkoutActivity;
import com.torlano.fizzup.social.SocialTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the audio workouts: list and play one (progress saved, post-workout screen), download one and play
 * its files, background playback, a player screen restarted while its controller connects.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioWorkoutTest {

    private ServiceController<PlaybackService> playback;

    @After
    public void stopServer() {
        if (playback != null) playback.destroy();
        ApiServer.stop();
        // The app's database outlives a test in this JVM: the next test opens its own, as a fresh process would.
        FizzupDatabase.getInstance().resetDb();
    }

    @Test
    public void listAndPlayAudioWorkout() throws Exception {
        AudioTestSupport.startServerWithMember();
        AudioWorkoutsListActivity list = Robolectric.buildActivity(AudioWorkoutsListActivity.class).setup().get();
        row(list, 0).performClick();
        Intent play = AudioTestSupport.next(list);
        assertEquals(AudioWorkoutActivity.class.getName(), play.getComponent().getClassName());

        bindPlaybackService(RuntimeEnvironment.getApplication());
        AudioWorkoutActivity player = Robolectric.buildActivity(AudioWorkoutActivity.class, play).setup().get();
        AudioTestSupport.waitFor("the session", () -> "Easy run".equals(player.getSessionInfo().getTitle()));
        assertTrue(player.getSessionInfo().getStreamUrl().endsWith("/Media/audio_501.m3u8"));
        player.onProgressSaved(700_000);

        assertEquals(PostWorkoutActivity.class.getName(), AudioTestSupport.next(player).getComponent().getClassName());
        JsonObject session = ApiServer.store(AudioTestSupport.memberId()).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals(501, session.get("training_unique_id").getAsInt());
        assertEquals(700, session.get("duration").getAsInt());
    }

    @Test
    public void listenedTimeIsSaved() throws Exception {
        ActivityController<AudioWorkoutActivity> screen = playFirstWorkout();
        assertEquals(1200_000, servicePlayer().getDuration());   // the stream is as long as the workout (20 minutes)

        // 11 minutes go by (ten seconds of the clock at a time, the player's threads working between), then the
        // member leaves: back, Quit.
        for (int i = 0; i < 66; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        screen.get().getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen now shows its saving spinner, an endless animation that an idling main looper would run for
        // ever: its tasks are run one at a time until the session is on the server; then the screen is stopped, as
        // Android stops a screen that finishes (its animations stop with it).
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        JsonObject store = ApiServer.store(AudioTestSupport.memberId());
        for (int i = 0; i < 1000 && !(store.has("sessions") && store.getAsJsonArray("sessions").size() > 0); i++) {
            if (!main.isIdle()) main.runOneTask();
            Thread.sleep(10);
        }
        screen.pause().stop();
        int seconds = store.getAsJsonArray("sessions").get(0).getAsJsonObject().get("duration").getAsInt();
        // About 11 minutes: the player's position, read when it pauses, may lag the clock by some seconds of a minute's
        // segment still being decoded.
        assertTrue(seconds + " s", seconds >= 640 && seconds < 680);
    }

    @Test
    public void workoutPlayedToItsEndIsSaved() throws Exception {
        ActivityController<AudioWorkoutActivity> screen = playFirstWorkout();

        // The player's slider is moved to 19:48 of 20:00, then the clock goes on (a second at a time, the main
        // thread's tasks run one at a time: the saving spinner that follows the end is an endless animation).
        List<SemanticsNode> nodes = new ArrayList<>();
        sliders(SocialTestSupport.composeRoot(screen.get().getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), nodes);
        ((AccessibilityAction<Function1<Float, Boolean>>) nodes.get(0).getConfig().get(SemanticsActions.INSTANCE.getSetProgress())).getAction().invoke(0.99f);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && shadowOf(screen.get()).peekNextStartedActivity() == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            for (int task = 0; task < 100 && !main.isIdle(); task++) main.runOneTask();
            Thread.sleep(20);
        }
        // The player stopped at its end: the time listened is saved, the post-workout screen opens.
        screen.pause().stop();
        assertEquals(PostWorkoutActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        int seconds = ApiServer.store(AudioTestSupport.memberId()).getAsJsonArray("sessions").get(0).getAsJsonObject().get("duration").getAsInt();
        assertTrue(seconds + " s", seconds >= 1195 && seconds <= 1200);
        assertEquals(Player.STATE_IDLE, servicePlayer().getPlaybackState());
    }

    /** A member opens the first workout of the list: its screen, once the workout plays. */
    private ActivityController<AudioWorkoutActivity> playFirstWorkout() throws Exception {
        AudioTestSupport.startServerWithMember();
        AudioWorkoutsListActivity list = Robolectric.buildActivity(AudioWorkoutsListActivity.class).setup().get();
        row(list, 0).performClick();
        bindPlaybackService(RuntimeEnvironment.getApplication());
        ActivityController<AudioWorkoutActivity> screen = Robolectric.buildActivity(AudioWorkoutActivity.class, AudioTestSupport.next(list)).setup();
        PlayerTestSupport.waitFor("the workout playing", () -> servicePlayer() != null && servicePlayer().isPlaying());
        return screen;
    }

    /** The nodes of a Compose screen that take a progress (sliders). */
    private static void sliders(SemanticsNode node, List<SemanticsNode> found) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetProgress())) found.add(node);
        for (SemanticsNode child : node.getChildren()) sliders(child, found);
    }

    @Test
    public void downloadAudioWorkout() throws Exception {
        AudioTestSupport.startServerWithMember();
        Application app = RuntimeEnvironment.getApplication();
        AudioWorkoutsListActivity list = Robolectric.buildActivity(AudioWorkoutsListActivity.class).setup().get();
        row(list, 0).findViewById(R.id.audioWorkoutDownload).performClick();

        File music = new File(app.getFilesDir(), "audio/501_music.mp3");
        File voice = new File(app.getFilesDir(), "audio/501_voice.mp3");
        AudioDownloadDao downloads = DatabaseHolder.getInstance().getDatabase().audioDownloadDao();
        AudioTestSupport.waitFor("both tracks, the download done", () -> music.length() > 0 && voice.length() > 0
                && downloads.getTask("501").getStatus() == DownloadStatus.DOWNLOADED);
        bindPlaybackService(app);
        row(list, 0).performClick();
        Intent play = AudioTestSupport.next(list);
        AudioWorkoutActivity player = Robolectric.buildActivity(AudioWorkoutActivity.class, play).setup().get();
        AudioTestSupport.waitFor("the local files", () -> music.getPath().equals(player.getSessionInfo().getNativeContent()));
        assertEquals(voice.getPath(), player.getSessionInfo().getCoachContent());
        AudioTestSupport.waitFor("a downloaded track in the player", () -> servicePlayer() != null && servicePlayer().getCurrentMediaItem() != null
                && List.of(music.getPath(), voice.getPath()).contains(servicePlayer().getCurrentMediaItem().localConfiguration.uri.getPath()));
    }

    @Test
    public void downloadReplacesTheFileOfAnEarlierRun() throws Exception {
        int port = AudioTestSupport.startServerWithMember();
        Application app = RuntimeEnvironment.getApplication();
        // An earlier download of the workout stopped part way, leaving its tracks' files.
        File music = new File(app.getFilesDir(), "audio/501_music.mp3");
        music.getParentFile().mkdirs();
        Files.write(music.toPath(), new byte[] {1, 2, 3});
        Files.write(new File(app.getFilesDir(), "audio/501_voice.mp3").toPath(), new byte[] {1, 2, 3});
        AudioWorkoutsListActivity list = Robolectric.buildActivity(AudioWorkoutsListActivity.class).setup().get();
        row(list, 0).findViewById(R.id.audioWorkoutDownload).performClick();

        // The file ends up holding the track's 20 segments as served.
        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        for (int i = 0; i < 20; i++)
            try (InputStream segment = new URL("http://127.0.0.1:" + port + "/Media/audio_501_music_" + i + ".mp3").openStream()) {
                segment.transferTo(segments);
            }
        AudioDownloadDao downloads = DatabaseHolder.getInstance().getDatabase().audioDownloadDao();
        AudioTestSupport.waitFor("the download done", () -> music.length() == segments.size()
                && downloads.getTask("501").getStatus() == DownloadStatus.DOWNLOADED);
        assertArrayEquals(segments.toByteArray(), Files.readAllBytes(music.toPath()));
    }

    @Test
    public void playerRestartedBeforeItsControllerConnects() throws Exception {
        AudioTestSupport.startServerWithMember();
        Application app = RuntimeEnvironment.getApplication();
        bindPlaybackService(app);
        Intent play = new Intent(app, AudioWorkoutActivity.class).putExtra("AudioWorkoutActivity.EXTRA_WORKOUT_ID", "501");
        // Started without the idling that setup() does, then one main-thread task at a time up to the player's
        // start: its controller is then still connecting.
        ActivityController<AudioWorkoutActivity> screen = Robolectric.buildActivity(AudioWorkoutActivity.class, play).create().start().resume();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400 && !playerStarted(screen.get()); i++) {
            if (main.isIdle()) Thread.sleep(20);
            else main.runOneTask();
        }
        assertTrue(playerStarted(screen.get()));

        // The connection needs the main thread: a player that waits for it there would wait for ever, so a
        // watchdog interrupts the wait and the test fails instead of hanging.
        Thread test = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(30_000);
                test.interrupt();
            } catch (InterruptedException restarted) {
                // the screen came back in time
            }
        });
        watchdog.start();
        screen.pause().stop().restart().start().resume();
        watchdog.interrupt();

        AudioTestSupport.waitFor("the workout in the player", () -> servicePlayer() != null && servicePlayer().getMediaItemCount() == 1
                && "Easy run".contentEquals(servicePlayer().getMediaMetadata().title));
    }

    /** The player of the playback service's session, once a controller has connected to it. */
    Player servicePlayer() {
        List<MediaSession> sessions = playback.get().getSessions();
        return sessions.isEmpty() ? null : sessions.get(0).getPlayer();
    }

    private static boolean playerStarted(AudioWorkoutActivity screen) {
        Fragment player = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        return player != null && player.isResumed();
    }

    @Test
    public void playbackGoesOnInTheBackgroundService() throws Exception {
        int port = AudioTestSupport.startServerWithMember();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, PlaybackService.class);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(MediaSessionService.SERVICE_INTERFACE));
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));

        ListenableFuture<MediaController> future = new MediaController.Builder(app, new SessionToken(app, name)).buildAsync();
        AudioTestSupport.waitFor("the controller", future::isDone);
        MediaController controller = future.get();
        controller.setMediaItem(MediaItem.fromUri("http://127.0.0.1:" + port + "/Media/audio_501_music.mp3"));
        controller.prepare();
        controller.play();

        AudioTestSupport.waitFor("the playback notification", () -> shadowOf(service.get()).getLastForegroundNotificationId() == 26);
        assertEquals("Audio Workout Channel", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        controller.release();
        service.destroy();
    }

    /** The player's fragment binds PlaybackService: Robolectric hands it the service's binder. */
    void bindPlaybackService(Application app) {
        ComponentName name = new ComponentName(app, PlaybackService.class);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(MediaSessionService.SERVICE_INTERFACE));
        playback = Robolectric.buildService(PlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(name, playback.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
    }

    /** The list's row at that position, once the list is loaded. */
    static View row(AudioWorkoutsListActivity list, int position) throws InterruptedException {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        AudioTestSupport.waitFor("the audio workouts", () -> recycler.getAdapter().getItemCount() > position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
