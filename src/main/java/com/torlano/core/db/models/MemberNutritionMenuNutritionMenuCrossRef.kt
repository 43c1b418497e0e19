package com.torlano.core.db.models

import androidx.annotation.Keep

/**
 * Cross reference between a member nutrition menu and a nutrition menu
 */
@Keep
data class MemberNutritionMenuNutritionMenuCrossRef(
    val memberNutritionMenuIdentifier: Int,
    val identifier: Int
) {
    companion object {
        /**
         * Table name for this cross reference; keep it matching the stored table, or queries
         * against it break.
         */
        const val TABLE_NAME = "MemberNutritionMenu_NutritionMenu_cross_ref"
    }
}
