/*
 * Serializable weight range with a recommended value and a unit.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

data class WeightValues(val min: Int, val max: Int, val recommended: Int, val unit: WeightUnit) :
    Serializable
