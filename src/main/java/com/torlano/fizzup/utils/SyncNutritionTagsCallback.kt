/*
 * Once an authentication token resolves, loads the nutrition tags in a background task and reports
 * success to the optional callback as a Boolean.
 */
package com.torlano.fizzup.utils

import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean
import com.torlano.fizzup.model.apiweb.calls.APINutrition
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import org.jdeferred.DoneCallback

internal class SyncNutritionTagsCallback(private val callback: BasicCallbackBoolean?) : DoneCallback<AuthentificationToken> {

    override fun onDone(token: AuthentificationToken?) {
        object : CoroutinesAsyncTask<Any, Any, com.torlano.utils.errorManagement.Error>() {
            override fun doInBackground(vararg params: Any?): com.torlano.utils.errorManagement.Error? {
                return APINutrition.getNutritionTags(token)
            }

            override fun onPostExecute(error: com.torlano.utils.errorManagement.Error?) {
                super.onPostExecute(error)
                // A null error maps to true and any error to false, so the error details are not
                // passed on.
                callback?.completionHandler(error == null)
            }
        }.execute()
    }
}
