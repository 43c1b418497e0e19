/*
 * Once a token is available, asks the server for a username suggestion in the background and
 * settles the deferred when the request completes. A suggestion that differs from the requested
 * name rejects with that suggestion. A null, empty or identical result resolves.
 */
package com.torlano.fizzup.controller.settings

import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.coroutines.CoroutinesAsyncTask

import org.jdeferred.DoneCallback
import org.jdeferred.impl.DeferredObject

internal class VerifyUsernameUnicityTokenCallback(private val username: String,
                                     private val deferred: DeferredObject<String, String, Void>
) : DoneCallback<AuthentificationToken> {

    override fun onDone(token: AuthentificationToken) {
        object : CoroutinesAsyncTask<Void?, Void?, String?>() {
            override fun doInBackground(vararg voids: Void?): String? {
                return APIMember.getUsernameSuggestion(username, token)
            }

            override fun onPostExecute(result: String?) {
                // Example: for "alex", a suggestion of "alex2" rejects with "alex2". A result of
                // "alex", "" or null resolves with that same value, so a resolve listener may
                // receive null.
                if (result != null && result != username && result != "") {
                    deferred.reject(result)
                } else {
                    deferred.resolve(result)
                }
            }
        }.execute()
    }

}
