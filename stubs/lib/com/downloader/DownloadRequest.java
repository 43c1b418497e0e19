// Stand-in for PRDownloader's DownloadRequest (not on Maven Central): one download to start.
package com.downloader;

public final class DownloadRequest {
    final String url, dirPath, fileName;
    OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Returns the download id. */
    public int start(OnDownloadListener listener) {
        return PRDownloader.start(this, listener);
    }
}
