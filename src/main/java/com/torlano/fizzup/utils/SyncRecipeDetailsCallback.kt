/*
 * Once an authentication token resolves, requests one recipe's details by id and memberMenuId in a
 * background task and passes the API response to the optional callback.
 */
package com.torlano.fizzup.utils

import com.torlano.fizzup.model.apiweb.calls.APINutrition
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.nutrition.Recipe
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import org.jdeferred.DoneCallback

internal class SyncRecipeDetailsCallback(private val id: Long, private val memberMenuId: Long, private val callback: BasicCallbackObject<APIResponse<Recipe>>?) : DoneCallback<AuthentificationToken> {

    override fun onDone(token: AuthentificationToken?) {
        object : CoroutinesAsyncTask<Any, Any, APIResponse<Recipe>>() {
            override fun doInBackground(vararg params: Any?): APIResponse<Recipe>? {
                // Both identifiers are fixed in the constructor, so every run of one instance
                // fetches the same recipe.
                return APINutrition.getRecipeDetails(id, memberMenuId, token)
            }

            override fun onPostExecute(response: APIResponse<Recipe>?) {
                super.onPostExecute(response)
                // With no callback the request still runs, but its response is dropped.
                callback?.completionHandler(response)
            }
        }.execute()
    }
}
