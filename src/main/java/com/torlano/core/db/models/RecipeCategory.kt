/*
 * Models a recipe category read through Gson, turning its free-text type into a RecipeType and
 * giving its item limit a default.
 */
package com.torlano.core.db.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RecipeCategory(@field:SerializedName(RecipeCategory.IDENTIFIER_COLUMN_NAME) var recipeCategoryIdentifier: Int = 0,
                            var slug: String = "",
                            var name: String = "",
                            var type: String? = null,
                            var order: Int = 0,
                            private var max_items: Int = 0) {
    //////////////////////////////////
    /// Objects

    enum class RecipeType {
        /**
         * UNSUPPORTED is the catch-all result for missing or unrecognised type strings.
         */
        RANDOM, SLIDER, ORDERED, LATEST, BOOKMARK, UNSUPPORTED
    }

    companion object {
        /**
         * Gson reads and writes recipeCategoryIdentifier under this key rather than the property
         * name.
         */
        const val IDENTIFIER_COLUMN_NAME = "identifier"
        const val TableName = "RecipeCategory"
    }

    /**
     * Recomputed on every read from type with exact, case-sensitive matches, so "Random", an
     * unknown string or null all give UNSUPPORTED.
     */
    val recipeType: RecipeType
        get() {
            if (this.type == null){
                return RecipeType.UNSUPPORTED
            }else if (this.type.equals("random")){
                return RecipeType.RANDOM
            }else if (this.type.equals("slider")){
                return RecipeType.SLIDER
            }else if (this.type.equals("ordered")){
                return RecipeType.ORDERED
            }else if (this.type.equals("latest")){
                return RecipeType.LATEST
            }else if (this.type.equals("bookmark")){
                return RecipeType.BOOKMARK
            }
            return RecipeType.UNSUPPORTED;
        }

    // A stored value of 0 means "not set" and falls back to 8 items
    fun getMax_items(): Int {
        return if (max_items == 0) 8 else max_items
    }

    /**
     * A value of 0 is stored as is, so getMax_items() then reports 8 rather than 0.
     */
    fun setMax_items(max_items: Int) {
        this.max_items = max_items
    }
}
