// Stand-in for PRDownloader's OnProgressListener (not on Maven Central).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
