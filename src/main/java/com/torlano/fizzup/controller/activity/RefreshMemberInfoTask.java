/*
 * Refreshes the app member's profile from the server in the background with the given token,
 * without reporting the outcome to any caller. Afterwards it logs one specific error type and
 * always fetches unread chat messages, whether or not the refresh succeeded.
 */
package com.torlano.fizzup.controller.activity;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

class RefreshMemberInfoTask extends CoroutinesAsyncTask<Void, Void, Error> {
    final HomeTabActivity activity;
    final AuthentificationToken token;

    RefreshMemberInfoTask(HomeTabActivity activity, AuthentificationToken authentificationToken) {
        super();
        this.activity = activity;
        this.token = authentificationToken;
    }

    @Override
    public Error doInBackground(Void... params) {
        return APIMember.refreshMemberInfo(this.activity, ApplicationState.sharedInstance().getAppMember(), this.token);
    }

    @Override
    public void onPostExecute(Error error) {
        super.onPostExecute(error);
        // The negated condition reduces to error != null and type ==
        // FizzupErrorLoginFailedWhileRegeneratingToken; success and every other error type go
        // unreported.
        if (!(error == null || error.getType() != Error.Type.FizzupErrorLoginFailedWhileRegeneratingToken)) {
            Logger.Companion.getINSTANCE().reportError(error, "Home - APIMember - Refresh member info");
        }
        ChatUtils.getAllUnReadMessage(this.activity);
    }
}
