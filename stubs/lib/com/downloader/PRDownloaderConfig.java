// Stand-in for PRDownloader's PRDownloaderConfig (not on Maven Central): time-outs of the downloads.
package com.downloader;

public final class PRDownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(Builder b) {
        readTimeout = b.readTimeout;
        connectTimeout = b.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        int readTimeout = 20_000;
        int connectTimeout = 20_000;

        public Builder setReadTimeout(int millis) { readTimeout = millis; return this; }
        public Builder setConnectTimeout(int millis) { connectTimeout = millis; return this; }
        /** Resuming from a database is not kept: each download starts over. */
        public Builder setDatabaseEnabled(boolean enabled) { return this; }
        public PRDownloaderConfig build() { return new PRDownloaderConfig(this); }
    }
}
