/*
 * Helpers for the nutrition feature. Network work first waits on the promise from
 * FizzupAPIBase.getToken(), then runs an APINutrition call in a CoroutinesAsyncTask background
 * step and reports through the caller's callback after it finishes. If getToken() returns null,
 * nothing runs and the callback is never invoked. Local helpers read selected recipe tags from
 * Realm, prune stored recipe categories, and map Slug values and menu types to string resources.
 */
package com.torlano.fizzup.utils

import android.content.Context
import android.util.SparseArray

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.nutrition.NutritionMenuIdCollection
import com.torlano.fizzup.controller.adapter.nutrition.ShoppingListElement
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback
import com.torlano.fizzup.model.apiweb.calls.APINutrition
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.nutrition.NutritionMenu
import com.torlano.fizzup.model.nutrition.Recipe
import com.torlano.fizzup.model.nutrition.RecipeCategory
import com.torlano.fizzup.model.nutrition.RecipeTag
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error

import io.realm.Realm

import java.util.Date
import java.util.Locale

import org.jdeferred.DoneCallback

object NutritionUtils {
    enum class Slug {
        M_MUSCLE, M_WEIGHT, M_FIT, F_MUSCLE, F_WEIGHT, F_FIT;

        companion object {
            /**
             * Uppercasing with Locale.US keeps the mapping independent of the device locale, so
             * "m_fit" becomes M_FIT; a name matching no constant makes valueOf throw
             * IllegalArgumentException.
             */
            fun getSlugByName(name: String) : Slug {
                return Slug.valueOf(name.uppercase(Locale.US))
            }
        }
    }

    /**
     * Hands the callback to SyncRecipeCategoriesListCallback once the token resolves; the other
     * sync methods follow the same pattern with their own callback classes.
     */
    fun syncRecipeCategoriesList(callback: BasicCallbackObject<APIResponse<List<RecipeCategory>>>?) {
        FizzupAPIBase.getToken()?.done(SyncRecipeCategoriesListCallback(callback))
    }

    fun syncRecipeDetails(id: Long, memberMenuId: Long, callback: BasicCallbackObject<APIResponse<Recipe>>?) {
        FizzupAPIBase.getToken()?.done(SyncRecipeDetailsCallback(id, memberMenuId, callback))
    }

    fun syncRecipesForCategory(id: Long, search: String, callback: BasicCallbackObject<APIResponse<List<Recipe>>>?) {
        FizzupAPIBase.getToken()?.done(SyncRecipesForCategoryCallback(id, search, callback))
    }

    fun syncNutritionTags(callback: BasicCallbackBoolean? = null) {
        FizzupAPIBase.getToken()?.done(SyncNutritionTagsCallback(callback))
    }

    fun setBookmarked(id: Long, bookmarked: Boolean, callback: BasicCallbackBoolean?) {
        // The token resolved by the promise arrives as `it` and is passed to the API call.
        FizzupAPIBase.getToken()?.done(DoneCallback {
            object : CoroutinesAsyncTask<Any, Any, Error?>() {
                override fun doInBackground(vararg params: Any?): Error? {
                    return APINutrition.setBookmarked(id, bookmarked, it)
                }

                override fun onPostExecute(error: Error?) {
                    super.onPostExecute(error)
                    // The callback receives true exactly when the background call returned no
                    // Error.
                    callback?.completionHandler(error == null)
                }
            }.execute()
        })
    }

    /**
     * Returns the identifiers of every RecipeTag flagged both as a filter and as selected. They
     * are gathered inside the transaction block into the local list that is returned.
     */
    fun selectedTagsForQuery() : List<Int> {
        val slugs: MutableList<Int> = mutableListOf()
        RealmUtils.executeTransaction{ realm ->
            realm.where(RecipeTag::class.java)
                .equalTo("is_filter", true)
                .equalTo("is_selected", true)
                .findAll()
                ?.forEach {
                    slugs.add(it.identifier)
                }
        }

        return slugs
    }

