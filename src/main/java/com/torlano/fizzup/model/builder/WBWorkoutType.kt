/*
 * Defines the Room table of workout types, keyed by an enum slug, and supplies its starting rows.
 * Each row holds display text, an icon name, a sort position and exercise bounds. getInitialTypes
 * fills the text from the given Context's string resources, so that Context must be able to
 * resolve them. The column and table names come from companion constants, because annotations can
 * only read compile-time values.
 */
package com.torlano.fizzup.model.builder

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torlano.fizzup.R

@Entity(tableName = WBWorkoutType.TableName)
data class WBWorkoutType (
    @PrimaryKey @ColumnInfo(name = SlugColumnName) val slug: Supported,
    val name: String = "",
    val info: String = "",
    val icon: String = "",
    val order: Int = Int.MAX_VALUE,
    val minExercises: Int = 0,
    val maxExercises: Int = 0,
    var lastEdited : Boolean = false){
    /**
     * The declaration order here differs from the order values set in getInitialTypes: warmup
     * comes first here but gets order 8 there.
     */
    enum class Supported {
        warmup,
        strength,
        cal_burner,
        cross_training,
        core,
        relax,
        yoga,
        evaluation
    }

    companion object {
        fun getInitialTypes(context: Context) : List<WBWorkoutType> {

            // Builds one entry for each of the eight Supported values, with order values 1 to 8.
            // minExercises and maxExercises keep their default of 0, and lastEdited stays false.
            return listOf(
                WBWorkoutType(slug = Supported.strength,
                    name = context.getString(R.string.wb_type_strength),
                    info = context.getString(R.string.wb_type_strength_subtitle),
                    icon = "strength_icon",
                    order = 1),
                WBWorkoutType(slug = Supported.cross_training,
                    name = context.getString(R.string.wb_type_cross_training),
                    info = context.getString(R.string.wb_type_cross_training_subtitle),
                    icon = "cross_training_icon",
                    order = 2,),
                WBWorkoutType(slug = Supported.cal_burner,
                    name = context.getString(R.string.wb_type_cal_burner),
                    info = context.getString(R.string.wb_type_cal_burner_subtitle),
                    icon = "cal_burner_icon",
                    order = 3),
                WBWorkoutType(slug = Supported.core,
                    name = context.getString(R.string.wb_type_core),
                    info = context.getString(R.string.wb_type_core_subtitle),
                    icon = "core_icon",
                    order = 4),
                WBWorkoutType(slug = Supported.relax,
                    name = context.getString(R.string.wb_type_relax),
                    info = context.getString(R.string.wb_type_relax_subtitle),
                    icon = "relax_icon",
                    order = 5),
                WBWorkoutType(slug = Supported.yoga,
                    name = context.getString(R.string.wb_type_yoga),
                    info = context.getString(R.string.wb_type_yoga_subtitle),
                    icon = "yoga_icon",
                    order = 6),
                WBWorkoutType(slug = Supported.evaluation,
                    name = context.getString(R.string.wb_type_evaluation),
                    info = context.getString(R.string.wb_type_evaluation_subtitle),
                    icon = "evaluation_icon",
                    order = 7),
                WBWorkoutType(slug = Supported.warmup,
                    name = context.getString(R.string.wb_type_warmup),
                    info = context.getString(R.string.wb_type_warmup_subtitle),
                    icon = "warmup_icon",
                    order = 8)
            )
        }

        const val SlugColumnName = "slug"
        const val TableName = "WBWorkoutType"
    }
}
