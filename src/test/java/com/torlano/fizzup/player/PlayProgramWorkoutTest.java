package com.torlano.fizzup.player;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.gson.JsonObject;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.MusicManager;
import com.torlano.fizzup.utils.Workout.WorkoutUtils;
import com.torlano.workoutkit.GoFragment;
import com.torlano.workoutkit.actions.GoAction;
import com.torlano.workoutkit.models.Exercise;
import com.torlano.workoutkit.models.Rest;
import com.torlano.workoutkit.states.MusicState;
import com.torlano.workoutkit.states.WorkoutState;
import com.torlano.workoutkit.states.WorkoutStateMode;
import com.torlano.workoutkit.utils.DispatcherUtils;
import com.torlano.workoutkit.utils.Tracking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: play a program workout from the workout's screen. WorkoutUtils starts GoActivity for the stored
 * session; its tasks go to the player's store; exercises and rests advance, the workout pauses and
 * resumes, and a finished workout is saved to the server, then the congratulations screen opens. Quitting
 * with a reason closes the player. A music style turned on in the settings (its pack downloaded first) plays
 * in the workout.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayProgramWorkoutTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static WorkoutState state() {
        try {
            return GoFragment.store.getState().getWorkoutState();
        } catch (RuntimeException notYet) {
            return null;
        }
    }

    private static Object store() {
        try {
            return GoFragment.store;
        } catch (RuntimeException notYet) {
            return null;
        }
    }

    private static GoActivity startPlayer() throws Exception {
        // The store of an earlier test's player stays in GoFragment until a new player makes its own.
        Object earlierStore = store();
        MemberSessionSequential session = PlayerTestSupport.storeProgramSession();
        Activity workoutScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkoutUtils.startWorkout(session, workoutScreen);
        Intent started = shadowOf(workoutScreen).getNextStartedActivity();
        assertEquals(GoActivity.class.getName(), started.getComponent().getClassName());
        GoActivity player = Robolectric.buildActivity(GoActivity.class, started).setup().get();
        PlayerTestSupport.waitFor("the session's tasks in the store", () -> store() != earlierStore && state() != null && state().getTasks().size() == 3);
        return player;
    }

    @Test
    public void playProgramWorkout() throws Exception {
        PlayerTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        GoActivity player = startPlayer();
        assertTrue(state().getTasks().get(0) instanceof Exercise);
        assertTrue(state().getTasks().get(1) instanceof Rest);

        DispatcherUtils.dispatch(new GoAction.Workout.Start());
        PlayerTestSupport.waitFor("the first exercise", () -> state().getMode() == WorkoutStateMode.Start || state().getMode() == WorkoutStateMode.Ongoing);

        DispatcherUtils.dispatch(new GoAction.Workout.Pause());
        PlayerTestSupport.waitFor("the pause", () -> state().getMode() == WorkoutStateMode.Paused);
        DispatcherUtils.dispatch(new GoAction.Workout.Resume());
        PlayerTestSupport.waitFor("the resume", () -> state().getMode() != WorkoutStateMode.Paused);

        DispatcherUtils.dispatch(new GoAction.Task.NavigateToNext());
        // The exercise list may also move on by itself once it settles on the next item.
        PlayerTestSupport.waitFor("the rest", () -> state().getTaskIndex() >= 1);
        assertTrue(state().getTaskIndex() > 1 || state().getTasks().get(1) instanceof Rest);
        if (state().getTaskIndex() < 2) DispatcherUtils.dispatch(new GoAction.Task.NavigateToNext());
        PlayerTestSupport.waitFor("the second exercise", () -> state().getTaskIndex() >= 2);
        if (state().getMode() != WorkoutStateMode.Finished) DispatcherUtils.dispatch(new GoAction.Task.NavigateToNext());
        PlayerTestSupport.waitFor("the end of the workout", () -> state().getMode() == WorkoutStateMode.Finished);

        // The finished session reaches the server.
        final int id = memberId;
        PlayerTestSupport.waitFor("the saved session", () -> {
            JsonObject store = ApiServer.stores.get(id);
            return store != null && store.has("sessions") && store.getAsJsonArray("sessions").size() >= 1;
        });
        JsonObject saved = ApiServer.stores.get(id).getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals("program", saved.get("kind").getAsString());
        assertEquals(11, saved.get("block_id").getAsInt());
        // and counts towards the rate-us and notification popups
        assertEquals(1, AppSettings.getNumberOfTrainingsForMember(ApplicationState.sharedInstance().getAppMember()));

        // The member taps Continue on the finished player; once saved, it opens the congratulations screen.
        player.findViewById(com.torlano.fizzup.R.id.btnStart).performClick();
        PlayerTestSupport.waitFor("the congratulations", () -> {
            Intent next = shadowOf(player).peekNextStartedActivity();
            return next != null && CongratzActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void quitWithAReason() throws Exception {
        PlayerTestSupport.startServerWithMember();
        GoActivity player = startPlayer();
        DispatcherUtils.dispatch(new GoAction.Workout.Start());
        DispatcherUtils.dispatch(new GoAction.Workout.Quit.Request());
        PlayerTestSupport.waitFor("the quit prompt", () -> state().getPrompt() != null);
        DispatcherUtils.dispatch(new GoAction.Workout.Quit.Confirm(Tracking.Value.REASON_WORKOUT_TOO_LONG, 120_000));
        PlayerTestSupport.waitFor("the player to close", player::isFinishing);
        assertNotNull(player);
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

        GoActivity player = startPlayer();
        player.findViewById(R.id.btnStart).performClick();
        PlayerTestSupport.waitFor("the rock track playing", () -> {
            MusicState music = GoFragment.store.getState().getMusicState();
            return music != null && music.isMusicPlaying() && music.getCurrentMusic() != null
                    && music.getCurrentMusic().getPath().endsWith("musicPackRock/track_1.mp3");
        });
    }
}