    /**
     * Deletes every stored RecipeCategory whose identifier is absent from result. The deletion
     * uses deleteFromRealm, so realm must already be inside a write transaction. With stored
     * identifiers [3, 5, 8] and result [5], the collected positions are [0, 2], and position 2 is
     * deleted before position 0.
     */
    fun cleanupCategoriesExcludingRecipeCategories(result: List<Int>, realm: Realm) {
        val indexesToRemove: MutableList<Int> = mutableListOf()
        val storedCategories = realm.where(RecipeCategory::class.java).findAll()
        storedCategories.forEach {
            val indexOfStoredCategory = it.identifier
            if (!result.contains(indexOfStoredCategory)) {
                // Stores the category's position in the query results, not its identifier.
                indexesToRemove.add(storedCategories.indexOf(it))
            }
        }

        // Indexes are collected first, then the matching categories are deleted
        val max = indexesToRemove.size
        // Deleting an object drops it from the live results and shifts later entries down, so the
        // stored indexes are visited from last to first; the size check and the caught exception
        // skip any out-of-range ones.
        for(i in max - 1 downTo 0) {
            val idx = indexesToRemove[i]
            if (idx < storedCategories.size) {
                try {
                    val category = storedCategories[idx]
                    category!!.deleteFromRealm()
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * On completion, the response's data and error go to genericHandleCallback. A null response
     * passes null for both.
     */
    fun getAvailableMenu(type: NutritionMenu.Type, forceRefresh: Boolean, callback: FailableCallback?) {
        FizzupAPIBase.getToken()?.done(DoneCallback {
            object : CoroutinesAsyncTask<Any, Any, APIResponse<List<NutritionMenu>>?>() {
                override fun doInBackground(vararg params: Any?): APIResponse<List<NutritionMenu>>? {
                    return APINutrition.getAvailableMenu(type, forceRefresh, it)
                }

                override fun onPostExecute(result: APIResponse<List<NutritionMenu>>?) {
                    super.onPostExecute(result)
                    if (callback != null) {
                        // The callback is optional, so a null callback simply drops the result.
                        FailableCallback.genericHandleCallback(result?.data, result?.error, callback)
                    }
                }
            }.execute()
        })
    }

    fun syncMembersNutritionMenu(reset: Boolean, callback: FailableCallback?) {
        FizzupAPIBase.getToken()?.done(SyncMembersNutritionMenuCallback(reset, callback))
    }

    /**
     * Only an Error comes back from the PUT, so the handler always gets null data.
     */
    fun addMembersNutritionMenu(
        nutritionMenuId: Long,
        date: Date,
        servingsMale: Int,
        servingsFemale: Int,
        skippedMenuIds: List<Int>,
        callback: FailableCallback?
    ) {
        FizzupAPIBase.getToken()?.done(DoneCallback {
            object : CoroutinesAsyncTask<Any, Any, Error?>() {
                override fun doInBackground(vararg params: Any?): Error? {
                    return APINutrition.putMembersNutritionMenu(nutritionMenuId, date, servingsMale, servingsFemale, skippedMenuIds, it)
                }

                override fun onPostExecute(error: Error?) {
                    super.onPostExecute(error)
                    if (callback != null) {
                        FailableCallback.genericHandleCallback(null, error, callback)
                    }
                }
            }.execute()
        })
    }

    /**
     * Mirrors addMembersNutritionMenu but deletes by the member menu id. Success is signalled by a
     * null error.
     */
    fun removeMembersNutritionMenu(memberNutritionMenuId: Long, callback: FailableCallback?) {
        FizzupAPIBase.getToken()?.done(DoneCallback {
            object : CoroutinesAsyncTask<Any, Any, Error?>() {
                override fun doInBackground(vararg params: Any?): Error? {
                    return APINutrition.deleteMembersNutritionMenu(memberNutritionMenuId, it)
                }

                override fun onPostExecute(error: Error?) {
                    super.onPostExecute(error)
                    if (callback != null) {
                        FailableCallback.genericHandleCallback(null, error, callback)
                    }
                }
            }.execute()
        })
    }

    /**
     * The SparseArray of menu id collections is passed unchanged to the API. The returned
     * shopping-list elements reach the callback as data.
     */
    fun getShoppingList(nutritionMenuIds: SparseArray<NutritionMenuIdCollection>, callback: FailableCallback?) {
        FizzupAPIBase.getToken()?.done(DoneCallback {
            object : CoroutinesAsyncTask<Any, Any, APIResponse<List<ShoppingListElement>>?>() {
                override fun doInBackground(vararg params: Any?): APIResponse<List<ShoppingListElement>>? {
                    return APINutrition.getShoppingList(nutritionMenuIds, it)
                }

                override fun onPostExecute(result: APIResponse<List<ShoppingListElement>>?) {
                    super.onPostExecute(result)
                    if (callback != null) {
                        FailableCallback.genericHandleCallback(result?.data, result?.error, callback)
                    }
                }
            }.execute()
        })
    }

    /**
     * Only BREAKFAST, LUNCH and DINNER have a title. A null type or any other type yields an empty
     * string.
     */
    fun getTitleWithType(mContext: Context, type: NutritionMenu.Type?): String {
        return if (type == null)
            ""
        else if (type == NutritionMenu.Type.BREAKFAST)
            mContext.getString(R.string.nutrition_planning_breakfast)
        else if (type == NutritionMenu.Type.LUNCH)
            mContext.getString(R.string.nutrition_planning_lunch)
        else if (type == NutritionMenu.Type.DINNER)
            mContext.getString(R.string.nutrition_planning_dinner)
        else
            ""
    }

    /**
     * Weight and fit goals share one string for both sexes, and only the muscle goal differs. The
     * exhaustive when makes any new Slug constant fail to compile until it is mapped here.
     */
    fun getNutritionGoalStringId(slug: Slug): Int {
        return when (slug) {
            Slug.M_MUSCLE -> R.string.nutrition_goal_m_muscle

            Slug.F_MUSCLE -> R.string.nutrition_goal_f_muscle

            Slug.M_WEIGHT, Slug.F_WEIGHT -> R.string.nutrition_goal_weight

            Slug.M_FIT, Slug.F_FIT -> R.string.nutrition_goal_fit
        }
    }

    /**
     * Uses the same grouping as getNutritionGoalStringId, but for recap strings.
     */
    fun getNutritionRecapStringId(slug: Slug): Int {
        return when (slug) {
            Slug.M_MUSCLE -> R.string.nutrition_recap_m_muscle

            Slug.F_MUSCLE -> R.string.nutrition_recap_f_muscle

            Slug.M_WEIGHT, Slug.F_WEIGHT -> R.string.nutrition_recap_weight

            Slug.M_FIT, Slug.F_FIT -> R.string.nutrition_recap_fit
        }
    }

    fun getNutritionSlugs() : List<Slug> {
        // Male members get the "M_" slugs, everyone else the other ones
        return Slug.values().filter {
            // For a female member, M_FIT starts as true and is flipped to false, so it is
            // excluded, while F_FIT starts false, flips to true and is kept.
            var male = it.name.startsWith("M_")
            // The member is read again for each enum value. A missing member is treated as not
            // male, so the F_ slugs are returned.
            val appMember = ApplicationState.sharedInstance().appMember
            if(appMember == null || !appMember.isMale) {
                male = male.not()
            }

            male
        }
    }

    fun isNutritionAvailable() : Boolean {
        // Nutrition is offered only when the system language is French, English or German.
        return SystemUtils.isFrench() || SystemUtils.isEnglish() || SystemUtils.isGerman()
    }
}
