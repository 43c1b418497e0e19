// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not on Maven Central): downloads a URL
// into a file on a background thread and reports progress, completion or failure on the main thread.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each download on one of three pool threads, streams the body into the file, and posts
 * progress, completion or failure to the main thread. Unlike PRDownloader, it has no pause, resume
 * or cancel.
 */
public final class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PRDownloader() {}

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    static int start(DownloadRequest request, OnDownloadListener listener) {
        // Ids here only count up, so starting the same download twice gives two ids; PRDownloader
        // derives the id from url, folder and file name.
        int id = IDS.incrementAndGet();
        POOL.execute(() -> run(request, listener));
        return id;
    }

    private static void run(DownloadRequest r, OnDownloadListener listener) {
        File dir = new File(r.dirPath);
        dir.mkdirs();
        File out = new File(dir, r.fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(r.url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            int code = connection.getResponseCode();
            if (code >= 400) {
                Error error = new Error(true, false);
                MAIN.post(() -> listener.onError(error));
                return;
            }
            long total = connection.getContentLengthLong();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                    current += n;
                    if (r.progressListener != null) {
                        Progress progress = new Progress(current, total);
                        MAIN.post(() -> r.progressListener.onProgress(progress));
                    }
                }
            }
            MAIN.post(listener::onDownloadComplete);
        } catch (IOException e) {
            Error error = new Error(false, true);
            MAIN.post(() -> listener.onError(error));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
