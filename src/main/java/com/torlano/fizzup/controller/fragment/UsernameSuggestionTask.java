/*
 * Asks the member API for a username suggestion off the main thread, then settles the given
 * jdeferred Deferred on the main thread with the outcome. The deferred resolves with true when the
 * typed name can stand as it is. Otherwise it rejects, carrying the alternative name.
 */
package com.torlano.fizzup.controller.fragment;

import android.os.AsyncTask;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.core.user.AuthentificationToken;

import org.jdeferred.Deferred;

class UsernameSuggestionTask extends AsyncTask<Void, Void, String> {

        private final SignUpFragment signUpFragment;
        private final String usernameTrimmed;
        private final AuthentificationToken result;
        private final Deferred deferred;

        UsernameSuggestionTask(SignUpFragment signUpFragment, String usernameTrimmed, AuthentificationToken result, Deferred deferred) {
            this.signUpFragment = signUpFragment;
            this.usernameTrimmed = usernameTrimmed;
            this.result = result;
            this.deferred = deferred;
        }

        @Override
        protected String doInBackground(Void... param) {
            return APIMember.getUsernameSuggestion(usernameTrimmed, result);
        }

        @Override
        protected void onPostExecute(String suggestedUsername) {
            // A null, empty or identical suggestion all count as no alternative offered; for
            // example, input "alex" with suggestion "alex" resolves.
            if (suggestedUsername == null || suggestedUsername.equals(usernameTrimmed) || suggestedUsername.equals("")) {
                deferred.resolve(true);
            } else {
                // Hand the suggested username back to the caller
                deferred.reject(suggestedUsername);
            }
        }
    }
