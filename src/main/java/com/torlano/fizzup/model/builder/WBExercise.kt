package com.torlano.fizzup.model.builder

import java.io.Serializable

/**
 * Serializable, so the fields make up the Java-serialized form. The colour defaults apply only
 * when the caller omits those arguments.
 */
data class WBExercise(val identifier: Int = 0,
                      val name: String = "",
                      val tintColor: Int = 0xFFFFFF,
                      val textPrimaryColor: Int = 0x000000,
                      val textSecondaryColor: Int = 0xA9A9A9,
                      val equipmentName: String?,
                      val isFavorite: Boolean = false,
                      var executionString: String?,
                      var coverURL: String?,
                      var videoURL: String?) : Serializable {

    /**
     * These are the database table and column names. Changing a value breaks the mapping to
     * existing columns.
     */
    companion object {
        const val TableName = "WBExercise"

        const val IdentifierColumnName = "id"
        const val TintColorColumnName = "tint_color"
        const val TextPrimaryColorColumnName = "text_primary_color"
        const val TextSecondaryColorColumnName = "text_secondary_color"
        const val EquipmentNameColumnName = "equipment_name"
        const val FavoriteColumnName = "favorite"
        const val ExecutionColumnName = "execution"
        const val CoverColumnName = "cover"
        const val VideoColumnName = "video"
    }
}
