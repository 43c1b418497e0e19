/*
 * Once an authentication token resolves, fetches the member's nutrition menu in a background task
 * and passes the resulting error, or null, to the optional callback through
 * FailableCallback.genericHandleCallback.
 */
package com.torlano.fizzup.utils

import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback
import com.torlano.fizzup.model.apiweb.calls.APINutrition
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import org.jdeferred.DoneCallback

internal class SyncMembersNutritionMenuCallback(private val reset: Boolean, private val callback: FailableCallback?) : DoneCallback<AuthentificationToken> {

    override fun onDone(token: AuthentificationToken?) {
        object : CoroutinesAsyncTask<Any, Any, com.torlano.utils.errorManagement.Error>() {
            override fun doInBackground(vararg params: Any?): com.torlano.utils.errorManagement.Error? {
                // The first argument is always 0 here; reset is forwarded unchanged from the
                // constructor.
                return APINutrition.getMembersNutritionMenu(0, reset, token)
            }

            override fun onPostExecute(aVoid: com.torlano.utils.errorManagement.Error?) {
                super.onPostExecute(aVoid)
                // With no callback the fetch still runs, but its error is discarded.
                if (callback != null) FailableCallback.genericHandleCallback("", aVoid, callback)
            }
        }.execute()
    }
}
