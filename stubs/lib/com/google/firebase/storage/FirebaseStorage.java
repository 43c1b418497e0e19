// Stand-in for Cloud Storage for Firebase (not served by Maven Central, and its service can't be reached
// here): an upload reports a failure.
package com.google.firebase.storage;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FirebaseStorage {
    static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() { return INSTANCE; }

    public StorageReference getReference() { return new StorageReference(""); }

    public static class StorageReference {
        final String path;

        StorageReference(String path) { this.path = path; }

        public StorageReference child(String name) { return new StorageReference(path + "/" + name); }

        public UploadTask putFile(Uri uri) { return new UploadTask(); }
    }

    public static class UploadTask {
        public interface Listener<T> { void on(T value); }

        public static class TaskSnapshot {
            public long getBytesTransferred() { return 0; }

            public long getTotalByteCount() { return 0; }
        }

        public UploadTask addOnSuccessListener(Listener<TaskSnapshot> l) { return this; }

        public UploadTask addOnProgressListener(Listener<TaskSnapshot> l) { return this; }

        /**
         * Runs the listener at once on the calling thread with a failure; Firebase runs it on the
         * main thread only if the upload fails.
         */
        public UploadTask addOnFailureListener(Listener<Exception> l) {
            l.on(new java.io.IOException("Cloud Storage can't be reached"));
            return this;
        }
    }
}
