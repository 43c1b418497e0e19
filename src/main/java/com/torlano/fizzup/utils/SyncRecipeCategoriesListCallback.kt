/*
 * Once an authentication token resolves, fetches the recipe categories in a background task and
 * passes the whole API response, which may be null, to the optional callback on completion.
 */
package com.torlano.fizzup.utils

import com.torlano.fizzup.model.apiweb.calls.APINutrition
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.nutrition.RecipeCategory
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import org.jdeferred.DoneCallback

internal class SyncRecipeCategoriesListCallback(private val callback: BasicCallbackObject<APIResponse<List<RecipeCategory>>>?) : DoneCallback<AuthentificationToken> {

    override fun onDone(token: AuthentificationToken?) {
        object : CoroutinesAsyncTask<Any, Any, APIResponse<List<RecipeCategory>>>() {
            override fun doInBackground(vararg params: Any?): APIResponse<List<RecipeCategory>>? {
                // The token from the resolved promise is passed on exactly as received, including
                // null.
                return APINutrition.getRecipeCategories(token)
            }

            override fun onPostExecute(response: APIResponse<List<RecipeCategory>>?) {
                super.onPostExecute(response)
                // With no callback the request still runs, and its response is discarded.
                callback?.completionHandler(response)
            }
        }.execute()
    }
}
