// Stand-in for Firebase Authentication (a sign-in service, not served by Maven Central and not reachable
// here): no user is signed in, and signing in fails as it does without the service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return null; }

    public Task<Object> signInAnonymously() {
        return Tasks.forException(new java.io.IOException("Firebase Authentication can't be reached"));
    }
}
