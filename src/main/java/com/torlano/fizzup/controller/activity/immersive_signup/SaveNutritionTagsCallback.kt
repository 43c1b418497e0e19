/*
 * When a tag-saving request finishes, this callback syncs the local RecipeTag rows with the
 * payload stored for one content step. Each tag is flagged as a filter exactly when its name is in
 * that list, whatever the success value is.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean
import com.torlano.fizzup.model.nutrition.RecipeTag
import com.torlano.fizzup.utils.realm.RealmUtils
import io.realm.Realm

class SaveNutritionTagsCallback(private val index : Int, private val repository: ImmersiveSignUpRepository): BasicCallbackBoolean() {
    override fun completionHandler(success: Boolean) {

        // The index must fall within repository.contents, or this lookup throws.
        val currentContent = repository.contents[index]

        val values = repository.getPayloadList(currentContent.jsonKey)
        Realm.getDefaultInstance().use {
            val recipesTags = RealmUtils.findAll(it, RecipeTag::class.java)
            // All flags change in one transaction, so they commit together, and use closes the
            // Realm instance afterward.
            it.executeTransaction {
                recipesTags.forEach { recipeTag ->
                    recipeTag.setIs_filter(values.contains(recipeTag.name))
                }
            }
        }

    }
}
