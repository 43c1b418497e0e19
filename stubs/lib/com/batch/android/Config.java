// Stand-in for the Batch SDK's configuration (its API key).
package com.batch.android;

public class Config {
    final String apiKey;

    public Config(String apiKey) { this.apiKey = apiKey; }
}
