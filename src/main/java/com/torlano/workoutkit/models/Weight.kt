/*
 * Holds a weight amount and its unit, formats it as text using string resources, and moves it
 * along the unit's step list in Exercise.EquipmentWeightSteps according to a difficulty rating.
 */
package com.torlano.workoutkit.models

import android.content.Context
import com.torlano.workoutkit.R
import java.io.Serializable

data class Weight(val value: Int, val unit: WeightUnit) : Serializable {

    fun getLabel(context: Context, equipmentType: EquipmentType = EquipmentType.None): String {
        var label = "$value ${unit.name.lowercase()}"

        when (equipmentType) {
            EquipmentType.DUMBBELLS -> label = context.getString(R.string.wk_weight_per_dumbbell, label)
            else -> {}
        }

        return label
    }

    fun getLabelForList(context: Context): String {
        val value = "$value ${unit.name.lowercase()}"
        return context.getString(R.string.wk_weight, value)
    }

    override fun toString(): String {
        return "$value ${unit.name.lowercase()}"
    }

    fun adjusted(difficulty: EvaluationChoice): Weight {
        val steps = Exercise.EquipmentWeightSteps[unit]
        var changed = when (difficulty) {
            EvaluationChoice.TooEasy -> adjusted(EvaluationChoice.Easy).adjusted(EvaluationChoice.Easy).value
            // With steps 2, 4, 6 and value 4, Easy gives 6 and Hard gives 2; with value 6, Easy
            // falls back to the last step, so it stays at 6.
            EvaluationChoice.Easy -> steps?.firstOrNull { it > value } ?: steps?.lastOrNull()
            EvaluationChoice.Perfect -> value
            EvaluationChoice.Hard -> steps?.lastOrNull { it < value } ?: steps?.firstOrNull()
            EvaluationChoice.TooHard -> adjusted(EvaluationChoice.Hard).adjusted(EvaluationChoice.Hard).value
        }
        // If the unit has no step list, changed is null and the original value is kept.
        return copy(value = changed ?: value)
    }
}
