/*
 * Maps one exercise to a Room table row, holding its display colors, equipment, favorite flag and
 * media links.
 */
package com.torlano.fizzup.model.builder

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Table and column names come from the companion constants. The name property has no ColumnInfo,
 * so its column takes the property name. Serializable lets whole instances go into Bundle or
 * Intent extras.
 */
@Entity(tableName = WBExercise.TableName)
data class WBExercise(@PrimaryKey @ColumnInfo(name = IdentifierColumnName) val identifier: Int = 0,
                      val name: String = "",
                      @ColumnInfo(name = TintColorColumnName) val tintColor: Int = 0xFFFFFF,
                      @ColumnInfo(name = TextPrimaryColorColumnName) val textPrimaryColor: Int = 0x000000,
                      @ColumnInfo(name = TextSecondaryColorColumnName) val textSecondaryColor: Int = 0xA9A9A9,
                      @ColumnInfo(name = EquipmentNameColumnName) val equipmentName: String?,
                      @ColumnInfo(name = FavoriteColumnName) val isFavorite: Boolean = false,
                      @ColumnInfo(name = ExecutionColumnName) var executionString: String?,
                      @ColumnInfo(name = CoverColumnName) var coverURL: String?,
                      @ColumnInfo(name = VideoColumnName) var videoURL: String?) : Serializable {

    /**
     * The names are const so that annotations can use them; changing one renames the database
     * column or table.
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
