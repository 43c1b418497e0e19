package com.torlano.fizzup.recipes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.nutrition.Recipe
import com.torlano.fizzup.utils.NutritionUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads one recipe (GET Nutrition_Recipe/{id}) and its bookmark; the recipe's "sections" JSON
 * carries the page's texts: description, tags, specs, author, ingredients, preparation, tips,
 * video and is_bookmarked.
 */
class RecipeDetailsViewModel(application: Application, private val recipeId: Long, memberMenuId: Long) :
    AndroidViewModel(application) {

    data class RecipeContent(
        val name: String, val title: String, val isFavorite: Boolean?, val coverUrl: String, val videoUrl: String?,
        val tags: List<String>, val specs: List<Spec>, val description: String, val authorText: String,
        val authorImageUrl: String, val ingredients: List<String>, val preparation: String, val tips: String
    ) {
        data class Spec(val value: String, val label: String)
    }

    sealed class RecipeState {
        object Loading : RecipeState()
        data class Success(val recipe: RecipeContent) : RecipeState()
    }

    class Factory(private val application: Application, private val recipeId: Long, private val memberMenuId: Long) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RecipeDetailsViewModel(application, recipeId, memberMenuId) as T
    }

    private val mutableState = MutableStateFlow<RecipeState>(RecipeState.Loading)
    val state: StateFlow<RecipeState> = mutableState
    private val favorite = MutableLiveData<Boolean>()
    val isFavorite: LiveData<Boolean> = favorite

    init {
        NutritionUtils.syncRecipeDetails(recipeId, memberMenuId, object : BasicCallbackObject<APIResponse<Recipe>>() {
            override fun completionHandler(response: APIResponse<Recipe>?) {
                val recipe = response?.data ?: return
                val content = content(recipe, JSONObject(recipe.sections ?: "{}"))
                favorite.value = content.isFavorite
                mutableState.value = RecipeState.Success(content)
            }
        })
    }

    /** Flips the bookmark on the server; the page follows once the server has answered. */
    fun onFavoriteClicked() {
        val bookmarked = favorite.value != true
        NutritionUtils.setBookmarked(recipeId, bookmarked, object : BasicCallbackBoolean() {
            override fun completionHandler(success: Boolean) {
                if (!success) return
                favorite.value = bookmarked
                (mutableState.value as? RecipeState.Success)?.let {
                    mutableState.value = RecipeState.Success(it.recipe.copy(isFavorite = bookmarked))
                }
            }
        })
    }

    private fun content(recipe: Recipe, s: JSONObject): RecipeContent {
        val author = s.optJSONObject("author") ?: JSONObject()
        val specs = s.optJSONArray("specs") ?: JSONArray()
        return RecipeContent(
            recipe.name ?: "", recipe.name ?: "", s.optBoolean("is_bookmarked"), recipe.cover ?: "",
            s.optString("video").ifEmpty { null }, strings(s.optJSONArray("tags")),
            (0 until specs.length()).map { specs.getJSONObject(it).let { o -> RecipeContent.Spec(o.optString("value"), o.optString("label")) } },
            s.optString("description"), author.optString("text"), author.optString("image"),
            strings(s.optJSONArray("ingredients")), s.optString("preparation"), s.optString("tips")
        )
    }

    private fun strings(a: JSONArray?): List<String> = (0 until (a?.length() ?: 0)).map { a!!.getString(it) }
}
