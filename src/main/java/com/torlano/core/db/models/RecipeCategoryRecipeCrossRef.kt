/*
 * Pairs one recipe category identifier with one recipe identifier, one row per link.
 */
package com.torlano.core.db.models

import androidx.annotation.Keep

@Keep
data class RecipeCategoryRecipeCrossRef (val recipeCategoryIdentifier: Long, val recipeIdentifier: Long){

    companion object {
        const val TABLE_NAME = "RecipeCategory_Recipe_cross_ref"
    }

}
