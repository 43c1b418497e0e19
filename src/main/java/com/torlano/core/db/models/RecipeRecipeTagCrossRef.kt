/*
 * Pairs one recipe identifier with one recipe tag identifier, one row per link.
 */
package com.torlano.core.db.models

import androidx.annotation.Keep

@Keep
data class RecipeRecipeTagCrossRef(val recipeIdentifier: Long,
                              val recipeTagIdentifier: Long) {

    companion object {
        const val TABLE_NAME = "Recipe_RecipeTag_cross_ref"
    }
}
