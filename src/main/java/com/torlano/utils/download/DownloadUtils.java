package com.torlano.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.torlano.utils.LogUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static final HashMap<String, DownloadItem> currentDownloads = new HashMap<>();
    private static final HashMap<String, DownloadItem> failedDownloads = new HashMap<>();

    /**
     * Retry all failed downloads due to network error
     */
    public static void retryFailedDownloads(){
        // Each failed item is started again under the same URL, with its directory and file name
        // taken from the stored File.
        for(Map.Entry<String, DownloadItem> entry : failedDownloads.entrySet()) {
            DownloadUtils.startDownload(entry.getKey(), entry.getValue().getFile().getParent(), entry.getValue().getFile().getName());
        }

        // Cleared only after the loop, because removing entries while iterating the map would
        // throw ConcurrentModificationException. Downloads that fail again are added back later
        // from onError.
        failedDownloads.clear();
    }

    public static int getDownloadNumber(){
        return currentDownloads.size();
    }

    /**
     * Starts a download, or returns the ongoing one for the same URL
     * @param url URL of the file to be downloaded
     * @param directoryPath directory in which to store the file
     * @param fileName name of file to download
     * @return the download item holding the promise of the download
     */
    public static DownloadItem startDownload(String url, String directoryPath, String fileName) {
        LogUtils.INSTANCE.logDebug("VideoDownload", "Starting download: " + url);

        //Download already ongoing? Return ongoing request
        if(currentDownloads.containsKey(url) && currentDownloads.get(url) != null){
            LogUtils.INSTANCE.logDebug("VideoDownload", "Download already ongoing, sending back promise: "+url);
            // The caller shares the existing promise, so progress and completion reach every
            // caller of this URL.
            return currentDownloads.get(url);
        }

        //Download not ongoing? Create new download and return the promise that allows to follow it
        final Deferred deferred = new DeferredObject();
        final Promise promise = deferred.promise();

        //Create new download item with number
        final DownloadItem ret = new DownloadItem(0, promise, new File(directoryPath, fileName));

        //Schedule download with PRDownloader
        ret.setId(PRDownloader.download(url, directoryPath, fileName)
                .build()
                .setOnProgressListener(new OnProgressListener() { @Override public void onProgress(Progress progress) { deferred.notify(progress); } })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogUtils.INSTANCE.logDebug("VideoDownload", "Download Complete!: " + url);

                        // Removed before resolving, so a listener that starts the same URL again
                        // gets a new download instead of this finished item.
                        currentDownloads.remove(url);
                        deferred.resolve(ret.getFile());
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        LogUtils.INSTANCE.logDebug("VideoDownload", "Download Failed!: " + url + "\nError server: "+error.isServerError());

                        // Must run before the removal below, because the item is looked up in
                        // currentDownloads. Only connection errors are kept for
                        // retryFailedDownloads; server and other errors are dropped.
                        if(error.isConnectionError())
                            failedDownloads.put(url, currentDownloads.get(url));

                        currentDownloads.remove(url);
                        deferred.reject(error);

                        // Removes the partial file so a later call starts from an empty
                        // destination rather than leaving a truncated file behind.
                        if(ret.getFile().exists())
                            ret.getFile().delete();
                    }
                }));

        //Keep track of the ongoing download
        currentDownloads.put(url, ret);
        return ret;
    }

    /**
     * Downloads a file using DownloadManager from Android API
     *
     * @param context {@link Context}
     * @param url url of the file
     */
    public static long startDownload(Context context, String url, String fileName, String title) {
        //Create new request
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        //Set networks to use
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // Only mobile or Wi-Fi, and never while roaming. DownloadManager holds the request until
        // such a network is available.
        request.setAllowedOverRoaming(false);

        //Type of download
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Null when the URL has no extension or the extension is unknown.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        request.setMimeType(type);

        //Hide the download from the downloads UI
        request.setVisibleInDownloadsUi(false); //Or true for UI visibility

        //Sets the local destination for the downloaded file to a path
        //within the application's external cache directory
        request.setDestinationUri(Uri.parse("file://" + context.getExternalCacheDir() + "/" + fileName));

        //Title of download
        request.setTitle(title);

        //Download the file
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // This id identifies the request in DownloadManager for later queries or removal.
        long id = downloadManager.enqueue(request);
        Log.i(TAG, "Start download, id = " + id);
        return id;
    }

    /**
     * Downloads a file from the given URL
     *
     * @param url server download URL of the file
     * @param localPath local path in which to download the new file (don't include final backslash!!)
     * @param downloadedFileName name the downloaded file will have
     * @param callback callback to follow the download progress
     * @return the downloaded file, or null if it fails
     */
    public static File downloadFile(String url, String localPath, String downloadedFileName, ProgressCallback callback) {
        File downloadedFinal = null;
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            //Create needed files
            File destinationDirectory = new File(localPath);
            // The result is ignored. If the directory can't be created, opening the output stream
            // fails and the method returns null.
            destinationDirectory.mkdirs();

            //Open connection with server to get the file
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(downloadUrl.openConnection());
            // 10 s without data while reading raises an exception and ends the download with null.
            connection.setReadTimeout(10000); /* milliseconds */
            connection.setRequestMethod("GET");

            //Get the file size in bytes
            connection.connect();
            // Returns -1 when the server sends no length. Progress is then never reported, but the
            // file is still written.
            int contentLength = connection.getContentLength();

            //Write contents to file
            downloadedFinal = new File(destinationDirectory, downloadedFileName);
            fos = new FileOutputStream(downloadedFinal);
            is = connection.getInputStream();

            //Get size for callbacks
            long newSizeDownloaded = 0L;
            int lastPercentageCall = 0;
            byte[] bytes_in = new byte[1024];
            int read;
            // Stops on end of stream (-1), on a zero-byte read, or when the caller sets
            // callback.stop. With no callback, only the stream ends the loop.
            while ((read = is.read(bytes_in)) > 0 && (callback == null || (callback != null && !callback.stop))) {
                //Write to stream and increment
                fos.write(bytes_in, 0, read);
                newSizeDownloaded += read;

                //Call callback depending on percentage downloaded
                if (contentLength > 0 && callback != null) {
                    // Whole percent of the announced size. For example, 512 bytes of 2048 gives
                    // 25.
                    int percentage = (int) ((float) newSizeDownloaded / contentLength * 100.0F);
                    // Reports only when the whole percent increases, so several 1024-byte chunks
                    // within the same percent trigger a single call.
                    if (percentage > lastPercentageCall)
                        callback.onProgress(percentage);
                    lastPercentageCall = percentage;
                }
            }
            fos.close();
        } catch (Exception e) {
            //In case of error, immediately stop download and return null
            if (downloadedFinal != null && downloadedFinal.exists())
                downloadedFinal.delete();
            // Any failure, including a bad URL or an I/O error, gives null. The partly written
            // file is removed first.
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (connection != null)
                connection.disconnect();
        }

        //In case the download was stopped, delete the partial file and return
        if (callback != null && callback.stop) {
            if (downloadedFinal.exists())
                downloadedFinal.delete();
            return null;
        }

        //Return the downloaded file
        return downloadedFinal;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Callback to follow download progress
     */
    public abstract static class ProgressCallback {
        public boolean stop;

        /**
         * @param progress progress of the download
         */
        public abstract void onProgress(int progress);
    }
}
