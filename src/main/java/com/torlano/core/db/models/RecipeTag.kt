/*
 * Models a recipe tag: an identifier, a nullable name and two boolean flags, each with a default
 * value.
 */
package com.torlano.core.db.models

import androidx.annotation.Keep

@Keep
data class RecipeTag(var identifier: Int = 0,
                     var name: String? = null,
                     var is_filter: Boolean = false,
                     var is_selected: Boolean = false) {
    companion object {
        const val TableName = "RecipeTag"
    }
}
