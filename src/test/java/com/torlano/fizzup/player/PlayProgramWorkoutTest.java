package com.torlano.fizzup.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.fitness.SessionsClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.NextSession;
import com.torlano.fizzup.controller.activity.PreWorkoutActivity;
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter;
import com.torlano.fizzup.controller.adapter.MemberSessionAdapter;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingInstances.MemberTask;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.MusicManager;
import com.torlano.utils.DateUtils;
import com.torlano.utils.SystemUtils;
import com.torlano.workoutkit.ExerciseDetailActivity;
import com.torlano.workoutkit.ExerciseListFragment;
import com.torlano.workoutkit.GoFragment;
import com.torlano.workoutkit.components.ExoPlayerRecyclerView;
import com.torlano.workoutkit.models.Exercise;
import com.torlano.workoutkit.states.MusicState;
import com.torlano.workoutkit.states.WorkoutStateMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static com.torlano.fizzup.player.PlayerTestSupport.state;
import static com.torlano.fizzup.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: play a program workout from the workout's screen. Its Start opens the player on the member's
 * current workout (from the server); the player starts on the first exercise (its video from the workout resources pack), pauses and resumes, goes
 * through exercises and rests to the end, saves the session on the server, which marks the workout done,
 * and opens the congratulations screen. A member without a program plays a single workout of the
 * catalogue, saved with its duration and calories, which the congratulations show and share. A music style turned on in the
 * settings (its pack downloaded first) plays in the workout.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayProgramWorkoutTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void playProgramWorkout() throws Exception {
        PlayerTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        HomeTabActivity home = PlayerTestSupport.programsTab();
        GoActivity player = PlayerTestSupport.startProgramWorkout(home);
        assertTrue(state().getTasks().get(1) instanceof Exercise);
        // Its video (Squats') plays from the workout resources pack, not from the CDN.
        waitFor("the exercise's video from the pack", () -> {
            Player video = ((ExoPlayerRecyclerView) player.findViewById(R.id.exerciseRecycler)).getVideoSurfaceView().getPlayer();
            return video.isPlaying() && video.getCurrentMediaItem().playbackProperties.uri.getPath()
                    .endsWith("/assetpacks/workoutResourcesPhone/assets/phone/videos/video_" + SystemUtils.md5Hash("exercise_1.mp4") + ".mp4");
        });
        // The exercise's timer counts down in the summary.
        TextView timer = player.findViewById(R.id.layoutExerciseSummary).findViewById(R.id.txtMain);
        waitFor("the exercise timer", () -> timer != null && GoFragment.store.getState().getTaskChrono().getValueInMillis() < 29_000
                && DateUtils.getTimerFromMillis(GoFragment.store.getState().getTaskChrono().getValueInMillis()).contentEquals(timer.getText()));
        draw(player);

        player.findViewById(R.id.buttonPause).performClick();
        waitFor("the pause screen", () -> state().getMode() == WorkoutStateMode.Paused && player.findViewById(R.id.buttonPlay) != null);
        // Still on the first exercise: the workout did not move on by itself.
        assertEquals(1, state().getTaskIndex());
        assertNull(state().getCurrentExercise().getRest());
        draw(player);
        // The exercise list marks the exercise being done (the warm-up's Squats), not the circuit's Squats too.
        player.findViewById(R.id.layoutExerciseList).performClick();
        waitFor("the exercise list", () -> exerciseRows(player).size() == 3);
        List<View> rows = exerciseRows(player);
        assertTrue(rows.get(0).isSelected());
        assertFalse(rows.get(1).isSelected() || rows.get(2).isSelected());
        player.onBackPressed();
        waitFor("the pause screen again", () -> state().getMode() == WorkoutStateMode.Paused && player.findViewById(R.id.buttonPlay) != null);
        player.findViewById(R.id.buttonPlay).performClick();
        waitFor("the resume", () -> state().getMode() == WorkoutStateMode.Ongoing);
        // The second exercise, then the circuit's rest, where the window draws too.
        player.findViewById(R.id.buttonNext).performClick();
        waitFor("the second exercise", () -> state().getTaskIndex() == 2);
        player.findViewById(R.id.buttonNext).performClick();
        waitFor("the rest", () -> state().getCurrentExercise().getRest() != null);
        draw(player);

        // Next, through the last exercise, to the end.
        PlayerTestSupport.playToTheEnd(player);

        // The session reaches the server, which marks the program's workout done.
        long memberProgramId = ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId();
        JsonObject program = ApiServer.store(memberId).getAsJsonObject("programs").getAsJsonObject(String.valueOf(memberProgramId));
        waitFor("the saved session", () -> ApiServer.store(memberId).has("sessions") && ApiServer.store(memberId).getAsJsonArray("sessions").size() > 0
                && program.getAsJsonArray("done").size() > 0);
        JsonObject saved = ApiServer.store(memberId).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals("program", saved.get("kind").getAsString());
        assertEquals(1011, saved.get("block_id").getAsInt());
        assertTrue(saved.getAsJsonArray("blocks").size() > 0);
        assertEquals(1011, program.getAsJsonArray("done").get(0).getAsInt());
        // and counts towards the rate-us and notification popups
        assertEquals(1, AppSettings.getNumberOfTrainingsForMember(ApplicationState.sharedInstance().getAppMember()));

        // The finished player shows its Save; then the congratulations.
        View save = player.findViewById(R.id.btnStart);
        waitFor("the Save button", () -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        PlayerTestSupport.started(player, CongratzActivity.class);
        // The fitness tracker is off: no session goes to Google Fit.
        assertTrue(SessionsClient.inserted.isEmpty());
        // The home that started the program, told of the workout's end, offers the program's next workout.
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_workouts);
        waitFor("the next workout on home's card", () -> {
            ((RecyclerView) home.findViewById(R.id.dashboardRecycler)).scrollToPosition(DashboardRecyclerAdapter.DashboardItem.MAIN_WORKOUT.getIndex());
            TextView workout = home.findViewById(R.id.mainWorkoutCardSessionTitle);
            return workout != null && "Legs and chest".contentEquals(workout.getText());
        });
    }

    /** The rows of the player's exercise list, section after section (a folded section's too). */
    private static List<View> exerciseRows(GoActivity player) {
        List<View> rows = new ArrayList<>();
        for (Fragment pause : player.getSupportFragmentManager().getFragments())
            for (Fragment list : pause.getChildFragmentManager().getFragments())
                if (list instanceof ExerciseListFragment && list.getView() != null) {
                    RecyclerView sections = list.getView().findViewById(R.id.recycler);
                    sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                    sections.layout(0, 0, 1080, 1920);
                    for (int i = 0; i < sections.getChildCount(); i++) {
                        ViewGroup exercises = sections.getChildAt(i).findViewById(R.id.sectionWorkoutList);
                        for (int j = 0; j < exercises.getChildCount(); j++) rows.add(exercises.getChildAt(j));
                    }
                }
        return rows;
    }

    /** Draws the player's window as the screen does (its views' backgrounds and pictures). */
    private static void draw(GoActivity player) {
        View window = player.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void sessionListGivesEachRowItsOwnTask() throws Exception {
        PlayerTestSupport.startServerWithMember();
        // A warm-up of one exercise, then a circuit of two exercises with a rest between
        MemberSessionSequential session = new MemberSessionSequential();
        session.memberSections.add(section("warmup", 11));
        session.memberSections.add(section("circuit", 21, 0, 22));
        PreWorkoutActivity preWorkout = Robolectric.buildActivity(PreWorkoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreWorkoutActivity.class).putExtra(NextSession.MEMBER_SESSION, session)).setup().get();
        preWorkout.buttonReviseClicked(null);
        NextSession list = Robolectric.buildActivity(NextSession.class, PlayerTestSupport.started(preWorkout, NextSession.class)).setup().get();
        MemberSessionAdapter rows = (MemberSessionAdapter) ((ListView) list.findViewById(R.id.memberSessionListView)).getAdapter();
        // Rows: the warm-up's header and exercise, then the circuit's header, exercise, rest and exercise
        assertEquals(11, rows.getCurrentTrainingExerciseSessionId(1));
        assertEquals(21, rows.getCurrentTrainingExerciseSessionId(3));
        assertEquals(22, rows.getCurrentTrainingExerciseSessionId(5));
    }

    /** A section of those tasks (0: a rest), its exercises one a task, as the app reads a session from the server. */
    private static MemberSection section(String type, int... sessionExerciseIds) {
        MemberSection section = new MemberSection();
        section.setType(type);
        section.setStatus(1);
        for (int id : sessionExerciseIds) {
            MemberTask task = new MemberTask(id == 0 ? "rest_time" : "duration");
            task.setIdTrainingSessionExercises(id);
            if (id != 0) task.trainingExercise = new TrainingExercise();
            section.tasks.add(task);
            section.trainingExercises.add(task.trainingExercise);
        }
        return section;
    }

    @Test
    public void memberWithoutProgramPlaysSingleWorkout() throws Exception {
        PlayerTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        // A single workout of a category, tapped in its list.
        SingleWorkoutsActivity list = Robolectric.buildActivity(SingleWorkoutsActivity.class,
                new Intent().putExtra(SingleWorkoutsActivity.EXTRA_CATEGORY_SLUG, "cardio")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("the workout's row", () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewById(R.id.imageFavorite) != null;
        });
        rows.findContainingItemView(rows.findViewById(R.id.imageFavorite)).performClick();
        GoActivity player = PlayerTestSupport.play(list);

        // A second of the first exercise, then through the workout: the session is saved with its time.
        waitFor("a second of exercise", () -> GoFragment.store.getState().getTaskChrono().getValueInMillis() <= 29_000);
        PlayerTestSupport.playToTheEnd(player);
        waitFor("the saved session", () -> ApiServer.store(memberId).has("sessions") && ApiServer.store(memberId).getAsJsonArray("sessions").size() > 0);
        JsonObject saved = ApiServer.store(memberId).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals("unique", saved.get("kind").getAsString());
        assertEquals(201, saved.get("training_unique_id").getAsInt());
        assertTrue(saved.get("duration").getAsInt() >= 1);
        // with the workout's calories (the catalogue's), which the congratulations show and share
        assertEquals(80, saved.get("calories").getAsInt());
        PlayerTestSupport.shareResult(PlayerTestSupport.saveToCongratulations(player), 80);
    }

    @Test
    public void musicStyleTurnedOnPlaysInWorkout() throws Exception {
        PlayerTestSupport.startServerWithMember();
        FizzupPreferencesActivity settings = Robolectric.buildActivity(FizzupPreferencesActivity.class).setup().get();
        PlayerTestSupport.waitFor("the settings", () -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_container) != null);
        PreferenceFragmentCompat preferences = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SwitchPreferenceCompat rock = preferences.findPreference(settings.getString(R.string.music_rock_settings_key));
        rock.performClick();
        // The pack's size is told first; the member agrees to download it.
        PlayerTestSupport.waitFor("the download offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Object member = ApplicationState.sharedInstance().getAppMember();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The settings are sent to the server, whose answer replaces the member; then the pack is there.
        PlayerTestSupport.waitFor("the rock pack", () -> ApplicationState.sharedInstance().getAppMember() != member
                && MusicManager.INSTANCE.isPlaylistAvailable(MusicManager.Playlist.ROCK));
        assertTrue(rock.isChecked() && AppSettings.isMusicStyleEnabled(MusicManager.Playlist.ROCK));

        PlayerTestSupport.startProgramWorkout(PlayerTestSupport.programsTab());
        PlayerTestSupport.waitFor("the rock track playing", () -> {
            MusicState music = GoFragment.store.getState().getMusicState();
            return music != null && music.isMusicPlaying() && music.getCurrentMusic() != null
                    && music.getCurrentMusic().getPath().endsWith("musicPackRock/track_1.mp3");
        });
    }

    @Test
    public void exerciseDetailShowsTheExerciseLastChosen() throws Exception {
        PlayerTestSupport.startServerWithMember();
        GoActivity player = PlayerTestSupport.startProgramWorkout(PlayerTestSupport.programsTab());
        player.findViewById(R.id.buttonPause).performClick();
        waitFor("the pause screen", () -> state().getMode() == WorkoutStateMode.Paused && player.findViewById(R.id.buttonPlay) != null);
        player.findViewById(R.id.layoutExerciseList).performClick();
        waitFor("the exercise list", () -> exerciseRows(player).size() == 3);
        // The first row opens Squats' detail; the last row, chosen while it is on top, brings that screen Push-ups.
        exerciseRows(player).get(0).performClick();
        ActivityController<ExerciseDetailActivity> detail = Robolectric.buildActivity(ExerciseDetailActivity.class,
                PlayerTestSupport.started(player, ExerciseDetailActivity.class)).setup();
        exerciseRows(player).get(2).performClick();
        Intent[] next = new Intent[1];
        waitFor("Push-ups' detail", () -> {
            for (Intent i = shadowOf(player).getNextStartedActivity(); i != null; i = shadowOf(player).getNextStartedActivity())
                if (i.getSerializableExtra(ExerciseDetailActivity.EXERCISE) instanceof Exercise
                        && "Push-ups".equals(((Exercise) i.getSerializableExtra(ExerciseDetailActivity.EXERCISE)).getName())) next[0] = i;
            return next[0] != null;
        });
        detail.newIntent(next[0]);
        assertEquals("Push-ups", ((TextView) detail.get().findViewById(R.id.textTitle)).getText().toString());
    }
}
