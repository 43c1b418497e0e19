/*
 * Downloads images into a local cache and records each download as a row in the app's SQLite
 * database, while tracking progress in memory. One shared instance keeps three parallel lists
 * indexed alike: queued URLs, their statuses and their Download objects, so a URL's index in the
 * first list locates its entry in the other two. Both addFile and resumePendingDownloads go
 * through startDownload. startDownload runs the fetch in a background task, then in onPostExecute
 * either retries a failure or saves the final status and notifies the callbacks.
 */
package com.torlano.fizzup.utils;

import android.content.Context;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.download.Download;
import com.torlano.utils.ImageCache;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.util.ArrayList;

public class ImageDownloader {
    private static final String TAG = "ImageDownloader";
    /**
     * Since addTry runs before each attempt, a failed download starts again while getTries() is
     * below this limit.
     */
    private static final int MAX_TRIES = 3;

    private int mFinished;
    private final ArrayList<String> mQueue = new ArrayList<>();
    private final ArrayList<Download.Status> mDownloadStatus = new ArrayList<>();
    private final ArrayList<Download> mDownloads = new ArrayList<>();
    private final SupportSQLiteDatabase mDb;

    /**
     * The database handle is fetched once here, and every insert and update below uses it.
     */
    private ImageDownloader(){
        mDb = FizzupDatabase.getInstance().getSQLiteDatabase();
    }

    /**
     * The JVM creates the instance only when this holder class is first initialized, which happens
     * on the first getInstance call.
     */
    private static class ImageDownloaderHolder {
        private static final ImageDownloader instance = new ImageDownloader();
    }

    public static ImageDownloader getInstance(){
        return ImageDownloaderHolder.instance;
    }
    public abstract static class ImageDownloadCallback {
        public abstract void onFinished(String cachePath);
    }

    /**
     * Returns null, and starts nothing, when the URL is already queued or when the insert leaves
     * the identifier at -1. A second call with the same URL therefore returns null, and its
     * callback never fires.
     */
    public Download addFile(Context context, String url, String cachePath, ImageDownloadCallback callback){
        if (!mQueue.contains(url)) {
            final Download download = new Download(url, cachePath, Download.Type.IMAGE, Download.Status.UNSTARTED);
            download.insertInDatabase(mDb);
            if(download.getIdentifier() == -1){
                return null;
            }
            startDownload(context, download, callback);
            return download;
        }
        return null;
    }

    private void startDownload(final Context context, final Download download, final ImageDownloadCallback callback){
        // Only a URL not yet queued is appended to the parallel lists; retries reuse the existing
        // index, so a URL never gets a second entry.
        if(!mQueue.contains(download.getUrl())) {
            mQueue.add(download.getUrl());
            mDownloadStatus.add(Download.Status.UNSTARTED);
            mDownloads.add(download);
        }
        // The callback passed here is captured by the task and by every retry of it, so it fires
        // once, after the final outcome.
        CoroutinesAsyncTask<Void, Void, Boolean> task = new CoroutinesAsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                // The status is saved as DOWNLOADING before each attempt, and the try count is
                // raised before the fetch runs.
                download.setStatus(Download.Status.DOWNLOADING);
                download.updateInDatabase(mDb);
                download.addTry();
                return ImageCache.downloadImage(context, download.getUrl(), download.getCachePath());
            }

            @Override
            public void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // On a final failure this stays "", so callbacks receive an empty string instead
                // of a path.
                String cachePath = "";

                if(success){
                    mDownloadStatus.set(mQueue.indexOf(download.getUrl()), Download.Status.FINISHED);
                    cachePath = download.getCachePath();
                    download.setStatus(Download.Status.FINISHED);
                } else {
                    mDownloadStatus.set(mQueue.indexOf(download.getUrl()), Download.Status.FAILED);
                    download.setStatus(Download.Status.FAILED);
                    Log.e(TAG, "Download failed: " + download.getUrl());
                    // A retry reuses the same Download, callback and list index, and it returns
                    // early so the database update and the callbacks run only once the download is
                    // finished or out of tries.
                    if(download.getTries() < MAX_TRIES){
                        startDownload(context, download, callback);
                        return;
                    }
                }
                // The row is updated here with the final FINISHED or FAILED status.
                download.updateInDatabase(mDb);
                mFinished++;

                if(callback != null){
                    callback.onFinished(cachePath);
                }
                // Callbacks registered on the Download itself receive the same path or empty
                // string as the caller's callback.
                if(download.getCallbacks() != null){
                    for(Download.DownloadCallback downloadCallback : download.getCallbacks()){
                        downloadCallback.onFinished(cachePath);
                    }
                }
            }
        };
        // The index is always present here, because the URL was appended above or on an earlier
        // call.
        mDownloadStatus.set(mQueue.indexOf(download.getUrl()), Download.Status.DOWNLOADING);
        task.execute();
    }

    /**
     * Pending rows start with whatever try count they already have; a row whose URL is not yet
     * queued is appended to the lists like a new download.
     */
    public void resumePendingDownloads(Context context){
        for(Download download : Download.getAllPending(mDb)){
            startDownload(context, download, null);
        }
    }

    public ArrayList<Download> getDownloads(){
        return mDownloads;
    }

    /**
     * Returns UNKNOWN for a URL that has not been queued since the instance was created.
     */
    public Download.Status getFileStatus(String url){
        if(mQueue.contains(url)){
            return mDownloadStatus.get(mQueue.indexOf(url));
        }
        return Download.Status.UNKNOWN;
    }

    /**
     * Returns null when the URL has no queue entry.
     */
    public Download findDownload(String url){
        if(mQueue != null){
            int index = mQueue.indexOf(url);
            if(index != -1 && index < mDownloads.size())
            return mDownloads.get(index);
        }
        return null;
    }
}
