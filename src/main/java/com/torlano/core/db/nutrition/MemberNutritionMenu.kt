/*
 * A Room entity that stores one member nutrition menu row: a date, a menu type kept as text, and
 * serving counts for male and female. The stored type text is turned into a NutritionMenu.MenuType
 * when read. A linked NutritionMenu can be attached in memory but is not saved.
 */
package com.torlano.core.db.nutrition

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.torlano.core.db.models.NutritionMenu
import java.util.Locale

@Keep
@Entity(tableName = MemberNutritionMenu.TableName)
data class MemberNutritionMenu(
        @ColumnInfo(name = "identifier")
        @PrimaryKey(autoGenerate = true)
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("identifier")
        var memberNutritionMenuIdentifier: Int = 0,
        var date: String? = null,
        var type: String? = null,
        var nbServingsMale: Int = 0,
        var nbServingsFemale: Int = 0,
) {

    companion object {
        const val TableName = "MemberNutritionMenu"
    }

    /**
     * A null type means DINNER. Any other value is upper-cased with Locale.ROOT and passed to
     * valueOf, which throws IllegalArgumentException if no constant matches (for example "lunch"
     * needs a LUNCH constant).
     */
    @Ignore
    fun getMenuType(): NutritionMenu.MenuType {
        return if(type == null)
            NutritionMenu.MenuType.DINNER
        else
            NutritionMenu.MenuType.valueOf(type!!.uppercase(Locale.ROOT))
    }
    /**
     * Room ignores this field, so it is never read back from the table and has to be set by the
     * caller.
     */
    @Ignore
    var nutritionMenu: NutritionMenu? = null
}
