// Stand-in for an in-app message of the Batch SDK.
package com.batch.android;

public class BatchMessage {
    private final String text;

    public BatchMessage(String text) { this.text = text; }

    public String getText() { return text; }
}
