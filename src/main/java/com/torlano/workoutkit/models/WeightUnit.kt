/*
 * Weight units; their lowercased names become display text in Weight.
 */
package com.torlano.workoutkit.models

enum class WeightUnit {
    KG, LB
}
