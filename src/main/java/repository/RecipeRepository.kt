package repository

import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.nutrition.RecipeCategory
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import io.realm.Sort
import model.Item
import model.RecipeSection

/**
 * The recipe catalogue: loaded from the web API (categories with their recipes, for the member's
 * dietary restrictions) into the Realm store, and searched there by recipe name.
 */
class RecipeRepository {
    fun load(callback: (Error?) -> Unit) {
        NutritionUtils.syncRecipeCategoriesList(object : BasicCallbackObject<APIResponse<List<RecipeCategory>>>() {
            override fun completionHandler(response: APIResponse<List<RecipeCategory>>?) {
                callback(if (response == null) Error(Error.Type.FizzupErrorUnknown) else response.error)
            }
        })
    }

    /** Each category's recipes whose name holds the query (any case); empty categories are left out. */
    fun search(query: String): List<RecipeSection> = Realm.getDefaultInstance().use { realm ->
        realm.where(RecipeCategory::class.java).sort("order", Sort.ASCENDING).findAll().mapNotNull { category ->
            val recipes = category.recipes.orEmpty().filter { it.name.orEmpty().contains(query.trim(), ignoreCase = true) }
            if (recipes.isEmpty()) null else RecipeSection(category.name ?: "", realm.copyFromRealm(recipes).map { Item(it, category.name ?: "") })
        }
    }

    fun isEmpty(): Boolean = Realm.getDefaultInstance().use { it.where(RecipeCategory::class.java).count() == 0L }
}
