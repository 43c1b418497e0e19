/*
 * Fetches recipe lists from the web API and reports each one through a callback that gets a list
 * or null and an error or null. recipes asks NutritionUtils to sync a category, reads that
 * category's name from the default Realm, and tags each returned recipe with it. favorites first
 * obtains an API token, then runs the GET request in a background task and maps the recipes with
 * an empty category name once the task finishes. A failure to get the token reports an unknown
 * error with no list.
 */
package data

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.fizzup.model.apiweb.parsing.APIParsingNutrition
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.nutrition.Recipe
import com.torlano.fizzup.model.nutrition.RecipeCategory
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import model.Item

/** Recipes from the web API: those of a category, and the member's bookmarked ones. */
class DataRepository {
    fun recipes(categoryId: Long, callback: (List<Item>?, Error?) -> Unit) {
        NutritionUtils.syncRecipesForCategory(categoryId, "", object : BasicCallbackObject<APIResponse<List<Recipe>>>() {
            override fun completionHandler(response: APIResponse<List<Recipe>>?) {
                // use closes the Realm instance after the lookup; a category not found in Realm
                // gives an empty name.
                val category = Realm.getDefaultInstance().use {
                    // categoryId is narrowed with toInt, so an id above the Int range wraps
                    // around. For example, 4294967297 is looked up as 1.
                    it.where(RecipeCategory::class.java).equalTo("identifier", categoryId.toInt()).findFirst()?.name ?: ""
                }
                // Both list and error are passed as given, so a null response calls back with null
                // and null.
                callback(response?.data?.map { Item(it, category) }, response?.error)
            }
        })
    }

    /** GET Member_Nutrition_Recipe_Bookmark: the recipes the member bookmarked. */
    fun favorites(callback: (List<Item>?, Error?) -> Unit) {
        FizzupAPIBase.getToken().done { token ->
            object : CoroutinesAsyncTask<Any, Any, APIResponse<List<Recipe>>>() {
                override fun doInBackground(vararg params: Any?): APIResponse<List<Recipe>> {
                    val answer = FizzupAPIBase.sendAPIRequestToURL(
                        FizzupConstants.APIBaseURL() + "/Member_Nutrition_Recipe_Bookmark", "GET", HashMap<String, Any>(), token)
                    // An error in the answer becomes an error-only response; otherwise the content
                    // is parsed with parseRecipeCategory.
                    return answer.error?.let { APIResponse(it) } ?: APIResponse(APIParsingNutrition.parseRecipeCategory(answer.content))
                }

                override fun onPostExecute(result: APIResponse<List<Recipe>>?) {
                    // Runs after the request finishes; a null result calls back with null and
                    // null, like recipes.
                    callback(result?.data?.map { Item(it, "") }, result?.error)
                }
            }.execute()
        }.fail { callback(null, Error(Error.Type.FizzupErrorUnknown)) }
    }
}
