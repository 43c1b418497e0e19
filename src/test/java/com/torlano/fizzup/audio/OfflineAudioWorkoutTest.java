package com.torlano.fizzup.audio;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.torlano.fizzup.R;
import com.torlano.fizzup.audioplayer.AudioWorkoutActivity;
import com.torlano.fizzup.controller.activity.audioWorkouts.AudioWorkoutsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job: an audio workout downloaded from its row is listed and plays its files, its whole length, when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAudioWorkoutTest {
    private final AudioWorkoutTest audio = new AudioWorkoutTest();   // its playback service and list rows

    @After
    public void stopServer() {
        audio.stopServer();
    }

    @Test
    public void downloadedAudioWorkoutPlaysOffline() throws Exception {
        AudioTestSupport.startServerWithMember();
        Application app = RuntimeEnvironment.getApplication();
        AudioWorkoutsListActivity list = Robolectric.buildActivity(AudioWorkoutsListActivity.class).setup().get();
        AudioWorkoutTest.row(list, 0).findViewById(R.id.audioWorkoutDownload).performClick();
        // Once both tracks are down, the row shows the workout as downloaded.
        String downloaded = app.getString(R.string.audio_workout_downloaded);
        Button download = AudioWorkoutTest.row(list, 0).findViewById(R.id.audioWorkoutDownload);
        for (int i = 0; i < 400 && !downloaded.contentEquals(download.getText()); i++) {
            Thread.sleep(20);
            download = AudioWorkoutTest.row(list, 0).findViewById(R.id.audioWorkoutDownload);
        }
        assertEquals(downloaded, download.getText().toString());
        assertFalse(download.isEnabled());

        // The server stopped, the list started anew shows the downloaded workout, whose row plays it from its files.
        ApiServer.stop();
        AudioWorkoutsListActivity offline = Robolectric.buildActivity(AudioWorkoutsListActivity.class).setup().get();
        audio.bindPlaybackService(app);
        AudioWorkoutTest.row(offline, 0).performClick();
        AudioWorkoutActivity player = Robolectric.buildActivity(AudioWorkoutActivity.class, AudioTestSupport.next(offline)).setup().get();
        AudioTestSupport.waitFor("the session", () -> "Easy run".equals(player.getSessionInfo().getTitle()));
        File music = new File(app.getFilesDir(), "audio/501_music.mp3");
        File voice = new File(app.getFilesDir(), "audio/501_voice.mp3");
        assertEquals(music.getPath(), player.getSessionInfo().getNativeContent());
        assertEquals(voice.getPath(), player.getSessionInfo().getCoachContent());
        AudioTestSupport.waitFor("a downloaded track in the player", () -> audio.servicePlayer() != null && audio.servicePlayer().getCurrentMediaItem() != null
                && List.of(music.getPath(), voice.getPath()).contains(audio.servicePlayer().getCurrentMediaItem().localConfiguration.uri.getPath())
                && audio.servicePlayer().getDuration() > 0);
        assertEquals(1200_000, audio.servicePlayer().getDuration(), 1000);   // as long as the workout (20 minutes)
    }
}
