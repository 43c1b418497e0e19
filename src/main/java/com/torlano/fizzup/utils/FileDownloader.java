/*
 * A single shared instance runs downloads on a pool of two threads and sends each result back to
 * the main thread. The waiting map is shared state, guarded by the instance's lock. addFile puts
 * the url into the map, downloads the file, runs the caller's callback and then finish, which
 * takes the url's list out of the map and notifies every waiter on it. addTimeoutCallback can only
 * register a waiter while the url is in the map. Each waiter is called exactly once: either by
 * finish or by its own timeout, whichever removes it from the list first.
 */
package com.torlano.fizzup.utils;

import android.os.Handler;
import android.os.Looper;

import com.torlano.fizzup.model.download.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files in the background; while a file downloads, others may wait for it for a time
 * (their callback runs when it ends or when the time is up, whichever comes first).
 */
public class FileDownloader {

    public interface FileDownloadCallback {
        /** On the main thread; null when the download failed. */
        void onFinished(File result);
    }

    private static final FileDownloader INSTANCE = new FileDownloader();

    /**
     * At most two downloads run at the same time; any further ones queue in the executor.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a url to the callbacks waiting on it. A url that is present has a download in flight:
     * addFile puts it in and finish takes it out.
     */
    private final Map<String, List<Download.DownloadCallback>> waiting = new HashMap<>();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public synchronized void addFile(final String url, String folder, String fileName, final FileDownloadCallback callback) {
        // An existing list is kept, so waiters that registered earlier for the same url are not
        // dropped.
        if (!waiting.containsKey(url)) waiting.put(url, new ArrayList<>());
        final File target = new File(folder, fileName);
        executor.execute(() -> {
            final File result = download(url, target);
            // The result is posted to the main thread, so both callbacks run there. The caller's
            // callback runs before the waiters are notified.
            mainHandler.post(() -> {
                if (callback != null) callback.onFinished(result);
                finish(url);
            });
        });
    }

    /** False when the file is not downloading (the caller need not wait). */
    public synchronized boolean addTimeoutCallback(final String url, long timeoutMs, final Download.DownloadCallback callback) {
        // A null url, or a url with no download in flight, gives no list, so the method returns
        // false and no timeout is scheduled.
        List<Download.DownloadCallback> callbacks = url == null ? null : waiting.get(url);
        if (callbacks == null) return false;
        callbacks.add(callback);
        mainHandler.postDelayed(() -> {
            boolean pending;
            synchronized (FileDownloader.this) {
                // The identity check fails once finish has taken this list out of the map. remove
                // then decides who fires: if finish has already notified this callback, the
                // timeout does nothing, so the callback never runs twice.
                pending = waiting.get(url) == callbacks && callbacks.remove(callback);
            }
            // The callback runs outside the lock.
            if (pending) callback.onFinished(url);
        }, timeoutMs);
        return true;
    }

    private void finish(String url) {
        List<Download.DownloadCallback> callbacks;
        synchronized (this) {
            // The list is taken out under the lock and walked outside it, so the callbacks run
            // without holding the downloader's lock.
            callbacks = waiting.remove(url);
        }
        if (callbacks == null) return;
        for (Download.DownloadCallback callback : callbacks) callback.onFinished(url);
    }

    private static File download(String url, File target) {
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A connection is allowed 10 s to open, and each read is allowed 30 s.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Integer division keeps only the status class: for example 404 / 100 = 4, so the
            // method returns null, while 200 and 206 both give 2 and go on to download.
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                return null;
            }
            // try-with-resources closes both streams, whether the copy ends normally or throws.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            }
            return target;
        } catch (IOException e) {
            // Any I/O failure gives null, which the callbacks receive as "download failed".
            return null;
        }
    }
}
