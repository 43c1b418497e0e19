package com.torlano.fizzup.player;

import android.content.Context;
import android.os.Environment;

import androidx.work.Configuration;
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

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: download a video workout for offline use. The app's worker fetches the HLS playlist the server
 * serves, picks the variant that fits the screen and writes its segments into one file.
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
        Context context = RuntimeEnvironment.getApplication();
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build());

        Data input = new Data.Builder()
                .putString("VideoWorkoutDownloader.ARG_VIDEO_URL", "http://127.0.0.1:" + port + "/Media_Video/master.m3u8")
                .putString("VideoWorkoutDownloader.ARG_VIDEO_TITLE", "Video workout")
                .putString("VideoWorkoutDownloader.ARG_WORKOUT_ID", "42")
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(VideoWorkoutDownloader.class).setInputData(input).build();
        WorkManager.getInstance(context).enqueue(request);
        PlayerTestSupport.waitFor("the download", () -> {
            try {
                WorkInfo info = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get();
                return info != null && info.getState().isFinished();
            } catch (Exception e) {
                return false;
            }
        });

        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "play/42.mp4");
        assertTrue(file.exists());
        // The screen is narrower than 1280 px, so the 640 px variant's two segments are joined.
        assertEquals("segment low_0.ts\nsegment low_1.ts\n", new String(Files.readAllBytes(file.toPath())));
    }
}
