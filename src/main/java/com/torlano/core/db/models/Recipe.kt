/*
 * Holds one recipe used as a menu course; SerializedName maps the serialized key identifier onto
 * recipeIdentifier, and since every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor.
 */
package com.torlano.core.db.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Nutrition recipe used for menu
 */
@Keep
data class Recipe(
    @field:SerializedName("identifier")
    var recipeIdentifier: Int = 0,
    var slug: String = "",
    var name: String = "",
    var cover: String = "",
    var video: String? = null,
    var is_free: Boolean = false,
    var is_bookmarked: Boolean = false,
    var difficulty: String = "",
    var nb_servings: String = "",
    var preparation_time: String = "",
    val color: Int = 0,
    var sections: String? = null
) {
    companion object {
        const val TableName = "Recipe"
    }
}
