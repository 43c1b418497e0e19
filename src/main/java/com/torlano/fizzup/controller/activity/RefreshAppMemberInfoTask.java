/*
 * Refreshes the app member's profile from the server on a background thread with the given token,
 * then settles the caller's Deferred in onPostExecute. Success resolves it with null; a bad token
 * or a failed token regeneration logs the user out before rejecting, and any other error only
 * rejects. Each path settles the Deferred exactly once.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import org.jdeferred.Deferred;

class RefreshAppMemberInfoTask extends CoroutinesAsyncTask<Void, Void, Error> {
    final HomeTabActivity activity;
    final Deferred deferred;
    final AuthentificationToken token;

    RefreshAppMemberInfoTask(HomeTabActivity activity, AuthentificationToken authentificationToken, Deferred deferred) {
        super();
        this.activity = activity;
        this.token = authentificationToken;
        this.deferred = deferred;
    }

    @Override
    public Error doInBackground(Void... params) {
        return APIMember.refreshMemberInfo(this.activity, ApplicationState.sharedInstance().getAppMember(), this.token);
    }

    @Override
    public void onPostExecute(Error error) {
        super.onPostExecute(error);
        if (error == null) {
            this.deferred.resolve(error);
            return;
        }
        switch (error.getType()) {
            case FizzupErrorLoginFailedWhileRegeneratingToken:
            case FizzupErrorBadToken:
                // For these two token errors the member is logged out, with a GuideTour intent
                // passed to logout, before the Deferred is rejected.
                ApplicationState.sharedInstance().logout(this.activity, true, new Intent(this.activity, GuideTour.class));
                this.deferred.reject(error);
                return;
            default:
                this.deferred.reject(error);
                return;
        }
    }
}
