/*
 * Holds one nutrition menu with optional starter, dish and dessert recipes, and turns its stored
 * type text into a MenuType.
 */
package com.torlano.core.db.models

import androidx.annotation.Keep

/**
 * Nutrition menu with its starter, dish and dessert recipes
 */
@Keep
data class NutritionMenu(
    var identifier: Int = 0,
    var name: String? = null,
    var isFree: Boolean = false,
    private var type: String? = null
) {
    companion object {
        const val TableName = "NutritionMenu"
    }

    var starter: Recipe? = null

    var dish: Recipe? = null

    var dessert: Recipe? = null

    fun getType(): String? = type

    fun setType(type: String?) {
        this.type = type
    }

    /**
     * A null type gives DINNER; otherwise the uppercased text must match a constant name, so
     * "lunch" gives LUNCH, while "snack" makes valueOf throw IllegalArgumentException.
     */
    fun getMenuType(): MenuType {
        return if (type == null) {
            MenuType.DINNER
        } else {
            MenuType.valueOf(type!!.uppercase())
        }
    }

    enum class MenuType {
        BREAKFAST, LUNCH, DINNER, UNKNOW
    }
}
