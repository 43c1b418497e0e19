package com.torlano.fizzup.player;

import android.app.Application;
import android.os.Environment;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torlano.core.hls.VideoWorkoutDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;

/**
 * Job: download a video workout for offline use. No screen of this version enqueues the download: the
 * request is the one VideoWorkoutDownloader itself enqueues for a retry. The worker fetches the HLS
 * playlist the server serves, picks the variant that fits the screen and joins its segments in one file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoWorkoutTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void downloadVideoWorkout() throws Exception {
        int port = PlayerTestSupport.startServerWithMember();
        Application app = RuntimeEnvironment.getApplication();

        Data input = new Data.Builder()
                .putString("VideoWorkoutDownloader.ARG_VIDEO_URL", "http://127.0.0.1:" + port + "/Media_Video/master_2.m3u8")
                .putString("VideoWorkoutDownloader.ARG_VIDEO_TITLE", "Video workout")
                .putString("VideoWorkoutDownloader.ARG_WORKOUT_ID", "42")
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(VideoWorkoutDownloader.class).setInputData(input).build();
        WorkManager.getInstance(app).enqueue(request);
        PlayerTestSupport.waitFor("the download", () -> {
            WorkInfo info = PlayerTestSupport.onWorker(() -> WorkManager.getInstance(app).getWorkInfoById(request.getId()).get());
            return info != null && info.getState() == WorkInfo.State.SUCCEEDED;
        });

        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "play/42.mp4");
        // The screen is narrower than 640 px, so the 640 px variant's two segments (a minute each) are joined.
        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        for (int i = 0; i < 2; i++)
            try (InputStream segment = new URL("http://127.0.0.1:" + port + "/Media_Video/low_2_" + i + ".ts").openStream()) {
                segment.transferTo(segments);
            }
        assertArrayEquals(segments.toByteArray(), Files.readAllBytes(file.toPath()));
    }
}
