// Stand-in for PRDownloader's DownloadRequestBuilder (not on Maven Central).
package com.downloader;

/**
 * Passes url, folder and name to a request, without PRDownloader's headers, tag or priority.
 */
public final class DownloadRequestBuilder {
    private final String url, dirPath, fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
