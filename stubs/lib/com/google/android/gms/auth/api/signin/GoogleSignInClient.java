/*
 * Stand-in for GoogleSignInClient of play-services-auth (Google sign-in). Its sign-out and revoke calls go to the
 * Google Play services app, which no machine here has (they fail with "Auth.GOOGLE_SIGN_IN_API is not available on
 * this device"), so disconnecting the fitness tracker never completed. Here they do on the device what they do for
 * the app: the Google account the sign-in library saved is forgotten, and the task succeeds. getSignInIntent is the
 * intent of the sign-in screen; the account comes back in its result, as the sign-in service hands it back. Only the
 * members that the app and the library's GoogleSignIn call.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this((Context) activity, options);
    }

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setClassName(context, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
    }

    public Task<Void> signOut() {
        Storage.getInstance(context).clear();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }
}
