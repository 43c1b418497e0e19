/*
 * Once an authentication token resolves, fetches the recipes of one category, optionally filtered
 * by search, in a background task and hands the API response to the optional callback.
 */
package com.torlano.fizzup.utils

import com.torlano.fizzup.model.apiweb.calls.APINutrition
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.nutrition.Recipe
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import org.jdeferred.DoneCallback

internal class SyncRecipesForCategoryCallback(private val id: Long, private val search: String?, private val callback: BasicCallbackObject<APIResponse<List<Recipe>>>?) : DoneCallback<AuthentificationToken> {

    override fun onDone(token: AuthentificationToken?) {
        object : CoroutinesAsyncTask<Any, Any, APIResponse<List<Recipe>>>() {
            override fun doInBackground(vararg params: Any?): APIResponse<List<Recipe>>? {
                // search may be null and is forwarded as it is; id and search are both fixed at
                // construction.
                return APINutrition.getRecipesForCategory(id, search, token)
            }

            override fun onPostExecute(response: APIResponse<List<Recipe>>?) {
                super.onPostExecute(response)
                // With no callback the fetch still runs, but its response is dropped.
                callback?.completionHandler(response)
            }
        }.execute()
    }
}
